/*
 * Turns one Giant Bomb release object into its detail URL and a date, which is used to pick the
 * earliest release.
 */
package com.cylavio.world.Import.GiantBomb.Objects;

import com.cylavio.world.App;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Giant Bomb release of a game on one platform in one region.
 */
public class GBRelease {
    public String api_detail_url;
    public Date release_date;

    public GBRelease(JSONObject obj) throws JSONException {
        api_detail_url = App.h.getString(obj, "api_detail_url");

        // "YYYY-MM-DD hh:mm:ss"; otherwise the expected year, month and day, 1 when missing.
        String date = App.h.getString(obj, "release_date");
        if (!App.h.isNullOrEmpty(date)) {
            // Only the part before the first space is parsed; for example "2017-03-03 00:00:00"
            // gives 3 March 2017.
            release_date = App.h.convertToDate(date.split(" ")[0], "yyyy-MM-dd", null);
        } else if (obj.has("expected_release_year") && !obj.isNull("expected_release_year")) {
            // Example: year 2018 with no month or day gives "2018-1-1", that is 1 January 2018.
            // The single-letter pattern accepts months and days of one or two digits.
            release_date = App.h.convertToDate(String.format("%s-%s-%s", obj.getInt("expected_release_year"),
                    obj.optInt("expected_release_month", 1), obj.optInt("expected_release_day", 1)), "yyyy-M-d", null);
        }
    }
}
