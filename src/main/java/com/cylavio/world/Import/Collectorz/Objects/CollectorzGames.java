package com.cylavio.world.Import.Collectorz.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Base.ImportGames;
import com.cylavio.world.Interfaces.IToJson;

import java.io.IOException;

// The list containing the games read from a Collectorz collection.
public class CollectorzGames extends ImportGames<CollectorzGame> implements IToJson{
    /*region Constructor(s)*/

    public CollectorzGames() {
        super();
    }

    public CollectorzGames(String json) throws IOException {
        super(json);
    }

    /*endregion*/

    /*region Functions: Reader*/

    @Override
    protected CollectorzGame create(JsonReader reader) throws IOException {
        // Called once per json element when the list is rebuilt from json.
        return new CollectorzGame(reader);
    }

    /*endregion*/
}
