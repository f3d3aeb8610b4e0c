/*
 * Holds the game list's view settings (filter, sort, grouping, display mode and several misc
 * flags) and converts them to and from a JSON string. toString writes every field, nesting the
 * filter as its own string under game_filter, and load reads that same layout back. The key names
 * in both methods must therefore stay in step. Both methods time themselves with a Stopwatch and
 * log the JSON.
 */
package com.cylavio.world.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.GroupGamesBy;
import com.cylavio.world.Enumerations.SortGamesBy;
import com.cylavio.world.Enumerations.ViewGamesAs;
import com.cylavio.world.Objects.Filters.GameFilter;
import com.cylavio.world._common.Objects.Stopwatch;

import org.json.JSONException;
import org.json.JSONObject;

public class GameView {
    // Constants
    public static String CLASS_NAME = "GameView";

    // Public Members
    public GameFilter gameFilter = new GameFilter();
    public SortGamesBy sortBy = SortGamesBy.title;
    public GroupGamesBy groupBy = GroupGamesBy.none;
    public ViewGamesAs viewAs = ViewGamesAs.List;
    public boolean misc_show_only_loaned_out = false;
    public boolean misc_collapse_game_names = false;
    public boolean misc_collapse_game_names_edition = false;
    public boolean misc_sorting_ignore_the = false;
    public boolean misc_sorting_ignore_a = false;
    public boolean misc_show_only_duplicates_title = false;
    public boolean misc_show_only_duplicates_title_platform = false;

    // Constructor
    public GameView() { }

    /**
     * Extracts data from a JSON string
     */
    public GameView(String json) {
        // Fields start from their initializers and are then overwritten by whatever load manages
        // to read.
        load(json);
    }

    // Public Methods
    /**
     * Initializes this object using the provided JSON string
     * @param json all relevant data in JSON format
     */
    public void load(String json) {
        // Only the filter is reset here; sort, group, view and misc flags keep their current
        // values until overwritten below.
        gameFilter.reset();
        Stopwatch instrument = new Stopwatch();
        try {
            JSONObject obj = new JSONObject(json);
            gameFilter.load(obj.getString("game_filter"));
            // These four keys are required. A missing one throws JSONException, caught below, so
            // fields read before it keep the new values and later ones keep the old. An unknown
            // enum name makes valueOf throw IllegalArgumentException, which is not caught here.
            sortBy = Enum.valueOf(SortGamesBy.class, obj.getString("sort_by"));
            groupBy = Enum.valueOf(GroupGamesBy.class, obj.getString("group_by"));
            viewAs = Enum.valueOf(ViewGamesAs.class, obj.getString("view_as"));
            // Misc flags are read only when present; an absent key leaves the current value.
            if (obj.has("misc_collapse_game_names")) misc_collapse_game_names = obj.getBoolean("misc_collapse_game_names");
            if (obj.has("misc_collapse_game_names_edition")) misc_collapse_game_names_edition = obj.getBoolean("misc_collapse_game_names_edition");
            if (obj.has("misc_show_only_duplicates_title")) misc_show_only_duplicates_title = obj.getBoolean("misc_show_only_duplicates_title");
            if (obj.has("misc_show_only_duplicates_title_platform")) misc_show_only_duplicates_title_platform = obj.getBoolean("misc_show_only_duplicates_title_platform");
            if (obj.has("misc_sorting_ignore_the")) misc_sorting_ignore_the = obj.getBoolean("misc_sorting_ignore_the");
            if (obj.has("misc_sorting_ignore_a")) misc_sorting_ignore_a = obj.getBoolean("misc_sorting_ignore_a");
            if (obj.has("misc_show_only_loaned_out")) misc_show_only_loaned_out = obj.getBoolean("misc_show_only_loaned_out");
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            // Runs on success and failure alike, logging the whole input JSON with the elapsed
            // time.
            instrument.logTime("loading GameView (" + json + ")");
        }
    }
    /**
     * Reset all properties to their default states
     */
    public void reset() {
        // Unlike load, this sets every field back to its initializer value.
        gameFilter.reset();
        sortBy = SortGamesBy.title;
        viewAs = ViewGamesAs.List;
        groupBy = GroupGamesBy.none;

        misc_show_only_loaned_out = false;
        misc_collapse_game_names = false;
        misc_collapse_game_names_edition = false;
        misc_sorting_ignore_the = false;
        misc_sorting_ignore_a = false;
        misc_show_only_duplicates_title = false;
        misc_show_only_duplicates_title_platform = false;
    }
    /**
     * Builds a JSON string from this objects members
     */
    @Override
    public String toString() {
        Stopwatch instrument = new Stopwatch();
        String json = null;
        try {
            JSONObject obj = new JSONObject();
            // The filter is stored as a string value, matching the getString call in load.
            obj.put("game_filter", gameFilter.toString());
            obj.put("sort_by", sortBy.toString());
            obj.put("group_by", groupBy.toString());
            obj.put("view_as", viewAs.toString());
            obj.put("misc_collapse_game_names", misc_collapse_game_names);
            obj.put("misc_collapse_game_names_edition", misc_collapse_game_names_edition);
            obj.put("misc_show_only_duplicates_title", misc_show_only_duplicates_title);
            obj.put("misc_show_only_duplicates_title_platform", misc_show_only_duplicates_title_platform);
            obj.put("misc_sorting_ignore_the", misc_sorting_ignore_the);
            obj.put("misc_sorting_ignore_a", misc_sorting_ignore_a);
            obj.put("misc_show_only_loaned_out", misc_show_only_loaned_out);
            json = obj.toString();
            // json is assigned before returning so the finally block can include it in the log.
            return json;
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
            // Callers get null when serialization fails.
            return null;
        } finally {
            instrument.logTime(json != null ? "toString GameView (" + json + ")" : "toString GameView ()");
        }
    }
}
