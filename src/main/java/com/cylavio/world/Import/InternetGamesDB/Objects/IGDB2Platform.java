/*
 * Holds an IGDB platform's id and name, either read from JSON (missing keys give 0 and null) or
 * set directly after the empty constructor.
 */
package com.cylavio.world.Import.InternetGamesDB.Objects;

import com.cylavio.world.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class IGDB2Platform {

    public int id;
    public String name;

    public IGDB2Platform(){}

    public IGDB2Platform(JSONObject jobj) throws JSONException {
        id = JsonHelper.getInt(jobj, "id", 0);
        name = JsonHelper.getString(jobj, "name", null);
    }

}
