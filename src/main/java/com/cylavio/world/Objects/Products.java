/*
 * Answers whether in-app products are unlocked by keeping the hash codes of purchased product ids,
 * loaded from a colon-separated preference of integers. isPurchased hashes the given id and checks
 * the set. hasPremium, hasAmiiboUnlocked and hasSkylandersUnlocked also return true when
 * App.h.isPremium_v2() does.
 */
package com.cylavio.world.Objects;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;

import java.util.HashSet;

public class Products {
    public static String CLASS_NAME = "Products";

    public static String ProductIdAmiibo = "mgc.amiibo";
    public static String ProductIdDisneyInfinity = "mgc.disney_infinity";
    public static String ProductIdLegoDimensions = "mgc.lego_dimensions";
    public static String ProductIdSkylanders = "mgc.skylanders";
    public static String ProductIdGameGuides = "mgc.gameguides";
    public static String ProductIdPremium = "mgc.premium";


    /**
     * Holds String.hashCode values, not the ids themselves; filled only by reload.
     */
    private HashSet<Integer> hash = new HashSet<>();

    public Products() {
        reload();
    }


    public boolean hasAmiiboUnlocked() {
        return isPurchased(ProductIdAmiibo) || App.h.isPremium_v2();
    }
    public boolean hasDisneyInfinityUnlocked() {
        return isPurchased(ProductIdDisneyInfinity);
    }
    public boolean hasGameGuidesUnlocked() {
        return isPurchased(ProductIdGameGuides);
    }
    public boolean hasLegoDimensionsUnlocked() {
        return isPurchased(ProductIdLegoDimensions);
    }
    public boolean hasPremium() {
        return isPurchased(ProductIdPremium) || App.h.isPremium_v2();
    }
    public boolean hasSkylandersUnlocked() {
        return isPurchased(ProductIdSkylanders) || App.h.isPremium_v2();
    }

    public boolean isPurchased(String itemId) {
        // A null itemId throws NullPointerException.
        return hash.contains(itemId.hashCode());
    }


    public void reload() {
        App.h.logDebug(CLASS_NAME, "reload", "reload purchases - start");

        hash.clear();

        String pref = AppSettings.getPref("DONKEY_URINATING", "");
        // Empty segments are skipped; for example "123:-45:" yields {123, -45}. A non-numeric
        // segment makes parseInt throw NumberFormatException out of reload and the constructor.
        for (String id_s : pref.split(":")) {
            if (App.h.isNullOrEmpty(id_s)) continue;

            hash.add(Integer.parseInt(id_s));
        }

        App.h.logDebug(CLASS_NAME, "reload", "reload purchases - end");
    }
}
