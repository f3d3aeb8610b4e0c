/*
 * Adds two Desura-specific text fields to ImportGame, reads them by property name during JSON
 * loading, and writes them after the base fields when saving.
 */
package com.cylavio.world.Import.Desura.DesuraObjects;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.JsonHelper;

import java.io.IOException;

public class DesuraGame extends ImportGame {
    public String description_short = "";
    public String icon_url = "";

    public DesuraGame() { }

    /**
     * Starts from the empty defaults, then fills fields through the single-argument loadFrom
     * inherited from ImportGame.
     */
    public DesuraGame(JsonReader jsonReader) throws IOException {
        this();
        loadFrom(jsonReader);
    }

    @Override
    protected boolean loadFrom(JsonReader jsonReader, String name) throws IOException {
        switch (name) {
            case "description_short":
                description_short = JsonHelper.getString(jsonReader, null);
                return true;
            case "icon_url":
                icon_url = JsonHelper.getString(jsonReader, null);
                return true;
        }
        return super.loadFrom(jsonReader, name);
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
        JsonHelper.putString(writer, "description_short", description_short);
        JsonHelper.putString(writer, "icon_url", icon_url);
    }
}
