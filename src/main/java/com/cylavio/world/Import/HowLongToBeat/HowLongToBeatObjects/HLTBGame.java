/*
 * Holds one game imported from HowLongToBeat data, with platform, playtime in minutes, rating,
 * play state and a nested list of DLC games, and moves it to and from JSON. Reading goes key by
 * key through loadFrom, which claims the keys it knows and hands any other key to ImportGame.
 * saveTo writes the base fields first and then its own fields under the same key names, so saved
 * output reads back in. DLCs form an HLTBGames list, so each DLC is itself an HLTBGame, read and
 * written by this same code.
 */
package com.cylavio.world.Import.HowLongToBeat.HowLongToBeatObjects;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.Import.HowLongToBeat.HLTBHelper;
import com.cylavio.world.JsonHelper;

import java.io.IOException;

public class HLTBGame extends ImportGame {

    public String platform = "";
    public int playtime_in_minutes;
    public int rating;
    public HLTBHelper.States state = HLTBHelper.States.None;
    public HLTBGames dlcs = new HLTBGames();

    public HLTBGame() {}

    public HLTBGame(JsonReader reader) throws IOException {
        this();

        loadFrom(reader);
    }

    @Override
    public String getSubtext() {
        return platform;
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String key) throws IOException {
        switch (key) {
            case "rating":
                rating = JsonHelper.getInt(reader, 0);
                return true;
            case "playtime_in_minutes":
                playtime_in_minutes = JsonHelper.getInt(reader, 0);
                return true;
            case "dlcs":
                dlcs.loadJson(reader);
                return true;
            case "state":
                // The stored text must match a States constant name exactly; Enum.valueOf throws
                // IllegalArgumentException for any other text.
                state = HLTBHelper.States.valueOf(JsonHelper.getString(reader, HLTBHelper.States.None.toString()));
                return true;
            case "platform":
                platform = JsonHelper.getString(reader, null);
                return true;
            default:
                return super.loadFrom(reader, key);
        }
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);

        JsonHelper.putString(writer, "platform", platform);
        JsonHelper.putInt(writer, "playtime_in_minutes", playtime_in_minutes);
        JsonHelper.putInt(writer, "rating", rating);
        JsonHelper.putString(writer, "state", state.toString());
        dlcs.saveJson(writer, "dlcs");
    }

    @Override
    public String toString() {
        // With two DLCs, a game named Portal prints as "Portal (2 dlc)"; with none, it prints just
        // the name.
        if (dlcs.size() > 0) {
            return String.format("%s (%s dlc)", name, dlcs.size());
        } else {
            return String.format("%s", name);
        }
    }
}
