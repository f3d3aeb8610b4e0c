/*
 * Holds the filter and sort choice for amiibo cards, and saves them to and restores them from a
 * JSON string. load turns the stored id lists back into FilterData and AmiiboData objects, isValid
 * tests an amiibo against the own-state and series filters, and toString writes the ids back out
 * under the same keys. An empty list means that filter is off, so a fresh instance shows
 * everything, sorted by number.
 */
package com.cylavio.world.Objects;

import androidx.annotation.NonNull;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SortAmiiboCardBy;
import com.cylavio.world.Import.Amiibo.AmiiboData;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboSerie;
import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.Objects.Data.FilterData;
import com.cylavio.world._common.Objects.Stopwatch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AmiiboCardView {
    public static String CLASS_NAME = "AmiiboCardView";

    public SortAmiiboCardBy sortBy;
    /**
     * Entries come from FilterData.get().own_states; an empty list turns off own-state filtering.
     */
    public List<FilterData.OwnData> own_states = new ArrayList<>();
    /**
     * Series objects come from the AmiiboData catalog; isValid compares them by id.
     */
    public List<AmiiboSerie> series = new ArrayList<>();


    public AmiiboCardView() {
        sortBy = SortAmiiboCardBy.number;
    }

    /**
     * If load fails here, sortBy keeps the number default.
     */
    public AmiiboCardView(@NonNull String jsonSerialized) {
        sortBy = SortAmiiboCardBy.number;
        load(jsonSerialized);
    }

    public void clearFilter() {
        own_states.clear();
        series.clear();
    }

    /**
     * Only the two filter lists count; a non-default sortBy alone still reports no filter.
     */
    public boolean hasFilter() {
        if (own_states.size() > 0)
            return true;
        if (series.size() > 0)
            return true;
        return false;
    }


    /**
     * Both filters must pass, but within one list any single match is enough. Owned takes priority
     * over wishlist: with own_states holding only WISHLIST, an amiibo that is both owned and
     * wishlisted takes the owned branch and is hidden. The series check compares the card's
     * serie_id.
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

        // Series
        if (show && series.size() > 0) {
            show = false;
            for (AmiiboSerie serie : series) {
                if (serie.id == amiibo.getCard().serie_id) {
                    show = true;
                    break;
                }
            }
        }

        return show;
    }


    /**
     * Entries are appended to the existing lists, so call this on a fresh instance or after
     * clearFilter, or entries are duplicated. Unknown series ids are dropped by the null check,
     * while own ids are added exactly as getById returns them. A missing sort_by makes getString
     * throw JSONException, which is caught after the lists were filled, so sortBy keeps its
     * earlier value. An unknown name makes Enum.valueOf throw IllegalArgumentException, which this
     * catch does not handle.
     */
    public void load(@NonNull String jsonSerialized) {
        final Stopwatch stopwatch = new Stopwatch();
        try {
            JSONObject jsonObject = new JSONObject(jsonSerialized);

            // Own states
            if (jsonObject.has("ownIds")) {
                for (int id : App.h.parseIds(jsonObject.getString("ownIds"))) {
                    own_states.add(App.h.getById(FilterData.get().own_states, id));
                }
            }

            // Amiibo series
            if (jsonObject.has("serieIds")) {
                for (int id : App.h.parseIds(jsonObject.getString("serieIds"))) {
                    AmiiboSerie serie = App.h.getById(AmiiboData.getInstance().series, id);
                    if (serie != null)
                        series.add(serie);
                }
            }

            // Sort by
            sortBy = Enum.valueOf(SortAmiiboCardBy.class, jsonObject.getString("sort_by"));
        } catch (JSONException ex) {
            App.h.logException(CLASS_NAME, ex);
        } finally {
            // Runs whether or not parsing succeeded, and logs the raw input with the time.
            stopwatch.logTime("loading AmiiboView (" + jsonSerialized + ")");
        }
    }


    @Override
    public String toString() {
        // Writes the same ownIds, serieIds and sort_by keys that load reads. If a put fails, the
        // JSONException is logged and null is returned instead of a string.
        final Stopwatch stopwatch = new Stopwatch();
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ownIds", App.h.joinIds(own_states));
            jsonObject.put("serieIds", App.h.joinIds(series));

            jsonObject.put("sort_by", sortBy.toString());
            result = jsonObject.toString();
            return result;
        } catch (JSONException ex) {
            App.h.logException(CLASS_NAME, ex);
        } finally {
            // The serialized value is only logged when it was created
            stopwatch.logTime("toString AmiiboCardView (" + (result != null ? result : "") + ")");
        }
        return null;
    }
}
