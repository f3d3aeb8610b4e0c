/*
 * Holds one game from a PSDLE export: a platform label and a PlayStation Plus flag on top of the
 * base import game. JSON keys "platform_text" and "is_psn_plus" are read here and the rest go to
 * the base class. saveTo writes the base fields first.
 */
package com.cylavio.world.Import.Psdle.Objects;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.JsonHelper;

import java.io.IOException;

public class PsdleGame extends ImportGame {

    public String platform_text = "";
    public boolean is_psn_plus;

    /**
     * For platform "PS4" with the plus flag set this gives "PS4, +"; without the flag it gives
     * "PS4".
     */
    public String getSubtext() {

        if (is_psn_plus)
            return String.format("%s, +", platform_text);
        else
            return platform_text;
    }

    public String toString() {
        return name;
    }

    public PsdleGame() {
        // Import JSON
    }

    public PsdleGame(JsonReader reader) throws IOException {
        this();
        loadFrom(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch(name) {
            case "platform_text":
                platform_text = JsonHelper.getString(reader, null);
                break;
            case "is_psn_plus":
                // A missing or unreadable value defaults to false.
                is_psn_plus = JsonHelper.getBool(reader, false);
                break;
            default:
                // A key not handled here goes to the base class, and its result is returned as is.
                return super.loadFrom(reader, name);
        }
        return true;
    }

    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
        JsonHelper.putString(writer, "platform_text", platform_text);
        JsonHelper.putBool(writer, "is_psn_plus", is_psn_plus);
    }

}
