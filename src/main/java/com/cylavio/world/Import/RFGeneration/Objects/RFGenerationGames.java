/*
 * Collection of RFGeneration games built on the generic ImportGames list; create is the element
 * factory, returning an RFGenerationGame read from the reader's current position.
 */
package com.cylavio.world.Import.RFGeneration.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Base.ImportGames;
import com.cylavio.world.Interfaces.IToJson;

import java.io.IOException;

public class RFGenerationGames extends ImportGames<RFGenerationGame> implements IToJson
{
    public RFGenerationGames()
    {
    }

    public RFGenerationGames(String data) throws IOException { super(data); }

    @Override
    protected RFGenerationGame create(JsonReader reader) throws IOException
    {
        return new RFGenerationGame(reader);
    }
}
