/*
 * Collection of PsdleGame entries. It can be built empty or from a JSON string passed to the base
 * list, which calls create for each element.
 */
package com.cylavio.world.Import.Psdle.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Base.ImportGames;
import com.cylavio.world.Interfaces.IToJson;

import java.io.IOException;

public class PsdleGames extends ImportGames<PsdleGame> implements IToJson {

    public PsdleGames() {
        // Import JSON
    }

    public PsdleGames(String json) throws IOException {
        super(json);
    }

    @Override
    protected PsdleGame create(JsonReader reader) throws IOException {
        return new PsdleGame(reader);
    }

}
