/*
 * Prepares game and hardware lists for display. It can drop games that appear only once, drop
 * games that friends lack, collapse entries with the same cleaned title into one merged main
 * entry, and pick the adapter class for the chosen view mode. Each filter copies the list before
 * removing items, so the caller's list keeps its size. The items themselves are shared, though, so
 * merging and the platforms field change objects that the original list also holds. Titles are
 * compared through AppHelper.cleanTitleForUniqueGames.
 */
package com.cylavio.world.UI;

import android.app.Activity;
import android.widget.ListAdapter;

import com.cylavio.world.App;
import com.cylavio.world.AppHelper;
import com.cylavio.world.Enumerations.GroupGamesBy;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.ViewGamesAs;
import com.cylavio.world.Enumerations.ViewHardwareAs;
import com.cylavio.world.Objects.Filters.GameFilter;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.HardwareView;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.UI.Adapters.GameCoversAdapter;
import com.cylavio.world.UI.Adapters.GameGridAdapter;
import com.cylavio.world.UI.Adapters.GameListAdapter;
import com.cylavio.world.UI.Adapters.HardwareGridAdapter;
import com.cylavio.world.UI.Adapters.HardwareListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UIHelper {

    public interface SelectOperation {
        void operation(GameListViewObject game);
    }

    /**
     * Folds secondary into main without overwriting values main already has. Scores, playtime,
     * prices and image fields are copied only when main's are unset, the rating takes the higher
     * value, collector flags are OR'ed, counts are summed and notes are appended. It returns at
     * once when both have the same id, so counts are not doubled for one game.
     */
    public static void addInfoToMainWhenNeeded(GameListViewObject main, GameListViewObject secondary) {
        if (main.id == secondary.id)
            return;

        if (main.mc_score <= 0 && secondary.mc_score > 0)
            main.mc_score = secondary.mc_score;


        if (main.hltb_main_story <= 0 && secondary.hltb_main_story > 0)
            main.hltb_main_story = secondary.hltb_main_story;

        // Keeps the higher rating, so ratings of 3 and 4 become 4.
        if (main.user_rating < secondary.user_rating)
            main.user_rating = secondary.user_rating;


        if (!main.collector_has_box && secondary.collector_has_box)
            main.collector_has_box = secondary.collector_has_box;

        if (!main.collector_has_digital && secondary.collector_has_digital)
            main.collector_has_digital = secondary.collector_has_digital;

        if (!main.collector_has_disc_or_card && secondary.collector_has_disc_or_card)
            main.collector_has_disc_or_card = secondary.collector_has_disc_or_card;

        if (!main.collector_has_manual && secondary.collector_has_manual)
            main.collector_has_manual = secondary.collector_has_manual;

        if (!main.collector_has_other && secondary.collector_has_other)
            main.collector_has_other = secondary.collector_has_other;

        if (!main.collector_is_complete_in_box && secondary.collector_is_complete_in_box)
            main.collector_is_complete_in_box = secondary.collector_is_complete_in_box;

        if (!main.collector_is_sealed && secondary.collector_is_sealed)
            main.collector_is_sealed = secondary.collector_is_sealed;

        // Notes are joined with no separator, so "a" then "b" becomes "ab"; an unset main note is
        // first set to an empty string.
        if (!App.h.isNullOrEmpty(secondary.notes)) {
            if (App.h.isNullOrEmpty(main.notes))
                main.notes = "";
            main.notes += secondary.notes;
        }

        // Takes secondary's date only when App.h.compareTo returns exactly -1 for secondary
        // against main.
        if (App.h.compareTo(secondary.release_date, main.release_date) == -1)
            main.release_date = secondary.release_date;

        // Prices check == 0 rather than <= 0, so a negative main price is kept.
        if (main.sell_price == 0 && secondary.sell_price > 0)
            main.sell_price = secondary.sell_price;

        if (main.purchased_price == 0 && secondary.purchased_price > 0)
            main.purchased_price = secondary.purchased_price;

        if (App.h.isNullOrEmpty(main.image_url_thumb) && !App.h.isNullOrEmpty(secondary.image_url_thumb))
            main.image_url_thumb = secondary.image_url_thumb;

        if (App.h.isNullOrEmpty(main.image_url_small) && !App.h.isNullOrEmpty(secondary.image_url_small))
            main.image_url_small = secondary.image_url_small;

        if (App.h.isNullOrEmpty(main.image_medium) && !App.h.isNullOrEmpty(secondary.image_medium))
            main.image_medium = secondary.image_medium;

        if (App.h.isNullOrEmpty(main.image_filename) && !App.h.isNullOrEmpty(secondary.image_filename))
            main.image_filename = secondary.image_filename;

        // Summed, so merging entries with 2 and 3 DLC gives 5.
        main.dlc_count += secondary.dlc_count;
        main.mod_count += secondary.mod_count;

        // Adds secondary's items while skipping ones main already holds, compared by object
        // reference.
        App.h.addToListNoDoublesUsingObjRef(main.developers, secondary.developers);
        App.h.addToListNoDoublesUsingObjRef(main.labels, secondary.labels);
        App.h.addToListNoDoublesUsingObjRef(main.publishers, secondary.publishers);
    }

    /**
     * Counts entries per key in one pass, then removes those whose key occurs once in a second
     * pass; both walk backwards, so removal by index does not shift items not yet visited. With
     * ignorePlatform false, [A on PS4, A on PC, B] keeps both A entries and drops B. With it true
     * the platform is appended to the key, so the same list keeps nothing, because each key occurs
     * once.
     */
    public static List<GameListViewObject> removeAllGamesThatHaveOnlyOneEntry(List<GameListViewObject> originalList, boolean ignorePlatform) {
        List<GameListViewObject> filteredList = new ArrayList<GameListViewObject>(originalList);

        HashMap<String, Integer> map = new HashMap<String, Integer>();

        for (int i = filteredList.size() - 1; i >= 0; i--) {
            GameListViewObject game = filteredList.get(i);
            String key = AppHelper.cleanTitleForUniqueGames(game.name);
            if (ignorePlatform)
                key += game.platform;

            if (map.containsKey(key)) {
                map.put(key, map.get(key) + 1);
            } else {
                map.put(key, 1);
            }
        }
        for (int i = filteredList.size() - 1; i >= 0; i--) {
            GameListViewObject game = filteredList.get(i);
            String key = AppHelper.cleanTitleForUniqueGames(game.name);
            if (ignorePlatform)
                key += game.platform;

            if (map.containsKey(key)) {
                // Every key was counted in the first loop, so containsKey is always true here.
                if (map.get(key) < 2)
                    filteredList.remove(i);
            }
        }

        return filteredList;
    }

    /**
     * Keeps a game only if every friend in gamesInCommon has it by name and platform name; a game
     * with no platform is looked up with an empty platform name. With no friends, nothing is
     * removed.
     */
    public static List<GameListViewObject> removeAllGamesNotInFriendCollection(List<GameListViewObject> originallist, GameFilter.GamesFriends gamesInCommon) {
        List<GameListViewObject> filteredList = new ArrayList<GameListViewObject>(originallist);

        for (int i = filteredList.size() - 1; i >= 0; i--) {
            GameListViewObject game = filteredList.get(i);
            for (int p = 0; p < gamesInCommon.size(); p++) {
                GameFilter.GamesFriend friend = gamesInCommon.get(p);
                if (!friend.games.containsGames(game.name, game.platform != null ? game.platform.name: "")) {
                    filteredList.remove(i);
                    // One friend lacking the game is enough, so the remaining friends are not
                    // checked.
                    break;
                }
            }
        }

        return filteredList;
    }

    /**
     * Walks backwards, so the last entry of each key in list order becomes the main one. Entries
     * found after it (earlier in the list) are added to its platforms list, merged into it and
     * removed. For [A on PS4, A on PC], A on PC stays, with platforms [A on PC, A on PS4] and the
     * PS4 values folded in. The key is the cleaned title, plus the edition when
     * top20forCurrentPlatform is set, plus the platform name when grouping by platform.
     */
    public static List<GameListViewObject> collapseGamesToUniqueTitles(List<GameListViewObject> originalList, GameView gameView, boolean top20forCurrentPlatform) {
        List<GameListViewObject> filteredList = new ArrayList<GameListViewObject>(originalList);

        HashMap<String, GameListViewObject> map = new HashMap<>();

        for (int i = filteredList.size() - 1; i >= 0; i--) {
            GameListViewObject game = filteredList.get(i);
            String key = AppHelper.cleanTitleForUniqueGames(game.name);

            if (top20forCurrentPlatform)
                key += AppHelper.cleanTitleForUniqueGames(game.edition);

            if (gameView != null && gameView.groupBy == GroupGamesBy.platform)
                key += AppHelper.cleanTitleForUniqueGames(game.platform != null ? game.platform.name:  "no-platform");

            if (map.containsKey(key)) {
                GameListViewObject firstGame = map.get(key);
                firstGame.platforms.add(game);
                UIHelper.addInfoToMainWhenNeeded(firstGame, game);
                filteredList.remove(i);
            } else {
                map.put(key, game);
                // The main entry lists itself first, so a title on a single platform still has a
                // platforms list of size one.
                game.platforms = new ArrayList<>();
                game.platforms.add(game);
            }
        }

        return filteredList;
    }

    /**
     * Grid view gets HardwareGridAdapter; any other viewAs gets HardwareListAdapter, the only one
     * given the ownage state and the action callback.
     */
    public static ListAdapter getHardwareListAdapter(Activity activity, OwnageState ownageStatus, List<HardwareListViewObject> list, List<HardwareListViewObject> originalList, HardwareView hardwareView, HardwareListAdapter.OnAction action) {
        if (hardwareView.viewAs == ViewHardwareAs.Grid)
            return new HardwareGridAdapter(activity, list, originalList, hardwareView);
        else
            return new HardwareListAdapter(activity, ownageStatus, list, originalList, hardwareView, action);
    }

    /**
     * Returns null for a null or empty list, so callers must cope with having no adapter. Covers
     * and Grid each pick their own adapter, and any other view falls back to GameListAdapter, the
     * only one given the action callback.
     */
    public static ListAdapter getGameListAdapter(Activity activity, List<GameListViewObject> list, List<GameListViewObject> originalList, GameView gameView, GameListAdapter.OnAction action) {
        if (list == null || list.size() == 0)
            return null;

        if (gameView.viewAs == ViewGamesAs.Covers) {
            return new GameCoversAdapter(activity, list, originalList, gameView);
        } else if (gameView.viewAs == ViewGamesAs.Grid)
            return new GameGridAdapter(activity, list, originalList, gameView);
        else
            return new GameListAdapter(activity, list, originalList, gameView, action);
    }
}
