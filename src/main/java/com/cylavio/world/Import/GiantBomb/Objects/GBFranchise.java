/*
 * Parses a Giant Bomb franchise JSON object into fields and writes them onto a Franchise entity
 * through updateFranchise. It works like the other record types in this package: parse once, then
 * overwrite the entity and stamp gb_imported_on with the current time.
 */
package com.cylavio.world.Import.GiantBomb.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Franchise;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GBFranchise {
    public long gb_id;
    public String name;
    public String description;
    public String description_short;
    public String api_detail_url;
    public String site_detail_url;

    public GBImage image;

    /**
     * "deck" maps to description_short. The image remains null unless a non-null "image" object is
     * present.
     */
    public GBFranchise(JSONObject obj) throws JSONException {
        //parse the object accordingly
        gb_id = App.h.getLong(obj, "id");
        name = App.h.getString(obj, "name");
        api_detail_url = App.h.getString(obj, "api_detail_url");
        site_detail_url = App.h.getString(obj, "site_detail_url");
        description = App.h.getString(obj, "description");
        description_short = App.h.getString(obj, "deck");

        if (obj.has("image") && !obj.isNull("image")) {
            image = new GBImage(obj.getJSONObject("image"));
        }
    }

    /**
     * The entity is only changed in memory. Null values from the parse overwrite existing data,
     * except for the image URLs.
     */
    public void updateFranchise(Franchise franchise) {
        franchise.gb_id = this.gb_id;
        franchise.name = this.name;

        franchise.gb_site_detail_url = this.site_detail_url;
        franchise.gb_imported_detail = true;
        franchise.gb_imported_on = new Date();
        franchise.gb_api_detail_url = this.api_detail_url;
        franchise.description = this.description;
        franchise.description_short = this.description_short;

        // Skipped when no image was parsed, which keeps the franchise's current URLs.
        if (image != null) {
            franchise.image_url_thumb = image.thumb_url;
            franchise.image_url_small = image.small_url;
            franchise.image_url_medium = image.medium_url;
            franchise.image_url_large = image.super_url;
        }
    }
}
