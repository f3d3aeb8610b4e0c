/*
 * Holds the amiibo list's filter and sort choice in four filter lists (own state, release state,
 * series, compatible games) plus sortBy, and saves them to and restores them from JSON. load
 * accepts both older boolean flags such as show_owned and the id lists that toString writes. It
 * turns ids back into objects from the FilterData and AmiiboData singletons. isValid applies the
 * filters in order, and each runs only if the previous ones passed. An empty list means that
 * filter is off, which is why load empties a list when every option in it was selected.
 */
package com.cylavio.world.Objects;

import androidx.annotation.NonNull;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SortAmiiboBy;
import com.cylavio.world.Import.Amiibo.AmiiboData;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboGame;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboSerie;
import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.Objects.Data.FilterData;
import com.cylavio.world._common.Objects.Stopwatch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AmiiboView {
    public static String CLASS_NAME = "AmiiboView";

    public SortAmiiboBy sortBy;
    public List<FilterData.OwnData> own_states = new ArrayList<>();
    /**
     * ReleaseData entries from FilterData.get().release_states; an empty list turns off release
     * filtering.
     */
    public List<FilterData.ReleaseData> released = new ArrayList<>();
    public List<AmiiboSerie> series = new ArrayList<>();
    /**
     * Games from the AmiiboData catalog; an amiibo passes if it works with any one of them.
     */
    public List<AmiiboGame> compatible_games = new ArrayList<>();


    public AmiiboView() {
        sortBy = SortAmiiboBy.serie_name;
    }

    /**
     * If load fails here, sortBy keeps the serie_name default.
     */
    public AmiiboView(@NonNull String jsonSerialized) {
        sortBy = SortAmiiboBy.serie_name;
        load(jsonSerialized);
    }

    public void clearFilter() {
        own_states.clear();
        released.clear();
        series.clear();
        compatible_games.clear();
    }

    /**
     * Any non-empty filter list counts; sortBy does not.
     */
    public boolean hasFilter() {
        if (own_states.size() > 0)
            return true;
        if (released.size() > 0)
            return true;
        if (series.size() > 0)
            return true;
        if (compatible_games.size() > 0)
            return true;
        return false;
    }


    /**
     * All active filters must pass, but within each list one match is enough. Own state gives
     * owned priority over wishlist, so an owned and wishlisted amiibo needs OWNED selected.
     */
    public boolean isValid(Amiibo amiibo) {
        // Own state
        boolean show = true;
        if (own_states.size() > 0) {
            show = false;
            if (amiibo.is_owned) {
                show = App.h.getById(own_states, FilterData.OWNDATA_OWNED) != null;
            } else if (amiibo.is_wishlist) {
                show = App.h.getById(own_states, FilterData.OWNDATA_WISHLIST) != null;
            } else if (!amiibo.is_owned) {
                show = App.h.getById(own_states, FilterData.OWNDATA_NOT_OWNED) != null;
            }
        }

        // Released
        if (show && released.size() > 0) {
            // Release dates up to and including now count as out now. For example, if released
            // holds only the future-release entry and the wave came out yesterday, the amiibo is
            // hidden.
            if (App.h.isBeforeNowOrEqual(amiibo.getCharacter().wave.release_date))
                show = App.h.getById(released, FilterData.RELEASEDATA_OUT_NOW) != null;
            else
                show = App.h.getById(released, FilterData.get().RELEASEDATA_FUTURE_RELEASE) != null;
        }

        // Series
        if (show && series.size() > 0) {
            show = false;
            for (AmiiboSerie serie : series) {
                // Unlike AmiiboCardView, the series comes from the character's wave, not from a
                // card.
                if (serie.id == amiibo.getCharacter().wave.serie_id) {
                    show = true;
                    break;
                }
            }
        }

        // Compatible with games
        if (show && compatible_games.size() > 0) {
            // Set when any selected game appears in the character's read-only or read-write game
            // list. For example, with selected ids 5 and 9 and a read-only list holding 9, game 5
            // finds no match, game 9 matches, and the outer loop stops with the amiibo shown.
            boolean coSeen = false;

            for (AmiiboGame game_to_check : compatible_games) {
                // Compatible reads only is allowed
                for (AmiiboGame game_amiibo : amiibo.getCharacter().games_read_only) {
                    if (game_amiibo.id == game_to_check.id) {
                        coSeen = true;
                        break;
                    }
                }

                // Compatible reads and/or write is allowed
                if (!coSeen) {
                    for (AmiiboGame game_amiibo : amiibo.getCharacter().games_read_write) {
                        if (game_amiibo.id == game_to_check.id) {
                            coSeen = true;
                            break;
                        }
                    }
                }

                if (coSeen)
                    break;
            }

            show = coSeen;
        }

        return show;
    }


    /**
     * Entries are appended, so call this on a fresh instance or after clearFilter. The legacy
     * boolean flags are read first, and each one that is true adds its FilterData entry.
     */
    public void load(@NonNull String jsonSerialized) {
        final Stopwatch stopwatch = new Stopwatch();
        try {
            JSONObject jsonObject = new JSONObject(jsonSerialized);

            // Own states
            if (jsonObject.has("show_owned") && jsonObject.getBoolean("show_owned"))
                own_states.add(App.h.getById(FilterData.get().own_states, FilterData.OWNDATA_OWNED));
            if (jsonObject.has("show_not_owned") && jsonObject.getBoolean("show_not_owned"))
                own_states.add(App.h.getById(FilterData.get().own_states, FilterData.OWNDATA_NOT_OWNED));
            if (jsonObject.has("show_wishlist_items") && jsonObject.getBoolean("show_wishlist_items"))
                own_states.add(App.h.getById(FilterData.get().own_states, FilterData.OWNDATA_WISHLIST));

            // If everything is checked (all 3), clear the list,
            // otherwise if the user wants to see filter out the
            // owned and wishlist items, all 3 will show.
            if (own_states.size() == FilterData.get().own_states.size())
                own_states.clear();

            // Released
            if (jsonObject.has("show_out_now") && jsonObject.getBoolean("show_out_now"))
                released.add(App.h.getById(FilterData.get().release_states, FilterData.RELEASEDATA_OUT_NOW));
            if (jsonObject.has("show_future_release") && jsonObject.getBoolean("show_future_release"))
                released.add(App.h.getById(FilterData.get().release_states, FilterData.RELEASEDATA_FUTURE_RELEASE));

            // If everything is checked (all 2), clear the list,
            // otherwise if the user wants to see released filter out the
            // out now or future release and all 2 (or none) will show anyway.
            if (released.size() == FilterData.get().release_states.size())
                released.clear();

            // Own states
            if (jsonObject.has("ownIds")) {
                // The id lists are added after the all-selected check above, so an ownIds value
                // naming all three states stays a three-entry list. isValid still shows every
                // amiibo in that case, because each branch finds its entry.
                for (int id : App.h.parseIds(jsonObject.getString("ownIds"))) {
                    own_states.add(App.h.getById(FilterData.get().own_states, id));
                }
            }

            // Released states
            if (jsonObject.has("releasedIds")) {
                for (int id : App.h.parseIds(jsonObject.getString("releasedIds"))) {
                    // As with ownIds, the release ids are added without the all-selected clearing
                    // and without a null check.
                    released.add(App.h.getById(FilterData.get().release_states, id));
                }
            }

            // Amiibo series
            if (jsonObject.has("serieIds")) {
                for (int id : App.h.parseIds(jsonObject.getString("serieIds"))) {
                    // Ids missing from the current AmiiboData catalog are dropped, so the count
                    // check below compares only series that were found.
                    AmiiboSerie serie = App.h.getById(AmiiboData.getInstance().series, id);
                    if (serie != null)
                        series.add(serie);
                }

                // If everything is checked, clear the list,
                // otherwise if the user showed "all" the filtering
                // will be skipped because the list if empty.
                if (series.size() == AmiiboData.getInstance().series.size())
                    series.clear();
            }

            // Amiibo compatible games
            if (jsonObject.has("gameIds")) {
                for (int id : App.h.parseIds(jsonObject.getString("gameIds"))) {
                    AmiiboGame game = App.h.getById(AmiiboData.getInstance().games, id);
                    if (game != null)
                        compatible_games.add(game);
                }
                // Same count rule as for series: for example, with 40 known games and all 40 ids
                // saved, the list is emptied and hasFilter stops counting games.
                if (compatible_games.size() == AmiiboData.getInstance().games.size())
                    compatible_games.clear();
            }

            // Sort by
            sortBy = Enum.valueOf(SortAmiiboBy.class, jsonObject.getString("sort_by"));
        } catch (JSONException ex) {
            App.h.logException(CLASS_NAME, ex);
        } finally {
            // Runs on both success and failure, and logs the raw input with the time.
            stopwatch.logTime("loading AmiiboView (" + jsonSerialized + ")");
        }
    }


    @Override
    public String toString() {
        // Writes only the id-list keys, never the legacy boolean flags, so loading this output
        // goes through the ownIds, releasedIds, serieIds and gameIds branches. If a put fails,
        // null is returned.
        final Stopwatch stopwatch = new Stopwatch();
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ownIds", App.h.joinIds(own_states));
            jsonObject.put("releasedIds", App.h.joinIds(released));
            jsonObject.put("serieIds", App.h.joinIds(series));
            jsonObject.put("gameIds", App.h.joinIds(compatible_games));

            jsonObject.put("sort_by", sortBy.toString());
            result = jsonObject.toString();
            return result;
        } catch (JSONException ex) {
            App.h.logException(CLASS_NAME, ex);
        } finally {
            // The serialized value is only logged when it was created
            stopwatch.logTime("toString AmiiboView (" + (result != null ? result : "") + ")");
        }
        return null;
    }
}
