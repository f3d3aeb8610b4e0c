/*
 * Parses a Giant Bomb genre JSON object into name, description and URL fields and copies them onto
 * a Genre entity, marking it as imported now. Unlike the other record types here, it carries no
 * image.
 */
package com.cylavio.world.Import.GiantBomb.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Genre;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GBGenre {
    public long gb_id;
    /**
     * Set by neither constructor, so it stays 0 unless a caller assigns it.
     */
    public int igdb_id;

    public String name;
    public String description;
    public String description_short;
    public String api_detail_url;
    public String site_detail_url;


    public GBGenre() {
    }

    /**
     * "deck" supplies description_short.
     */
    public GBGenre(JSONObject obj) throws JSONException {
        //parse the object accordingly
        gb_id = App.h.getLong(obj, "id");
        name = App.h.getString(obj, "name");
        api_detail_url = App.h.getString(obj, "api_detail_url");
        site_detail_url = App.h.getString(obj, "site_detail_url");
        description = App.h.getString(obj, "description");
        description_short = App.h.getString(obj, "deck");

    }

    /**
     * Overwrites every listed field, including with nulls, without saving the genre.
     */
    public void updateGenre(Genre genre) {
        genre.gb_id = this.gb_id;
        genre.name = this.name;

        genre.gb_site_detail_url = this.site_detail_url;
        genre.gb_imported_detail = true;
        genre.gb_imported_on = new Date();
        genre.gb_api_detail_url = this.api_detail_url;
        genre.description = this.description;
        genre.description_short = this.description_short;
    }
}
