/*
 * Parses one Giant Bomb developer JSON object, including its location strings and optional image,
 * and copies the result onto a Developer entity. The JSON constructor fills the fields, and
 * updateDeveloper pushes them onto the entity and marks it as imported with the current time. The
 * no-argument constructor leaves every field at its default, so gb_id is 0 and image is null.
 */
package com.cylavio.world.Import.GiantBomb.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Developer;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GBDeveloper {
    public long gb_id;
    /**
     * Never set by either constructor here, so it stays 0 unless a caller assigns it.
     */
    public int igdb_id;

    public String name;
    public String description;
    public String description_short;
    public String api_detail_url;
    public String site_detail_url;

    public String location_address;
    public String location_city;
    public String location_country;

    public GBImage image;

    public GBDeveloper() {
    }

    /**
     * Reads the "deck" value into description_short. The image is built only when the key exists
     * and is not JSON null.
     */
    public GBDeveloper(JSONObject obj) throws JSONException {
        //parse the object accordingly
        gb_id = App.h.getLong(obj, "id");
        name = App.h.getString(obj, "name");
        api_detail_url = App.h.getString(obj, "api_detail_url");
        site_detail_url = App.h.getString(obj, "site_detail_url");
        description = App.h.getString(obj, "description");
        description_short = App.h.getString(obj, "deck");

        location_address = App.h.getString(obj, "location_address");
        location_city = App.h.getString(obj, "location_city");
        location_country = App.h.getString(obj, "location_country");

        if (obj.has("image") && !obj.isNull("image")) {
            image = new GBImage(obj.getJSONObject("image"));
        }
    }

    /**
     * Overwrites name, descriptions, URLs and location even when the parsed values are null. It
     * does not save the entity.
     */
    public void updateDeveloper(Developer developer) {
        developer.gb_id = this.gb_id;
        developer.name = this.name;

        developer.gb_imported_detail = true;
        developer.gb_site_detail_url = this.site_detail_url;
        developer.gb_imported_on = new Date();
        developer.gb_api_detail_url = this.api_detail_url;
        developer.description = this.description;
        developer.description_short = this.description_short;

        developer.location_address = this.location_address;
        developer.location_city = this.location_city;
        developer.location_country = this.location_country;

        // When image is null the developer's stored image URLs are left as they are.
        if (image != null) {
            developer.image_url_thumb = image.thumb_url;
            developer.image_url_small = image.small_url;
            developer.image_url_medium = image.medium_url;
            developer.image_url_large = image.super_url;
        }
    }
}
