package com.cylavio.world.Import.Collectorz.Objects;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.JsonHelper;

import java.io.IOException;

// The class that stores a single game read from a Collectorz collection.
public class CollectorzGame extends ImportGame {

    /**
     * Platform name read from the collection row, shown as the subtext.
     */
    public String platform = "";

    public String getSubtext() { return platform; }

    public CollectorzGame() {
        super();
    }

    /**
     * this() runs first so fields keep their defaults for keys absent from the json.
     */
    public CollectorzGame(JsonReader reader) throws IOException {
        this();
        loadFrom(reader);
    }

    // This method loads the properties into memory.
    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException{
        // Only platform is handled here; every other key is passed to ImportGame.
        switch (name) {
            case "platform":
                platform = JsonHelper.getString(reader, null);
                break;
            default:
                return super.loadFrom(reader, name);
        }
        return true;
    }

    // This method writes the properties to json.
    @Override
    public void saveTo(JsonWriter writer) throws IOException{
        super.saveTo(writer);
        // The key must match the one read in loadFrom, or platform is lost when the game is saved
        // and loaded again.
        JsonHelper.putString(writer, "platform", platform);
    }

    /*region Override Functions*/

    @Override
    public String toString() {
        // Only the title is shown when the game is turned into text.
        return String.format("%s", name);
    }

    /*endregion*/
}
