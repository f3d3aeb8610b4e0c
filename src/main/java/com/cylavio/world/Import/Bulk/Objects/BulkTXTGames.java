package com.cylavio.world.Import.Bulk.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Base.ImportGames;
import com.cylavio.world.Interfaces.IToJson;

import java.io.IOException;

// The list of games parsed from a .txt file.
public class BulkTXTGames extends ImportGames<BulkTXTGame> implements IToJson {
    public boolean hasNext;

    /*region Constructor(s)*/

    public BulkTXTGames() {
        super();
    }

    /**
     * Builds the list from json; each element is turned into a game by create.
     */
    public BulkTXTGames(String json) throws IOException {
        super(json);
    }

    /*endregion*/

    /*region Functions: Reader*/

    @Override
    protected BulkTXTGame create(JsonReader reader) throws IOException {
        // Called once per json element when the list is rebuilt.
        return new BulkTXTGame(reader);
    }

    /*endregion*/

}
