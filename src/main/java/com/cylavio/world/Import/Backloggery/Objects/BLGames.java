package com.cylavio.world.Import.Backloggery.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Base.ImportGames;
import com.cylavio.world.Interfaces.IToJson;

import java.io.IOException;

/** Holds all games of a search, a backloggery-collection. This class also holds the {@link #hasNext}-Property. */
@SuppressWarnings("WeakerAccess")
public class BLGames extends ImportGames<BLGame> implements IToJson
{
    /**
     * Not written to or read from JSON; a list built by the Json-Constructor always has false.
     */
    public boolean hasNext;

    public BLGames() { }

    /** Json-Constructor. Loads the games from an import-Json. */
    public BLGames(String resultJson) throws IOException
    { super(resultJson); }

    /**
     * The reader is inside the game object; BLGame consumes all of its members.
     */
    @Override
    protected BLGame create(JsonReader reader) throws IOException { return new BLGame(reader); }
}
