/*
 * Collection of ItchGame, built empty or from a JSON string; create supplies the element type by
 * building each entry with ItchGame's reader constructor.
 */
package com.cylavio.world.Import.Itch.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Base.ImportGames;
import com.cylavio.world.Interfaces.IToJson;

import java.io.IOException;

public class ItchGames extends ImportGames<ItchGame> implements IToJson
{
    public ItchGames() {
    }

    public ItchGames(String jsonString) throws IOException {
        super(jsonString);
    }

    @Override
    protected ItchGame create(JsonReader reader) throws IOException {
        return new ItchGame(reader);
    }
}
