/*
 * Holds one game imported from an RFGeneration collection, adding a platform string to the base
 * import record. loadFrom handles only the "platform" key and hands every other key to the base
 * class, while saveTo writes the base fields first and then platform.
 */
package com.cylavio.world.Import.RFGeneration.Objects;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.JsonHelper;

import java.io.IOException;

public class RFGenerationGame extends ImportGame
{
    public String platform = "";

    public RFGenerationGame()
    {
    }

    /**
     * Chains to the default constructor so field initialisers run before loadFrom reads the JSON.
     */
    public RFGenerationGame(JsonReader reader) throws IOException { this(); loadFrom(reader); }

    @Override
    public String getSubtext()
    {
        return platform;
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException
    {
        switch (name)
        {
            case "platform": platform = JsonHelper.getString(reader, null); return true;
            default: return super.loadFrom(reader, name);
        }
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException
    {
        super.saveTo(writer);
        JsonHelper.putString(writer, "platform", platform);
    }

    @Override
    public String toString()
    {
        // Formats only the name, so platform and edition never appear in the string.
        return String.format("%s", name);
    }
}
