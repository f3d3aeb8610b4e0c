/*
 * Itch game record that adds a cover image URL to the base import game and carries it through JSON
 * load and save.
 */
package com.cylavio.world.Import.Itch.Objects;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.JsonHelper;

import java.io.IOException;

public class ItchGame extends ImportGame
{
    public String image_url = "";

    // Constructors

    public ItchGame() {
    }

    public ItchGame(JsonReader reader) throws IOException {
        this();
        loadFrom(reader);
    }

    /**
     * Handles the "image_url" key and passes every other key to the base class; returning true
     * marks the key as consumed.
     */
    @Override
    protected boolean loadFrom(JsonReader reader, String key) throws IOException {
        switch (key) {
            case "image_url":
                image_url = JsonHelper.getString(reader, null);
                break;
            default:
                return super.loadFrom(reader, key);
        }
        return true;
    }

    // Save
    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        // Base fields are written first, then image_url, under the same key that loadFrom reads.
        super.saveTo(writer);
        JsonHelper.putString(writer, "image_url", image_url);
    }

    @Override
    public String getSubtext() {
        return null;
    }
}
