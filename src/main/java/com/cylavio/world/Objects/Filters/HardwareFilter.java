/*
 * Holds hardware filter choices and round-trips them through a JSON string. load parses id strings
 * with App.h.parseIds, looks each id up through App.db and appends the result to the matching list
 * without clearing it first, so call reset before reloading into the same instance. toString
 * writes the reverse. Price ranges are kept as "min;max" text and are left out while unset.
 */
package com.cylavio.world.Objects.Filters;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Brand;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HardwareFilter {

    /**
     * Used as the tag when logging JSON errors.
     */
    public static String CLASS_NAME = "HardwareFilter";

    /******** PUBLIC PROPERTIES ********/
    public boolean isWishlistItem = false;
    public RangeFloat sell_price = new RangeFloat();
    public RangeFloat purchase_price = new RangeFloat();
    public List<Label> labels_excluded = new ArrayList<>();
    public List<Brand> brands = new ArrayList<>();
    public List<Platform> platforms = new ArrayList<>();
    public List<Label> labels = new ArrayList<>();

    /**
     * isWishlistItem is not checked, so a filter that sets only the wishlist flag reports no
     * filter.
     */
    public boolean hasFilter() {
        if (labels_excluded.size() > 0)
            return true;
        if (brands.size() > 0)
            return true;
        if (sell_price.hasValues())
            return true;
        if (purchase_price.hasValues())
            return true;
        if (platforms.size() > 0)
            return true;
        if (labels.size() > 0)
            return true;
        return false;
    }

    public void load(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // Read with getBoolean, so a missing "is_wishlist" key throws and the catch below
            // skips every later key. Lists filled before an exception stay partly loaded.
            this.isWishlistItem = obj.getBoolean("is_wishlist");
            if (obj.has("brandIds")) {
                List<Integer> ids = App.h.parseIds(obj.getString("brandIds"));
                for (int id : ids)
                    brands.add(App.db.getById(Brand.class, id));
            }
            if (obj.has("labelIds")) {
                List<Integer> ids = App.h.parseIds(obj.getString("labelIds"));
                for (int id : ids)
                    labels.add(App.db.getById(Label.class, id));
            }
            if (obj.has("platformIds")) {
                List<Integer> ids = App.h.parseIds(obj.getString("platformIds"));
                for (int id : ids)
                    platforms.add(App.db.getById(Platform.class, id));
            }
            if (obj.has("labelIds_excluded")) {
                List<Integer> ids = App.h.parseIds(obj.getString("labelIds_excluded"));
                for (int id : ids)
                    labels_excluded.add(App.db.getById(Label.class, id));
            }
            // RangeFloat.loadJson can throw parse or index errors, which the JSONException handler
            // below does not catch.
            if (obj.has("sell_price"))
                sell_price.loadJson(obj.getString("sell_price"));
            if (obj.has("purchase_price"))
                purchase_price.loadJson(obj.getString("purchase_price"));
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
        }
    }

    /**
     * Leaves isWishlistItem unchanged; only the lists and price ranges are cleared.
     */
    public void reset() {
        brands.clear();
        platforms.clear();
        labels.clear();
        labels_excluded.clear();
        sell_price.clear();
        purchase_price.clear();
    }

    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("is_wishlist", isWishlistItem);
            // Brand, label and platform ids are written even when their lists are empty. Excluded
            // labels and price ranges are written only when set.
            obj.put("brandIds", App.h.joinIds(brands));
            obj.put("labelIds", App.h.joinIds(labels));
            obj.put("platformIds", App.h.joinIds(platforms));
            if (labels_excluded.size() > 0)
                obj.put("labelIds_excluded", App.h.joinIds(labels_excluded));
            if (sell_price.hasValues())
                obj.put("sell_price", sell_price.toJson());
            if (purchase_price.hasValues())
                obj.put("purchase_price", purchase_price.toJson());
            return obj.toString();
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
        }
        // Reached only when JSONObject rejects a value, so callers can receive null.
        return null;
    }

    /******** PUBLIC CLASSES ********/
    public class RangeFloat {

        /******** PRIVATE PROPERTIES ********/
        private float minimum = -1;
        private float maximum = -1;

        public void clear() {
            this.minimum = -1;
            this.maximum = -1;
        }

        public float getMaximum() {
            return this.maximum;
        }

        public float getMinimum() {
            return this.minimum;
        }

        public boolean hasMaximum() {
            return this.maximum > -1;
        }

        public boolean hasMinimum() {
            return this.minimum > -1;
        }

        public boolean hasValues() {
            return hasMinimum() || hasMaximum();
        }

        public void loadJson(String json) {
            // Expects the "min;max" form written by toJson. For example, "10.0;-1.0" gives a
            // minimum of 10 and no maximum. Text without a semicolon throws
            // ArrayIndexOutOfBoundsException.
            String[] values = json.split(";");
            this.minimum = Float.parseFloat(values[0]);
            this.maximum = Float.parseFloat(values[1]);
        }

        public void setValues(float minimum, float maximum) {
            this.minimum = minimum;
            this.maximum = maximum;
        }

        public String toJson() {
            // %s formats each float as Float.toString does, for example "10.0;-1.0", which
            // parseFloat in loadJson reads back.
            return String.format("%s;%s", this.minimum, this.maximum);
        }
    }
}
