/*
 * Holds the filter and sort settings for a Skylanders list, converts them to and from JSON, and
 * decides with isValid whether a character passes. Each filter category is a list in which empty
 * means no restriction. A character must match at least one entry in every non-empty list, and
 * also the launched-with game when one is set. load turns stored id lists into objects looked up
 * in FilterData and SkylanderData, and toString writes them back as id lists.
 */
package com.cylavio.world.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SortSkylandersBy;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderCharacter;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderCharacterType;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderElement;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderGame;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.Objects.Data.FilterData;
import com.cylavio.world._common.Objects.Stopwatch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SkylandersView {
    // Constants
    public static String CLASS_NAME = "skylandersView";
    /**
     * Pseudo-type with id 0 standing for characters that have no types. It is static, so every
     * instance shares it, and the no-argument constructor replaces it each time.
     */
    public static SkylanderCharacterType TYPE_REGULAR;


    // Public Members
    public List<FilterData.OwnData> own_states = new ArrayList<>();
    public List<SkylanderElement> elements = new ArrayList<>();
    public List<SkylanderCharacterType> types = new ArrayList<>();
    public List<SkylanderGame> compatible_games = new ArrayList<>();
    /**
     * 0 means no restriction; otherwise only characters whose first listed game has this id pass.
     */
    public int launchedWithGameId;
    public SortSkylandersBy sortBy;


    // Constructor
    public SkylandersView() {
        TYPE_REGULAR = new SkylanderCharacterType(0, "Regular");
        sortBy = SortSkylandersBy.game_name;
    }
    /**
     * Extracts data from a JSON string
     */
    public SkylandersView(String json) {
        if (TYPE_REGULAR == null) TYPE_REGULAR = new SkylanderCharacterType(0, "Regular");
        load(json);
    }


    // Public Methods
    public void clearFilter() {
        own_states.clear();
        elements.clear();
        types.clear();
        compatible_games.clear();
    }
    /**
     * Looks only at the four lists; launchedWithGameId does not count as a filter here, though
     * isValid applies it.
     */
    public boolean hasFilter() {
        if (own_states.size() > 0) return true;
        if (elements.size() > 0) return true;
        if (types.size() > 0) return true;

        return compatible_games.size() > 0;
    }
    public boolean isLaunchedWithGame(SkylanderCharacter skylander) {
        if (launchedWithGameId == 0) return true;

        // A character with no games cannot match a non-zero id.
        if (skylander.games.size() == 0) return false;

        return launchedWithGameId == skylander.games.get(0).id;
    }

    public boolean isValid(SkylanderCharacter skylander) {
        boolean valid;

        // OwnState
        valid = (own_states.size() == 0);
        // Owned is checked first, so an owned item also flagged as wishlist needs OWNED in the
        // filter. An item neither owned nor wishlisted needs NOT_OWNED.
        if (!valid) {
            if (skylander.getDb().is_owned) valid = (App.h.getById(own_states, FilterData.OWNDATA_OWNED) != null);
            else if (skylander.getDb().is_wishlist) valid = (App.h.getById(own_states, FilterData.OWNDATA_WISHLIST) != null);
            else if (!skylander.getDb().is_owned) valid = (App.h.getById(own_states, FilterData.OWNDATA_NOT_OWNED) != null);
        }

        // Element
        if (valid && elements.size() > 0) {
            valid = false;
            for (SkylanderElement element : elements) {
                if (element.id == skylander.element_id) {
                    valid = true;
                    break;
                }
            }
        }

        // Types
        if (valid && types.size() > 0) {
            valid = false;
            for (SkylanderCharacterType type : types) {
                // The regular pseudo-type matches characters whose types list is null or empty;
                // other types must appear in the character's list.
                if (type.id == TYPE_REGULAR.id && (skylander.types == null || skylander.types.size() == 0)) {
                    valid = true;
                    break;
                } else if (App.h.getById(skylander.types, type.id) != null) {
                    valid = true;
                    break;
                }
            }
        }

        // CompatibleGames
        if (valid && compatible_games.size() > 0) {
            valid = false;
            for (SkylanderGame compatible_game : compatible_games) {
                if (App.h.getById(skylander.games, compatible_game.id) != null) {
                    valid = true;
                    break;
                }
            }
        }

        if (valid) valid = isLaunchedWithGame(skylander);

        return valid;
    }
    /**
     * Initializes this object using the provided JSON string
     * @param json all relevant data in JSON format
     */
    public void load(String json) {
        // load appends to the lists without clearing them first, so calling it on a populated
        // instance adds to the existing filter.
        Stopwatch instrument = new Stopwatch();
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has("show_owned") && obj.getBoolean("show_owned")) own_states.add(App.h.getById(FilterData.get().own_states, FilterData.OWNDATA_OWNED));
            if (obj.has("show_not_owned") && obj.getBoolean("show_not_owned")) own_states.add(App.h.getById(FilterData.get().own_states, FilterData.OWNDATA_NOT_OWNED));
            if (obj.has("show_wishlist_items") && obj.getBoolean("show_wishlist_items")) own_states.add(App.h.getById(FilterData.get().own_states, FilterData.OWNDATA_WISHLIST));

            // When the booleans select as many states as FilterData offers, that equals no filter,
            // so the list is emptied.
            if (own_states.size() == FilterData.get().own_states.size()) own_states.clear();

            // Ids from ownIds are added after that check, so a full set given here is kept as is.
            // toString writes own states only in this form.
            if (obj.has("ownIds")) {
                for (Integer id : App.h.parseIds(obj.getString("ownIds")))
                    own_states.add(App.h.getById(FilterData.get().own_states, id.intValue()));
            }

            if (obj.has("elementIds")) {
                for (Integer id : App.h.parseIds(obj.getString("elementIds")))
                    elements.add(App.h.getById(SkylanderData.getInstance().elements, id.intValue()));

                // A full selection of elements collapses to an empty list, meaning no element
                // filter.
                if (elements.size() == SkylanderData.getInstance().elements.size()) elements.clear();
            }

            if (obj.has("typeIds")) {
                for (Integer id : App.h.parseIds(obj.getString("typeIds"))) {
                    if (id.intValue() == 0)
                        types.add(TYPE_REGULAR);
                    else
                        types.add(App.h.getById(SkylanderData.getInstance().character_types, id.intValue()));
                }

                // The +1 counts TYPE_REGULAR, which is not in character_types. For example, with 4
                // character types the ids "0,1,2,3,4" give 5 entries and the list is cleared.
                if (types.size() == SkylanderData.getInstance().character_types.size() + 1) types.clear();
            }

            if (obj.has("gameIds")) {
                for (Integer id : App.h.parseIds(obj.getString("gameIds")))
                    compatible_games.add(App.h.getById(SkylanderData.getInstance().games, id.intValue()));

                if (compatible_games.size() == SkylanderData.getInstance().games.size()) compatible_games.clear();
            }

            // sort_by and launched_with_game_id are required: getString and getInt throw
            // JSONException when they are missing, which is caught below and leaves these fields
            // unchanged. An unknown sort name throws IllegalArgumentException out of load.
            sortBy = Enum.valueOf(SortSkylandersBy.class, obj.getString("sort_by"));
            launchedWithGameId = obj.getInt("launched_with_game_id");
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            instrument.logTime("loading AmiiboView (" + json + ")");
        }
    }
    @Override
    public String toString() {
        Stopwatch instrument = new Stopwatch();
        String json = null;
        try {
            JSONObject obj = new JSONObject();
            // Lists are written as joined ids under the keys load reads; the show_* booleans are
            // not written.
            obj.put("ownIds", App.h.joinIds(own_states));
            obj.put("typeIds", App.h.joinIds(types));
            obj.put("elementIds", App.h.joinIds(elements));
            obj.put("gameIds", App.h.joinIds(compatible_games));
            obj.put("sort_by", sortBy.toString());
            obj.put("launched_with_game_id", launchedWithGameId);
            json = obj.toString();
            // Assigned before returning so the finally block can log it; null is returned on
            // JSONException.
            return json;
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
            return null;
        } finally {
            instrument.logTime(json != null ? "toString SkylandersView (" + json + ")" : "toString SkylandersView ()");
        }
    }
}
