/*
 * Parses one Giant Bomb accessory JSON object into public fields and copies them onto a Hardware
 * entity. The constructor reads everything once, and updateHardware then overwrites the entity and
 * stamps it as imported now.
 */
package com.cylavio.world.Import.GiantBomb.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Hardware;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GBAccessory {
    public Long gb_id;
    public String name;
    public String api_detail_url;
    public String site_detail_url;
    public String description;
    public String description_short;
    public GBImage image;

    /**
     * The JSON "deck" value becomes description_short. The image stays null when its key is absent
     * or JSON null.
     */
    public GBAccessory(JSONObject obj) throws JSONException {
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
     * Assigns every field unconditionally, so null parsed values replace stored ones. hw is not
     * saved here.
     */
    public void updateHardware(Hardware hw) {
        hw.gb_id = gb_id;
        hw.name = name;

        hw.gb_imported_detail = true;
        hw.gb_site_detail_url = site_detail_url;
        hw.gb_imported_on = new Date();
        hw.gb_api_detail_url = api_detail_url;
        hw.description = description;
        hw.description_short = description_short;

        // Without an image the entity keeps its current image URLs. super_url fills the large
        // slot.
        if (image != null) {
            hw.image_url_thumb = image.thumb_url;
            hw.image_url_small = image.small_url;
            hw.image_url_medium = image.medium_url;
            hw.image_url_large = image.super_url;
        }
    }
}
