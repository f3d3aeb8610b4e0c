/*
 * Feature parsed from one JSON object: "text" fills the name, and "game_id" fills both game_id and
 * id. AmiiboData.preLoad compares game_id with each game's id to attach the feature to its game.
 */
package com.cylavio.world.Import.Amiibo.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Amiibo.Objects.Base.AmiiboNameObject;
import com.cylavio.world.JsonHelper;

import java.io.IOException;

public class AmiiboFeature extends AmiiboNameObject {

    public int game_id;

    public AmiiboFeature(JsonReader jsonReader) throws IOException {
        super(jsonReader);
    }

    @Override
    protected boolean loadFrom(JsonReader jr, String fieldName) throws IOException {
        switch (fieldName) {
            case "text":
                name = JsonHelper.getString(jr, null);
                break;
            case "game_id":
                game_id = id = JsonHelper.getInt(jr, 0);
                break;
            default:
                return super.loadFrom(jr, fieldName);
        }

        return true;
    }
}
