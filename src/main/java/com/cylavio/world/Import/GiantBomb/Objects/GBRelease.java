package com.cylavio.world.Import.GiantBomb.Objects;

import com.cylavio.world.App;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Giant Bomb release of a game on one platform in one region. Game details carry only the
 * reference fields; the releases list also has the date, platform and region.
 */
public class GBRelease {
    public long gb_id;
    public String name;
    public String api_detail_url;
    public String site_detail_url;
    public long platform_gb_id;
    public long region_gb_id;
    public Date release_date;

    public GBRelease(JSONObject obj) throws JSONException {
        gb_id = App.h.getLong(obj, "id");
        name = App.h.getString(obj, "name");
        api_detail_url = App.h.getString(obj, "api_detail_url");
        site_detail_url = App.h.getString(obj, "site_detail_url");

        if (obj.has("platform") && !obj.isNull("platform"))
            platform_gb_id = App.h.getLong(obj.getJSONObject("platform"), "id");
        if (obj.has("region") && !obj.isNull("region"))
            region_gb_id = App.h.getLong(obj.getJSONObject("region"), "id");

        // "YYYY-MM-DD hh:mm:ss"; otherwise the expected year, month and day, 1 when missing.
        String date = App.h.getString(obj, "release_date");
        if (!App.h.isNullOrEmpty(date)) {
            release_date = App.h.convertToDate(date.split(" ")[0], "yyyy-MM-dd", null);
        } else if (obj.has("expected_release_year") && !obj.isNull("expected_release_year")) {
            release_date = App.h.convertToDate(String.format("%s-%s-%s", obj.getInt("expected_release_year"),
                    obj.optInt("expected_release_month", 1), obj.optInt("expected_release_day", 1)), "yyyy-M-d", null);
        }
    }
}
