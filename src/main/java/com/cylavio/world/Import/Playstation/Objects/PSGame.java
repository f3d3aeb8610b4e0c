/*
 * Holds one game imported from a PlayStation source, adding a url to the base import game. Keys
 * other than "url" go to the base class handler, and saveTo writes the base fields before the url.
 */
package com.cylavio.world.Import.Playstation.Objects;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.JsonHelper;

import java.io.IOException;

public class PSGame extends ImportGame {

    public String url = "";

    public PSGame() {
        // Import JSON
    }

    public PSGame(JsonReader reader) throws IOException {
        this();
        loadFrom(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch(name) {
            case "url":
                url = JsonHelper.getString(reader, null);
                break;
            default:
                // A key not handled here falls to the base class, and its result is returned
                // unchanged; a handled key returns true.
                return super.loadFrom(reader, name);
        }
        return true;
    }

    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
        JsonHelper.putString(writer, "url", url);
    }

}
