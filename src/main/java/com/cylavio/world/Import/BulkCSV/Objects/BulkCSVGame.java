package com.cylavio.world.Import.BulkCSV.Objects;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.JsonHelper;

import java.io.IOException;

// The class to store a single games info.
public class BulkCSVGame extends ImportGame {

    /**
     * Platform text taken from the csv platform column, shown as the subtext.
     */
    public String platform_text = "";

    public String getSubtext() { return platform_text; }

    public BulkCSVGame() {
        super();
    }

    /**
     * this() runs first so fields keep their defaults for keys absent from the json.
     */
    public BulkCSVGame(JsonReader reader) throws IOException {
        this();
        loadFrom(reader);
    }

    // This method loads the properties from json and sets the correct fields.
    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        // Only platform_text is handled here; every other key is passed to ImportGame.
        switch (name) {
            case "platform_text":
                platform_text = JsonHelper.getString(reader, null);
                break;
            default:
                return super.loadFrom(reader, name);
        }
        return true;
    }

    // This method writes the properties to json.
    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
        // The key must match the one read in loadFrom, or platform_text is lost when the game is
        // saved and loaded again.
        JsonHelper.putString(writer, "platform_text", platform_text);
    }

    /*region Override Functions*/

    @Override
    public String toString() {
        // Only the title is shown when the game is turned into text.
        return name;
    }

    /*endregion*/
}
