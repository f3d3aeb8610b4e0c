/*
 * Holds the four sized URLs and tags of one Giant Bomb image and picks the best available URL by
 * size.
 */
package com.cylavio.world.Import.GiantBomb.Objects;

import com.cylavio.world.App;

import org.json.JSONException;
import org.json.JSONObject;

public class GBImage {
    public String medium_url;
    public String small_url;
    public String super_url;
    public String thumb_url;
    public String tags;

    public GBImage() {
    }

    public GBImage(JSONObject obj) throws JSONException {
        // A null object yields an image with every field null, which GBGame uses as its
        // placeholder for a missing image.
        if (obj == null) return;

        medium_url = App.h.getString(obj, "medium_url");
        small_url = App.h.getString(obj, "small_url");
        super_url = App.h.getString(obj, "super_url");
        thumb_url = App.h.getString(obj, "thumb_url");
        tags = App.h.getString(obj, "tags");
    }

    /**
     * Falls back from super to medium to small and finally thumb. For example, with only small and
     * thumb set, it returns small.
     */
    public String getLargestCover() {
        if (!App.h.isNullOrEmpty(super_url)) return super_url;
        if (!App.h.isNullOrEmpty(medium_url)) return medium_url;
        if (!App.h.isNullOrEmpty(small_url)) return small_url;
        // Returned even if empty or null.
        return thumb_url;
    }

    public String getSmallCover() {
        if (!App.h.isNullOrEmpty(small_url)) return small_url;
        return thumb_url;
    }

    /**
     * True when any of the four URLs is non-empty, since getLargestCover tries each in turn.
     */
    public boolean hasImageUrl() {
        String url = getLargestCover();
        return !App.h.isNullOrEmpty(url);
    }

    @Override
    public String toString() {
        return tags;
    }
}
