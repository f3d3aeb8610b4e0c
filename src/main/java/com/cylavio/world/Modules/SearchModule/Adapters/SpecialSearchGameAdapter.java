/*
 * Extends the game search results adapter so that a result counts as owned only when a collection
 * game with the same cleaned title shares at least one platform with it.
 * refreshOwnedAndWishlistHash reloads from the database a map from cleaned owned titles to their
 * platform names. isOwned looks a result up in that map and compares platforms after mapping them
 * through ImportHelper.getGBPlatform. When the collection changes, the event handler reloads the
 * map and then asks the list to redraw.
 */
package com.cylavio.world.Modules.SearchModule.Adapters;

import android.app.Activity;

import com.cylavio.world.App;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGamePlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResult;
import com.cylavio.world.Objects.Bus.GamesChangedEvent;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;

public class SpecialSearchGameAdapter extends SearchGameAdapter {
    /**
     * Map of all owned game-titles with clean title (ImportHelper.cleanExtended) as keys and list of its platforms as values
     */
    private HashMap<String, List<String>> ownedByGameTitleHashPlatforms;


    public SpecialSearchGameAdapter(Activity activity, List<ListGameResult> items, OnSearchGameAdapterActions onSearchGameAdapterActions) {
        super(activity, items, onSearchGameAdapterActions);
    }

    /**
     * Returns true when any entry of one array equals any entry of the other under App.h.isEqual;
     * a null array counts as empty, so {"PC"} against null gives false.
     */
    private boolean isMatch(String[] platforms1, String[] platforms2) {
        if (platforms1 == null) {
            platforms1 = new String[]{};
        }

        if (platforms2 == null) {
            platforms2 = new String[]{};
        }

        for (String list_game_platform : platforms1) {
            for (String owned_game_platform : platforms2) {
                if (App.h.isEqual(list_game_platform, owned_game_platform)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Collection changed, reload owned list
     */
    @Override
    @Subscribe
    public void OnCollectionChangedEventHandler(GamesChangedEvent event) {
        App.h.logDebug(CLASS_NAME, "OnCollectionChangedEventHandler", String.format("GamesChangedEvent, ids: %s, dbAction: %s", App.h.join(event.idList, ", "), event.dbAction.toString()));
        // The map is reloaded before notifyDataSetChanged, so rows rebound afterwards see the
        // updated collection.
        refreshOwnedAndWishlistHash();
        notifyDataSetChanged();
    }

    @Override
    protected boolean isOwned(ListGameResult item) {
        // The same cleaning is used for the map keys, so titles that differ only in what
        // cleanExtended strips still match.
        String clean_title = ImportHelper.cleanExtended(item.game_name);
        if (ownedByGameTitleHashPlatforms.containsKey(clean_title)) {
            for (ListGamePlatformResult list_game_platform : item.platforms) {
                String[] gbGamePlatform = ImportHelper.getGBPlatform(list_game_platform.name);
                // A platform with no mapping is compared by its raw name, so a result on an
                // unmapped platform still matches an owned copy stored under that same name.
                if (gbGamePlatform == null) {
                    gbGamePlatform = new String[]{list_game_platform.name};
                }

                // The loops stop at the first matching pair; a title that is found but shares no
                // platform falls through to false.
                for (String owned_game_platform : ownedByGameTitleHashPlatforms.get(clean_title)) {
                    String[] gbOwnedGamePlatform = ImportHelper.getGBPlatform(owned_game_platform);
                    if (gbOwnedGamePlatform == null) {
                        gbOwnedGamePlatform = new String[]{owned_game_platform};
                    }

                    if (isMatch(gbGamePlatform, gbOwnedGamePlatform)) {
                        return true;
                    }

                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    protected void refreshOwnedAndWishlistHash() {
        // The base refresh runs first, and then this class adds its title-to-platforms map.
        super.refreshOwnedAndWishlistHash();
        ownedByGameTitleHashPlatforms = App.db.getOwnedGameTitlesPlusPlatformList();
    }
}
