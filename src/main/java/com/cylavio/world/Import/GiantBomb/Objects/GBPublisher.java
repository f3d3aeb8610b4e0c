/*
 * Parses one Giant Bomb company object into public fields and copies them onto a stored Publisher.
 * The JSON constructor reads each field through App.h, and the optional image object becomes a
 * GBImage. updatePublisher writes every field across, marks the publisher as detail-imported with
 * the current time, and takes the image URLs only when an image was present.
 */
package com.cylavio.world.Import.GiantBomb.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Publisher;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Giant Bomb publisher (a company), parsed from one API JSON object.
 */
public class GBPublisher {
    public long gb_id;
    public String name;
    public String description;
    public String description_short;
    public String api_detail_url;
    public String site_detail_url;

    public String location_address;
    public String location_city;
    public String location_country;
    public String website;
    public String date_founded;

    public GBImage image;

    /**
     * Empty instance whose fields are set by hand.
     */
    public GBPublisher() {
    }

    public GBPublisher(JSONObject obj) throws JSONException {
        gb_id = App.h.getLong(obj, "id");
        name = App.h.getString(obj, "name");
        api_detail_url = App.h.getString(obj, "api_detail_url");
        site_detail_url = App.h.getString(obj, "site_detail_url");
        description = App.h.getString(obj, "description");
        description_short = App.h.getString(obj, "deck");

        location_address = App.h.getString(obj, "location_address");
        location_city = App.h.getString(obj, "location_city");
        location_country = App.h.getString(obj, "location_country");
        website = App.h.getString(obj, "website");
        date_founded = App.h.getString(obj, "date_founded");

        // A missing key and an explicit JSON null both leave image null. An image value that is
        // not an object makes getJSONObject throw, which aborts the constructor.
        if (obj.has("image") && !obj.isNull("image")) {
            image = new GBImage(obj.getJSONObject("image"));
        }
    }

    /**
     * Same as GBDeveloper.updateDeveloper, plus website and founding date.
     */
    public void updatePublisher(Publisher publisher) {
        // Every field is overwritten, so a null from Giant Bomb clears the stored value; only the
        // image URLs are kept when there is no image.
        publisher.gb_id = this.gb_id;
        publisher.name = this.name;

        publisher.gb_imported_detail = true;
        publisher.gb_site_detail_url = this.site_detail_url;
        publisher.gb_imported_on = new Date();
        publisher.gb_api_detail_url = this.api_detail_url;
        publisher.description = this.description;
        publisher.description_short = this.description_short;

        publisher.location_address = this.location_address;
        publisher.location_city = this.location_city;
        publisher.location_country = this.location_country;
        publisher.website = this.website;
        publisher.date_founded = this.date_founded;

        if (image != null) {
            publisher.image_url_thumb = image.thumb_url;
            publisher.image_url_small = image.small_url;
            publisher.image_url_medium = image.medium_url;
            // Giant Bomb's super size is stored as the large image.
            publisher.image_url_large = image.super_url;
        }
    }
}
