/*
 * Holds one hardware row for a list, filled by update(Cursor) from twelve positional columns.
 * Brand, platforms and labels arrive as aggregated strings: entries are separated by "###", and
 * HardwareListViewObject_Brand, _Platform or _Label parses each entry from ":::"-separated fields.
 * getPlatformString and toString build display text from the parsed values.
 */
package com.cylavio.world.Objects.Views.ListViews;

import android.database.Cursor;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Views.ListViews.Base.ImageListViewObject;

import java.util.ArrayList;
import java.util.List;

public class HardwareListViewObject extends ImageListViewObject {
    // Exposed variables
    public String name;
    public String description_short;
    public List<HardwareListViewObject_Platform> platforms;
    public List<HardwareListViewObject_Label> labels;
    public int numberOfItems;
    public HardwareListViewObject_Brand brand;
    public String edition;
    public float sell_price;

    public HardwareListViewObject(Cursor cursor) {
        update(cursor);
    }

    // Methods
    public String getPlatformString() {
        App.h.sortDefault(platforms);
        return App.h.join(platforms);
    }

    @Override
    public String toString() {
        // With name "Console" and edition "Slim" this gives "Console (Slim)"; a null or empty
        // edition gives the name alone.
        if (App.h.isNullOrEmpty(edition)) {
            return name;
        } else {
            return String.format("%s (%s)", name, edition);
        }
    }

    public void update(Cursor cursor) {
        id = cursor.getInt(0);
        name = cursor.getString(1);
        description_short = cursor.getString(2);
        image_url_small = cursor.getString(3);
        image_url_thumb = cursor.getString(4);
        image_filename = cursor.getString(5);
        String aggregatedPlatformsString = cursor.getString(6);
        String aggregatedLabelsString = cursor.getString(7);
        numberOfItems = cursor.getInt(8);
        edition = cursor.getString(9);
        String brandData = cursor.getString(10);
        sell_price = cursor.getFloat(11);

        // When the brand column is null or empty, brand is not assigned and keeps its previous
        // value, which is null for a new object.
        if (!App.h.isNullOrEmpty(brandData)) {
            brand = new HardwareListViewObject_Brand(brandData);
        }

        // Both lists are rebuilt on every update, so an empty aggregate yields an empty list
        // rather than null.
        platforms = new ArrayList<>();
        if (!App.h.isNullOrEmpty(aggregatedPlatformsString)) {
            for (String platformString : aggregatedPlatformsString.split("###")) {
                platforms.add(new HardwareListViewObject_Platform(platformString));
            }
        }

        labels = new ArrayList<>();
        if (!App.h.isNullOrEmpty(aggregatedLabelsString)) {
            for (String labelString : aggregatedLabelsString.split("###")) {
                labels.add(new HardwareListViewObject_Label(labelString));
            }
        }
    }

    /**
     * Copies list and brand references, so both objects share them afterwards. id and sell_price
     * are not copied, and a null copy throws NullPointerException.
     */
    public void update(HardwareListViewObject copy) {
        name = copy.name;
        description_short = copy.description_short;
        image_url_small = copy.image_url_small;
        image_url_thumb = copy.image_url_thumb;
        image_filename = copy.image_filename;
        platforms = copy.platforms;
        labels = copy.labels;
        numberOfItems = copy.numberOfItems;
        edition = copy.edition;
        brand = copy.brand;
    }
}
