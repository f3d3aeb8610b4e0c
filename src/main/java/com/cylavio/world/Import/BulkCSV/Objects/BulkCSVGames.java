package com.cylavio.world.Import.BulkCSV.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Base.ImportGames;
import com.cylavio.world.Interfaces.IToJson;

import java.io.IOException;

// The list of games read from a csv file.
public class BulkCSVGames extends ImportGames<BulkCSVGame> implements IToJson {
    /*region Constructor(s)*/

    public BulkCSVGames() {
        super();
    }

    public BulkCSVGames(String json) throws IOException {
        super(json);
    }

    /*endregion*/

    /*region Functions: Reader*/

    @Override
    protected BulkCSVGame create(JsonReader reader) throws IOException {
        // Called once per json element when the list is rebuilt from json.
        return new BulkCSVGame(reader);
    }

    /*endregion*/
}
