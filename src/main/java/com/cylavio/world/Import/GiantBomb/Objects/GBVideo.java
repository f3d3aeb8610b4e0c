package com.cylavio.world.Import.GiantBomb.Objects;

import com.cylavio.world.App;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Giant Bomb video reference of a game; site_detail_url is the page to watch it.
 */
public class GBVideo {
    public long gb_id;
    public String name;
    public String api_detail_url;
    public String site_detail_url;

    public GBVideo(JSONObject obj) throws JSONException {
        gb_id = App.h.getLong(obj, "id");
        name = App.h.getString(obj, "name");
        api_detail_url = App.h.getString(obj, "api_detail_url");
        site_detail_url = App.h.getString(obj, "site_detail_url");
    }

    @Override
    public String toString() {
        return name;
    }
}
