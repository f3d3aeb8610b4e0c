/*
 * List of AndroidGame entries that the CSV parser fills and that round-trips through the shared
 * import JSON; create builds each element from a reader positioned inside that element's object.
 */
package com.cylavio.world.Import.Android.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Base.ImportGames;
import com.cylavio.world.Interfaces.IToJson;

import java.io.IOException;

public class AndroidGames extends ImportGames<AndroidGame> implements IToJson
{
    public AndroidGames() { }

    /** Json-Constructor. Loads the games from an import-Json. */
    public AndroidGames(String resultJson) throws IOException
    { super(resultJson); }

    @Override
    protected AndroidGame create(JsonReader reader) throws IOException
    { return new AndroidGame(reader); }
}
