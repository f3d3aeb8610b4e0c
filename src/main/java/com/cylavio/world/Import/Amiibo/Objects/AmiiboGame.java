/*
 * Game parsed from one JSON object with a platform number and two lists of character web ids.
 * AmiiboData.preLoad walks those lists to add the game to each character and attaches the matching
 * feature.
 */
package com.cylavio.world.Import.Amiibo.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Amiibo.Objects.Base.AmiiboNameObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AmiiboGame extends AmiiboNameObject {

    public AmiiboFeature feature;

    public int platform;

    /**
     * Each list stays null until its JSON field is read; getIntList receives an empty list as its
     * default.
     */
    public List<Integer> read_only_ids;
    public List<Integer> read_write_ids;

    public AmiiboGame(JsonReader jsonReader) throws IOException {
        super(jsonReader);
    }

    @Override
    protected boolean loadFrom(JsonReader jr, String fieldName) throws IOException {
        switch (fieldName) {
            case "platform":
                platform = getInt(jr, 0);
                break;
            case "read_only":
                read_only_ids = getIntList(jr, new ArrayList<Integer>());
                break;
            case "read_write":
                read_write_ids = getIntList(jr, new ArrayList<Integer>());
                break;
            default:
                return super.loadFrom(jr, fieldName);
        }

        return true;
    }
}
