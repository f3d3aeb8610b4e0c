/*
 * Turns numeric region ids from two sources into Regions values, and Regions into display text.
 * IGDB ids come from a JSON field and the user's region comes from the MY_REGION app setting. Each
 * source numbers regions its own way, so each has its own switch: Europe is 1 from IGDB but 2 from
 * the setting. Any id missing from a table becomes Unknown, including the 0 fallback used when the
 * field or setting is absent.
 */
package com.cylavio.world.Modules.SearchModule.Enumerations;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionsHelper {

    public static Regions getRegionFromIgdbJson(JSONObject jsonObject, String field_name) throws JSONException {
        // 0 is passed as the fallback value, and 0 matches no case below, so an absent field ends
        // as Unknown.
        int igdb_region_id = JsonHelper.getInt(jsonObject, field_name, 0);
        return getRegionFromIgdbRegionId(igdb_region_id);
    }

    public static Regions getRegionFromIgdbRegionId(int igdb_region_id) {
        // Only ids 1 through 8 are recognized, and Worldwide is reachable only from this IGDB
        // table, not from the setting table below.
        switch (igdb_region_id) {
            case 1:
                return Regions.Europe;
            case 2:
                return Regions.North_America;
            case 3:
                return Regions.Australia;
            case 4:
                return Regions.New_Zealand;
            case 5:
                return Regions.Japan;
            case 6:
                return Regions.China;
            case 7:
                return Regions.Asia;
            case 8:
                return Regions.Worldwide;
            default:
                return Regions.Unknown;
        }
    }

    public static Regions getRegionFromMgcDb() {
        // The setting falls back to 0, which the setting table maps to Unknown.
        int mgc_region_id = AppSettings.getInt("MY_REGION", 0);
        return getRegionFromMgcRegionId(mgc_region_id);
    }

    public static Regions getRegionFromMgcRegionId(int mgc_region_id) {
        // The ids are sparse (1, 2, 6, 11, 101, 102, 103), so they cannot be read as offsets: 11
        // gives Australia here, while IGDB's Australia is 3.
        switch (mgc_region_id) {
            case 1:
                return Regions.North_America;
            case 2:
                return Regions.Europe;
            case 6:
                return Regions.Asia;
            case 11:
                return Regions.Australia;
            case 101:
                return Regions.Japan;
            case 102:
                return Regions.China;
            case 103:
                return Regions.New_Zealand;
            default:
                return Regions.Unknown;
        }
    }

    /**
     * Unknown, and any value without a case, gives the empty string.
     */
    public static String getRegionShortText(Regions region) {
        switch (region) {
            case North_America:
                return "NA";
            case Europe:
                return "EU";
            case Japan:
                return "JP";
            case Asia:
                return "AS";
            case New_Zealand:
                return "NZ";
            case Australia:
                return "AU";
            case China:
                return "CH";
            case Worldwide:
                return "World";
            default:
                return "";
        }
    }


    /**
     * Passes the id straight to App.h; neither switch above is used here.
     */
    public static String getRegionText(int igdb_region_id) {
        return App.h.getRegionText(igdb_region_id);
    }
}
