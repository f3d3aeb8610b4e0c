/*
 * Keeps one shared set of share flags, loaded lazily from the "CLEVER_GAMER_OPTIONS" preference
 * and written back by save. getOptions caches the instance in a static field, so callers change
 * that same object and then call save to persist it.
 */
package com.cylavio.world.Modules.CloudShareModule.Objects;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;

/**
 * holds the share options
 */
public class CloudShareOptions {

    /**
     * These defaults apply when no stored JSON exists or parsing it fails.
     */
    public boolean shareCollection = true;
    public boolean shareWishlist = true;
    public boolean shareNotes = true;
    public boolean sharePurchasedPrices = true;
    public boolean shareSellPrices = true;

    private static CloudShareOptions options = null;


    public static CloudShareOptions getOptions() {
        if (options != null){
            return options;
        }

        String json = AppSettings.getPref("CLEVER_GAMER_OPTIONS", null);
        // A null or empty preference skips parsing; a parse exception is printed and falls through
        // to the defaults below.
        if (!App.h.isNullOrEmpty(json)) {
            try {
                options = (CloudShareOptions) App.h.convertFromJsonString(CloudShareOptions.class, json);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        if (options == null) {
            options = new CloudShareOptions();
        }

        return options;
    }

    /**
     * Does nothing until getOptions has run once, because only getOptions sets the cached
     * instance.
     */
    public static void save() {
        if (CloudShareOptions.options != null) {
            String json = App.h.convertToJsonString(CloudShareOptions.options);
            AppSettings.savePref("CLEVER_GAMER_OPTIONS", json);
        }
    }
}
