/*
 * Holds one image result as a thumbnail address and a full-size address, read from JSON or set
 * from a single address.
 */
package com.cylavio.world.Import.GoogleImageSearch.Objects;

import com.cylavio.world.App;

import org.json.JSONException;
import org.json.JSONObject;

public class GISImage {
    public GISImage(JSONObject json) throws JSONException {
        url = App.h.getString(json, "tbUrl");
        url_big = App.h.getString(json, "url");
    }

    public GISImage(String url) {
        // only simple url
        this.url = this.url_big = url;
    }

    public String url;
    public String url_big;

    /**
     * Falls back to the thumbnail address when the full-size one is null or empty.
     */
    public String getBigUrl() {
        if(App.h.isNullOrEmpty(this.url_big)) {
            return this.url;
        }
        else {
            return this.url_big;
        }
    }
}
