/*
 * Shared logic for the collectable catalogs. It reports whether a type is unlocked or ad free from
 * App.products and App.h, and limits saving for locked types by the record count in App.db. It
 * also writes the chosen items, with their stored notes and state, to a timestamped CSV file that
 * is then shared, and finds a single catalog item by type, subtype and id in the results
 * singletons.
 */
package com.cylavio.world.Modules.CollectablesModule;

import android.app.Activity;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule.Enumerations.CollectableStates;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects.AmiiboResults;
import com.cylavio.world.Modules.CollectablesModule._Collectables.DisneyInfinity.Objects.DisneyInfinityResults;
import com.cylavio.world.Modules.CollectablesModule._Collectables.LegoDimensions.Objects.LegoDimensionsResults;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects.SkylandersResults;
import com.cylavio.world.Modules.Common.CommonHelper;
import com.cylavio.world.Modules.ExportModule.ExportHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectableHelper {
    /**
     * Without ad-free access a type may hold at most this many stored records: a count of 14 still
     * allows a save, while 15 refuses it.
     */
    public static final int FREE_COUNT = 15;
    private static final String CLASS_NAME = "CollectableHelper";

    /**
     * Having the pro app installed makes every type ad free; otherwise it depends on that type's
     * purchase.
     */
    public static boolean isAdFree(int typeId) {
        return App.h.isProInstalled()
                || CollectableHelper.isUnlocked(typeId);
    }

    // Type ids: 1 = Disney Infinity, 2 = Lego Dimensions, 3 = Amiibo, 4 = Skylanders
    public static boolean isUnlocked(int typeId) {
        switch (typeId) {
            case 1:
                return App.products.hasDisneyInfinityUnlocked();
            case 2:
                return App.products.hasLegoDimensionsUnlocked();
            case 3:
                return App.products.hasAmiiboUnlocked();
            case 4:
                return App.products.hasSkylandersUnlocked();
            default:
                // An unknown type is logged and treated as locked.
                App.h.logWarn(CLASS_NAME, "isUnlocked", "Invalid type id: " + typeId);
                return false;
        }
    }

    /**
     * The database count is queried only when the type is not ad free.
     */
    public static boolean isAllowedToSave(boolean isAdFree, int typeId) {
        return isAdFree
                || App.db.getCollectableDataCount(typeId) < FREE_COUNT;
    }

    public static void export(Activity a, String productPrefix, List<Collectable> items, int typeId, int subTypeId, CollectableStates exportType) {
        List<String[]> data = new ArrayList<>();
        // The header has four columns for All and two for any other state, and each data row below
        // is built with the same count.
        if (exportType == CollectableStates.All)
            data.add(new String[] {"name", "notes", "owned", "wishlist"});
        else
            data.add(new String[] {"name", "notes"});

        CollectableData collectableData;
        // Each item passed in gets a row in list order regardless of its stored state, so the
        // caller's list decides what is exported.
        for (Collectable c : items) {
            // Null when nothing is stored for the item; its notes are then empty and both flags
            // read "no".
            collectableData = App.db.getCollectableData(typeId, subTypeId, c.id);

            // Stored state: 1 = owned, 2 = wishlist
            if (exportType == CollectableStates.All)
                data.add(new String[] {
                        c.getLine1(),
                        collectableData != null ? collectableData.notes : "",
                        (collectableData != null && collectableData.state == 1) ? "yes" : "no",
                        (collectableData != null && collectableData.state == 2) ? "yes" : "no"
                });
            else
                data.add(new String[] {
                        c.getLine1(),
                        collectableData != null ? collectableData.notes : ""
                });
        }

        String suffix;
        // Wishlist gives "wishlist", All gives "all", and every other state falls back to "owned".
        switch (exportType) {
            case Wishlist:
                suffix = "wishlist";
                break;
            case All:
                suffix = "all";
                break;
            default:
                suffix = "owned";
        }

        try {
            // The name follows prefix_suffix_yyyyMMdd_HHmmss.csv, so separate exports of the same
            // product get different names unless they fall in the same second.
            final String filename = App.h.getExportFileLocation("", String.format("%s_%s_%s.csv", productPrefix, suffix, App.h.getDateFormat("yyyyMMdd_HHmmss").format(new Date())));

            ExportHelper.export(filename, data);

            File shareFile = new File(filename);
            String subject;

            // A backslash is tried when there is no forward slash; with neither, the whole name is
            // used.
            int slashIndex = filename.lastIndexOf("/");
            if (slashIndex < 0) slashIndex = filename.lastIndexOf("\\");

            // The substring keeps the separator, so "/dir/p_all_x.csv" gives a subject ending in
            // "/p_all_x.csv".
            subject = "100 Games world Share: " + filename.substring((slashIndex >= 0 ? slashIndex : 0));

            App.h.shareFile(a, shareFile, subject, "Generated with 100 Games world (http://games.example/app)");
        } catch (IOException e) {
            // Only IOException is caught; it is logged and nothing is shared.
            App.h.logException(CLASS_NAME, e);
        }
    }

    /**
     * The list URL asks for images limited to 256 pixels high at quality 80, which is smaller than
     * the detail URL's 512 at quality 90.
     */
    public static String getBaseImageListUrl() {
        return "http://res.cloudinary.com/YOUR_CLOUD_NAME/image/upload/c_limit,fl_png8,h_256,q_80";
    }

    public static String getBaseImageDetailUrl() {
        return "http://res.cloudinary.com/YOUR_CLOUD_NAME/image/upload/c_limit,h_512,q_90";
    }

    public static Collectable getItem(int typeId, int subtypeId, final int id) {
        // Valid subtypes are 1 to 4 for type 1, 1 to 5 for type 2, 1 to 3 for type 3 and 1 to 6
        // for type 4; any other subtype leaves this null.
        List<? extends Collectable> results = null;
        switch (typeId) {
            case 1:
                if (subtypeId == 1)
                    results = DisneyInfinityResults.getInstance().characters;
                else if (subtypeId == 2)
                    results = DisneyInfinityResults.getInstance().playsets;
                else if (subtypeId == 3)
                    results = DisneyInfinityResults.getInstance().power_discs;
                else if (subtypeId == 4)
                    results = DisneyInfinityResults.getInstance().toy_box_games;
                break;
            case 2:
                if (subtypeId == 1)
                    results = LegoDimensionsResults.getInstance().story_packs;
                else if (subtypeId == 2)
                    results = LegoDimensionsResults.getInstance().level_packs;
                else if (subtypeId == 3)
                    results = LegoDimensionsResults.getInstance().team_packs;
                else if (subtypeId == 4)
                    results = LegoDimensionsResults.getInstance().poly_packs;
                else if (subtypeId == 5)
                    results = LegoDimensionsResults.getInstance().fun_packs;
                break;
            case 3:
                if (subtypeId == 1)
                    results = AmiiboResults.getInstance().characters;
                else if (subtypeId == 2)
                    results = AmiiboResults.getInstance().cards;
                else if (subtypeId == 3)
                    results = AmiiboResults.getInstance().sport_cards;
                break;
            case 4:
                if (subtypeId == 1)
                    results = SkylandersResults.getInstance().adventures;
                else if (subtypeId == 2)
                    results = SkylandersResults.getInstance().cars;
                else if (subtypeId == 3)
                    results = SkylandersResults.getInstance().characters;
                else if (subtypeId == 4)
                    results = SkylandersResults.getInstance().creation_crystals;
                else if (subtypeId == 5)
                    results = SkylandersResults.getInstance().magic_items;
                else if (subtypeId == 6)
                    results = SkylandersResults.getInstance().traps;
                break;
            default:
                // An unknown type is logged and returns null without touching any results list.
                App.h.logDebug(CLASS_NAME, "getItem", String.format("INVALID CALL. TypeId: %s. SubtypeId: %s. ItemId: %s", typeId, subtypeId, id));
                return null;
        }

        if (results == null) return null;

        // The instanceof test also rejects null entries before the cast compares ids.
        return CommonHelper.findFirst(results, x -> x instanceof Collectable && ((Collectable)x).id == id);
    }
}
