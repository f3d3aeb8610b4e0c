/*
 * Holds the name and watch-page URL of one Giant Bomb video; convertToGameVideos turns a list of
 * these into a game's video JSON.
 */
package com.cylavio.world.Import.GiantBomb.Objects;

import com.cylavio.world.App;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Giant Bomb video reference of a game; site_detail_url is the page to watch it.
 */
public class GBVideo {
    public String name;
    public String site_detail_url;

    public GBVideo(JSONObject obj) throws JSONException {
        name = App.h.getString(obj, "name");
        site_detail_url = App.h.getString(obj, "site_detail_url");
    }
}
