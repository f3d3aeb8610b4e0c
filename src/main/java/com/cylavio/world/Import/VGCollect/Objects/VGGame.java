/*
 * Holds one game read from a vgcollect collection page. It adds platform text, notes, image link,
 * region, purchase date and price, and cart, box, manual and other flags to the fields ImportGame
 * already carries. When reading JSON, the two-argument loadFrom override matches each of these ten
 * keys and hands any other key to ImportGame. saveTo writes the base fields and then the same ten
 * keys, so the written JSON can be read back. getSubtext and toString use the platform and region
 * for display.
 */
package com.cylavio.world.Import.VGCollect.Objects;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.App;
import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.JsonHelper;

import java.io.IOException;
import java.util.Date;

public class VGGame extends ImportGame {
    /**
     * The text fields start empty, but loadFrom stores whatever JsonHelper.getString returns, with
     * null as its default.
     */
    public String platform_text = "";
    public String notes = "";
    public String image_url = "";
    public String region_text = "";
    /**
     * Stays null when no date was read or parsed.
     */
    public Date purchased_date;
    /**
     * Zero stands for no recorded price, since parseGames skips a price of "0.00".
     */
    public float purchased_price;
    public boolean cart;
    public boolean box;
    public boolean manual;
    public boolean other;

    public VGGame() {
    }

    public VGGame(JsonReader reader) throws IOException {
        this();
        loadFrom(reader);
    }

    @Override
    public String getSubtext() {
        return platform_text;
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case "platform_text":
                platform_text = JsonHelper.getString(reader, null);
                return true;
            case "notes":
                notes = JsonHelper.getString(reader, null);
                return true;
            case "image_url":
                image_url = JsonHelper.getString(reader, null);
                return true;
            case "region_text":
                region_text = JsonHelper.getString(reader, null);
                return true;
            case "purchased_date":
                purchased_date = JsonHelper.getDate(reader, null);
                return true;
            case "purchased_price":
                purchased_price = JsonHelper.getFloat(reader, 0f);
                return true;
            case "cart":
                cart = JsonHelper.getBool(reader, false);
                return true;
            case "box":
                box = JsonHelper.getBool(reader, false);
                return true;
            case "manual":
                manual = JsonHelper.getBool(reader, false);
                return true;
            case "other":
                other = JsonHelper.getBool(reader, false);
                return true;
        }

        return super.loadFrom(reader, name);
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        // Base fields are written first, and each key here matches a case in loadFrom.
        super.saveTo(writer);
        JsonHelper.putString(writer, "platform_text", (platform_text));
        JsonHelper.putString(writer, "notes", (notes));
        JsonHelper.putString(writer, "image_url", (image_url));
        JsonHelper.putString(writer, "region_text", (region_text));
        JsonHelper.putDate(writer, "purchased_date", (purchased_date));
        JsonHelper.putFloat(writer, "purchased_price", (purchased_price));
        JsonHelper.putBool(writer, "cart", (cart));
        JsonHelper.putBool(writer, "box", (box));
        JsonHelper.putBool(writer, "manual", (manual));
        JsonHelper.putBool(writer, "other", (other));
    }

    @Override
    public String toString() {
        // With name "Halo" and region "EU" the result is "Halo (EU)"; an empty region gives the
        // bare name.
        if (App.h.isNullOrEmpty(this.region_text))
            return this.name;

        return String.format("%s (%s)", this.name, this.region_text);
    }
}
