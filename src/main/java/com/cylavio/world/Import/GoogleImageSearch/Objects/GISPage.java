/*
 * Holds one result page's start value and label from JSON; the neighbour links are left null for
 * other code to fill.
 */
package com.cylavio.world.Import.GoogleImageSearch.Objects;

import com.cylavio.world.App;

import org.json.JSONException;
import org.json.JSONObject;

public class GISPage {
    public GISPage(JSONObject json) throws JSONException {
        page = App.h.getLong(json, "start");
        label = App.h.getLong(json, "label");
    }

    public long page;
    public long label;

    public GISPage previous_page;
    public GISPage next_page;
}
