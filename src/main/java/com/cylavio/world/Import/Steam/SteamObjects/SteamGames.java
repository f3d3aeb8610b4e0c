/*
 * List of SteamGame imports whose loading comes from ImportGames; create tells the base how to
 * build each element from a JsonReader.
 */
package com.cylavio.world.Import.Steam.SteamObjects;

import android.util.JsonReader;

import com.cylavio.world.Import.Base.ImportGames;
import com.cylavio.world.Interfaces.IToJson;

import java.io.IOException;

public class SteamGames extends ImportGames<SteamGame> implements IToJson {

    public SteamGames() {
        super();
    }

    public SteamGames(String filename) throws IOException {
        super(filename);
    }

    @Override
    protected SteamGame create(JsonReader reader) throws IOException {
        return new SteamGame(reader);
    }
}
