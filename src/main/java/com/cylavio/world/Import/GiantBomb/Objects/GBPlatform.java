/*
 * Parses a Giant Bomb platform JSON object, formats its install base for display and writes
 * everything onto a Platform entity. The JSON constructor reads the raw strings, and
 * updatePlatform copies them over, passing install_base through getInstallBaseString and stripping
 * the time from release_date. The id-and-name constructor builds a bare platform with every other
 * field null.
 */
package com.cylavio.world.Import.GiantBomb.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Import.TheGamesDB.Objects.TGDBGame;
import com.cylavio.world.Objects.Data.Platform;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GBPlatform {
    public long gb_id;
    /**
     * Not set by any constructor here.
     */
    public TGDBGame tgdb_game;
    public int tgdb_id;
    public int igdb_id;

    public String name;
    public String description;
    public String description_short;
    public String api_detail_url;
    public String site_detail_url;
    public String abbreviation;
    public String install_base;
    public String release_date;

    public GBImage image;

    public GBPlatform() {
    }

    public GBPlatform(long gb_id, String name) {
        this.gb_id = gb_id;
        this.name = name;
    }

    /**
     * "deck" becomes description_short. install_base and release_date stay raw strings until
     * updatePlatform formats them.
     */
    public GBPlatform(JSONObject obj) throws JSONException {
        //parse the object accordingly
        gb_id = App.h.getLong(obj, "id");
        name = App.h.getString(obj, "name");
        api_detail_url = App.h.getString(obj, "api_detail_url");
        site_detail_url = App.h.getString(obj, "site_detail_url");
        abbreviation = App.h.getString(obj, "abbreviation");

        description = App.h.getString(obj, "description");
        description_short = App.h.getString(obj, "deck");
        install_base = App.h.getString(obj, "install_base");
        release_date = App.h.getString(obj, "release_date");

        if (obj.has("image") && !obj.isNull("image")) {
            image = new GBImage(obj.getJSONObject("image"));
        }
    }

    /**
     * A numeric value is reformatted with the default locale's NumberFormat. A value that fails to
     * parse is kept as is. Either way, the current date is appended, for example "1000000" becomes
     * "1,000,000 (on <today>)" in an English locale. Null or empty input is returned unchanged.
     */
    public String getInstallBaseString() {
        String res = this.install_base;
        if (!App.h.isNullOrEmpty(res)) {
            try {
                double d = Double.parseDouble(res);
                res = NumberFormat.getInstance().format(d);
            } catch (Exception ex) {
            }
            res += " (on " + new SimpleDateFormat("dd MMM yyyy").format(new Date()) + ")";
        }
        return res;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public void updatePlatform(Platform pl) {
        pl.gb_id = this.gb_id;
        // Copied even when 0, unlike GBGame.updateGame, which keeps stored ids for zero values.
        pl.tgdb_id = this.tgdb_id;
        pl.igdb_id = this.igdb_id;

        pl.gb_imported_detail = true;
        pl.gb_imported_on = new Date();

        pl.gb_site_detail_url = this.site_detail_url;
        pl.gb_api_detail_url = this.api_detail_url;
        pl.abbreviation = abbreviation;
        pl.description = description;
        pl.description_short = description_short;
        pl.install_base = getInstallBaseString();

        if (!App.h.isNullOrEmpty(this.release_date)) {
            // Example: "2006-11-19 00:00:00" becomes "2006-11-19". The stored date is not changed
            // when the parsed value is null or empty.
            pl.release_date = release_date.replace("00:00:00", "").trim();
        }

        if (image != null) {
            pl.image_url_thumb = image.thumb_url;
            pl.image_url_small = image.small_url;
            pl.image_url_medium = image.medium_url;
            pl.image_url_large = image.super_url;
        }
    }

}
