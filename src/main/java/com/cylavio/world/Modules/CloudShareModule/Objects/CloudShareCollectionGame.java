/*
 * Holds one game's collection record as flat public fields and serializes it to JSON. writeJson
 * emits each field as a name/value pair into an object the caller has opened, either inside
 * CloudShareCollection's "games" array or through getAsJsonString, which wraps the record as a
 * standalone object. Dates are turned into "yyyy-MM-dd" strings through App.h, and many keys are
 * shortened from their field names, so the output keys do not match the fields one to one.
 */
package com.cylavio.world.Modules.CloudShareModule.Objects;

import android.util.JsonWriter;

import com.cylavio.world.App;
import com.cylavio.world.JsonHelper;
import com.cylavio.world._common.Objects.Stopwatch;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;

public class CloudShareCollectionGame {

    public int region_id;
    public String notes_pro;
    public String notes_con;
    public int completed_count;
    public boolean is_digital;
    public boolean col_manual;
    public boolean col_disc_card;
    public boolean col_box;
    public boolean is_wish;
    /**
     * Written under the short key "cd".
     */
    public Date completion_date;
    public int mgc_id;
    public long gb_id;
    public long igdb_id;
    public long tgdb_id;
    public int difficulty;
    public String notes;
    public int playtime;
    public Date release_date;
    public boolean col_cib;
    public boolean col_sealed;
    public String col_text;

    /**
     * Written as "sp" and "sp_ns".
     */
    public boolean single_player;
    public boolean single_player_ns;

    /**
     * Each multiplayer group below is a flag plus two ints with the suffixes _n and _x; writeJson
     * writes the flag first, then _x, then _n, and writes online_ keys as "on_" and local_ keys as
     * "loc_", while lan_ keys keep their field names.
     */
    public boolean online_v;
    public int online_v_n;
    public int online_v_x;

    public boolean online_tv;
    public int online_tv_n;
    public int online_tv_x;

    public boolean online_co_s;
    public int online_co_s_n;
    public int online_co_s_x;

    public boolean online_co_ns;
    public int online_co_ns_n;
    public int online_co_ns_x;

    public boolean lan_v;
    public int lan_v_n;
    public int lan_v_x;

    public boolean lan_tv;
    public int lan_tv_n;
    public int lan_tv_x;

    public boolean lan_co_s;
    public int lan_co_s_n;
    public int lan_co_s_x;

    public boolean lan_co_ns;
    public int lan_co_ns_n;
    public int lan_co_ns_x;

    public boolean local_v;
    public int local_v_n;
    public int local_v_x;

    public boolean local_tv;
    public int local_tv_n;
    public int local_tv_x;

    public boolean local_co_s;
    public int local_co_s_n;
    public int local_co_s_x;

    public boolean local_co_ns;
    public int local_co_ns_n;
    public int local_co_ns_x;

    /**
     * Written as "alt", "alt_x" and "alt_n", without the "loc_" prefix that the other local groups
     * get.
     */
    public boolean local_alt;
    public int local_alt_n;
    public int local_alt_x;

    /**
     * Prices are floats written by putFloat, and each currency string goes out as a separate key
     * next to its price.
     */
    public float purchased_price;
    public float sell_price;
    public String purchased_price_currency;
    public String sell_price_currency;
    public String name;
    public String description;
    public String description_short;
    public String platform_name;
    public String developers;
    public String publishers;
    public String edition;
    public String barcode;
    public String labels;
    public int user_rating;
    public String image_url_large;
    public String image_url_medium;
    public long platform_gb_id;
    public long platform_igdb_id;
    public long platform_tgdb_id;
    public String genres;
    public String franchises;
    /**
     * Written under the short key "pd".
     */
    public Date purchased_date;
    /**
     * The only field with an explicit initializer; it is the first key writeJson emits, so a
     * record goes out with false unless a caller sets it.
     */
    public boolean is_deleted = false;

    /**
     * Wraps writeJson in its own begin and end object calls to produce one game as a standalone
     * JSON object; returns null on IOException, and the finally block logs the stopwatch label
     * either way.
     */
    public String getAsJsonString() {
        Stopwatch stopwatch = new Stopwatch();
        try {
            StringWriter stringWriter = new StringWriter();
            BufferedWriter bufferedWriter = new BufferedWriter(stringWriter);
            JsonWriter jsonWriter = new JsonWriter(bufferedWriter);

            jsonWriter.beginObject();
            writeJson(jsonWriter);
            jsonWriter.endObject();

            // The flush is needed before toString because the BufferedWriter may still hold the
            // end of the output.
            jsonWriter.flush();
            String jsonString = stringWriter.toString();
            jsonWriter.close();
            return jsonString;
        } catch (IOException e) {
            return null;
        } finally {
            stopwatch.logTime("CloudShareCollectionGame.getAsJsonString");
        }
    }

    /**
     * Writes only name/value pairs, so the caller must already have opened an object. The order of
     * calls here fixes the key order in the output, and every declared field is written exactly
     * once; null strings are passed to JsonHelper as they are.
     */
    public void writeJson(JsonWriter jsonWriter) throws IOException {
        JsonHelper.putBool(jsonWriter, "is_deleted", is_deleted);

        JsonHelper.putInt(jsonWriter, "playtime", playtime);
        JsonHelper.putInt(jsonWriter, "region_id", region_id);
        JsonHelper.putString(jsonWriter, "notes_pro", notes_pro);
        JsonHelper.putString(jsonWriter, "notes_con", notes_con);
        JsonHelper.putInt(jsonWriter, "difficulty", difficulty);
        JsonHelper.putInt(jsonWriter, "completed_count", completed_count);
        JsonHelper.putFloat(jsonWriter, "purchased_price", purchased_price);
        JsonHelper.putFloat(jsonWriter, "sell_price", sell_price);
        JsonHelper.putString(jsonWriter, "purchased_price_currency", purchased_price_currency);
        JsonHelper.putString(jsonWriter, "sell_price_currency", sell_price_currency);

        JsonHelper.putString(jsonWriter, "col_text", col_text);
        JsonHelper.putBool(jsonWriter, "col_sealed", col_sealed);
        JsonHelper.putBool(jsonWriter, "col_cib", col_cib);
        JsonHelper.putBool(jsonWriter, "col_manual", col_manual);
        JsonHelper.putBool(jsonWriter, "col_disc_card", col_disc_card);
        JsonHelper.putBool(jsonWriter, "col_box", col_box);
        // mgc_id is an int written by putInt, while the three external ids for the game and the
        // three for its platform below are longs written by putLong.
        JsonHelper.putInt(jsonWriter, "mgc_id", mgc_id);
        JsonHelper.putLong(jsonWriter, "gb_id", gb_id);
        JsonHelper.putLong(jsonWriter, "igdb_id", igdb_id);
        JsonHelper.putLong(jsonWriter, "tgdb_id", tgdb_id);
        JsonHelper.putLong(jsonWriter, "platform_gb_id", platform_gb_id);
        JsonHelper.putLong(jsonWriter, "platform_igdb_id", platform_igdb_id);
        JsonHelper.putLong(jsonWriter, "platform_tgdb_id", platform_tgdb_id);

        JsonHelper.putString(jsonWriter, "name", name);
        JsonHelper.putString(jsonWriter, "description", description);
        JsonHelper.putString(jsonWriter, "platform_name", platform_name);
        JsonHelper.putString(jsonWriter, "edition", edition);
        // The pattern asks for a four-digit year and a two-digit month and day; what a null date
        // turns into is decided by App.h.convertToDateString.
        JsonHelper.putString(jsonWriter, "release_date", App.h.convertToDateString(release_date, "yyyy-MM-dd"));
        JsonHelper.putString(jsonWriter, "barcode", barcode);
        JsonHelper.putString(jsonWriter, "notes", notes);
        JsonHelper.putInt(jsonWriter, "user_rating", user_rating);

        JsonHelper.putString(jsonWriter, "description_short", description_short);
        JsonHelper.putString(jsonWriter, "image_url_large", image_url_large);
        JsonHelper.putString(jsonWriter, "image_url_medium", image_url_medium);
        JsonHelper.putString(jsonWriter, "labels", labels);
        JsonHelper.putString(jsonWriter, "developers", developers);
        JsonHelper.putString(jsonWriter, "publishers", publishers);
        JsonHelper.putString(jsonWriter, "genres", genres);
        JsonHelper.putString(jsonWriter, "franchises", franchises);
        // The purchase and completion dates use the short keys "pd" and "cd" but the same pattern
        // as release_date.
        JsonHelper.putString(jsonWriter, "pd", App.h.convertToDateString(purchased_date, "yyyy-MM-dd"));
        JsonHelper.putString(jsonWriter, "cd", App.h.convertToDateString(completion_date, "yyyy-MM-dd"));

        JsonHelper.putBool(jsonWriter, "is_digital", is_digital);
        JsonHelper.putBool(jsonWriter, "is_wish", is_wish);


        // From here on, keys are abbreviations, so a reader of this JSON must match these strings
        // rather than the field names; renaming any key changes the output format.
        JsonHelper.putBool(jsonWriter, "sp", single_player);
        JsonHelper.putBool(jsonWriter, "sp_ns", single_player_ns);

        JsonHelper.putBool(jsonWriter, "alt", local_alt);
        JsonHelper.putInt(jsonWriter, "alt_x", local_alt_x);
        JsonHelper.putInt(jsonWriter, "alt_n", local_alt_n);

        // Groups are written in the order alt, lan, local, online, and within each of lan, local
        // and online the order is co_ns, co_s, tv, v, the reverse of the declaration order.
        JsonHelper.putBool(jsonWriter, "lan_co_ns", lan_co_ns);
        JsonHelper.putInt(jsonWriter, "lan_co_ns_x", lan_co_ns_x);
        JsonHelper.putInt(jsonWriter, "lan_co_ns_n", lan_co_ns_n);

        JsonHelper.putBool(jsonWriter, "lan_co_s", lan_co_s);
        JsonHelper.putInt(jsonWriter, "lan_co_s_x", lan_co_s_x);
        JsonHelper.putInt(jsonWriter, "lan_co_s_n", lan_co_s_n);

        JsonHelper.putBool(jsonWriter, "lan_tv", lan_tv);
        JsonHelper.putInt(jsonWriter, "lan_tv_x", lan_tv_x);
        JsonHelper.putInt(jsonWriter, "lan_tv_n", lan_tv_n);

        JsonHelper.putBool(jsonWriter, "lan_v", lan_v);
        JsonHelper.putInt(jsonWriter, "lan_v_x", lan_v_x);
        JsonHelper.putInt(jsonWriter, "lan_v_n", lan_v_n);

        JsonHelper.putBool(jsonWriter, "loc_co_ns", local_co_ns);
        JsonHelper.putInt(jsonWriter, "loc_co_ns_x", local_co_ns_x);
        JsonHelper.putInt(jsonWriter, "loc_co_ns_n", local_co_ns_n);

        JsonHelper.putBool(jsonWriter, "loc_co_s", local_co_s);
        JsonHelper.putInt(jsonWriter, "loc_co_s_x", local_co_s_x);
        JsonHelper.putInt(jsonWriter, "loc_co_s_n", local_co_s_n);

        JsonHelper.putBool(jsonWriter, "loc_tv", local_tv);
        JsonHelper.putInt(jsonWriter, "loc_tv_x", local_tv_x);
        JsonHelper.putInt(jsonWriter, "loc_tv_n", local_tv_n);

        JsonHelper.putBool(jsonWriter, "loc_v", local_v);
        JsonHelper.putInt(jsonWriter, "loc_v_x", local_v_x);
        JsonHelper.putInt(jsonWriter, "loc_v_n", local_v_n);

        JsonHelper.putBool(jsonWriter, "on_co_ns", online_co_ns);
        JsonHelper.putInt(jsonWriter, "on_co_ns_x", online_co_ns_x);
        JsonHelper.putInt(jsonWriter, "on_co_ns_n", online_co_ns_n);


        JsonHelper.putBool(jsonWriter, "on_co_s", online_co_s);
        JsonHelper.putInt(jsonWriter, "on_co_s_x", online_co_s_x);
        JsonHelper.putInt(jsonWriter, "on_co_s_n", online_co_s_n);

        JsonHelper.putBool(jsonWriter, "on_tv", online_tv);
        JsonHelper.putInt(jsonWriter, "on_tv_x", online_tv_x);
        JsonHelper.putInt(jsonWriter, "on_tv_n", online_tv_n);

        JsonHelper.putBool(jsonWriter, "on_v", online_v);
        JsonHelper.putInt(jsonWriter, "on_v_x", online_v_x);
        JsonHelper.putInt(jsonWriter, "on_v_n", online_v_n);
    }
}
