/*
 * Collection of PSGame entries for the import. It can be built empty or from a JSON string passed
 * to the base list, which uses create to build each element.
 */
package com.cylavio.world.Import.Playstation.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Base.ImportGames;
import com.cylavio.world.Interfaces.IToJson;

import java.io.IOException;

public class PSGames extends ImportGames<PSGame> implements IToJson {

    public PSGames() {
        // Import JSON
    }

    public PSGames(String json) throws IOException {
        super(json);
    }

    /**
     * Called for each element so that the base list yields PSGame objects rather than base games.
     */
    @Override
    protected PSGame create(JsonReader reader) throws IOException {
        return new PSGame(reader);
    }

}
