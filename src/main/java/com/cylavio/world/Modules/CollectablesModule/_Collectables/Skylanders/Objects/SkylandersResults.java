/*
 * Loads the Skylanders catalogue from the bundled JSON asset into a single shared instance, built
 * lazily by getInstance. The asset text is parsed section by section into public lists. postLoad
 * then turns stored ids into object references across those lists, and sortLists orders the main
 * item lists. Each parse step must run before postLoad, because cars, characters, traps and
 * crystals resolve against lists that other parse methods fill. If the asset is empty, unreadable
 * or malformed, the error is logged and an empty instance is cached in its place. Callers share
 * that one object, and its public lists stay mutable.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects;

import com.cylavio.world.App;
import com.cylavio.world.JsonHelper;
import com.cylavio.world.Modules.Common.CommonHelper;
import com.cylavio.world._common.Objects.Stopwatch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkylandersResults {

    // region Variables - Private/Static
    private static SkylandersResults instance;
    // endregion

    // region Variables - Public/Static
    public static String CLASS_NAME = "SkylandersResults";
    // endregion

    // region Variables - Public
    public List<SkylandersAdventure> adventures = new ArrayList<>();
    public List<SkylandersMagicItem> magic_items = new ArrayList<>();
    public List<SkylandersCharacter> characters = new ArrayList<>();
    public List<SkylandersCar> cars = new ArrayList<>();
    public List<SkylandersTrap> traps = new ArrayList<>();
    public List<SkylandersCreationCrystal> creation_crystals = new ArrayList<>();
    /**
     * Parsed with the same fields as cars, but postLoad resolves no SignatureDrivers, Type or
     * Element for these entries, and sortLists leaves them in JSON order.
     */
    public List<SkylandersCar> cars_unlockables = new ArrayList<>();

    /**
     * Lookup tables that postLoad matches ids against; they are filled from JSON but never sorted.
     */
    public List<SkylandersElement> elements = new ArrayList<>();
    public List<SkylandersGame> games = new ArrayList<>();
    public List<SkylandersCharacterType> character_types = new ArrayList<>();
    public List<SkylandersCarType> car_types = new ArrayList<>();

    /**
     * Not read from JSON: postLoad builds it as the distinct characters that drive any car, in the
     * order cars appear in the JSON, because sorting happens after linking.
     */
    public List<SkylandersCharacter> car_signature_drivers = new ArrayList<>();
    // endregion

    // region Functions - Private/Static
    private static SkylandersResults getSkylandersResultsResultsFromData() {
        App.h.logDebug(CLASS_NAME, "getSkylandersResultsResultsFromData", "Called");
        // Started before the read so the logged time covers both the asset read and the parse; the
        // finally block logs it on success and failure alike.
        Stopwatch stopwatch = new Stopwatch();

        try {
            String json = App.h.readContentFromAsset(App.context, "data_skylanders_v2.json");

            // Null or empty content skips parsing and falls through to the empty fallback below.
            if (!App.h.isNullOrEmpty(json)) {
                return parseJsonToSkylandersResults(json);
            }

        } catch (JSONException | IOException ex) {
            // Only JSON and IO failures are caught here; any other exception propagates to
            // getInstance and leaves instance unset.
            App.h.logException(CLASS_NAME, ex);

        } finally {
            stopwatch.logTime(CLASS_NAME, "getSkylandersResultsResultsFromData");
        }

        // Empty fallback with every list present but empty; because getInstance caches whatever is
        // returned, a failed load is not retried for the life of the process.
        return new SkylandersResults();
    }
    /**
     * Each array entry becomes one item; a missing id or game_id is stored as 0 and a missing name
     * as null, so an adventure without game_id links only to a game whose id is 0.
     */
    private static void parseJsonToSkylandersAdventures(JSONObject rootObj, final SkylandersResults results) throws JSONException {
        JSONArray array = JsonHelper.getArray(rootObj, "adventures");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);

            SkylandersAdventure item = new SkylandersAdventure();
            results.adventures.add(item);

            item.id = JsonHelper.getInt(obj, "id", 0);
            item.name = JsonHelper.getString(obj, "name", null);
            item.game_id = JsonHelper.getInt(obj, "game_id", 0);
        }
    }
    private static void parseJsonToSkylandersCars(JSONObject rootObj, final SkylandersResults results) throws JSONException {
        JSONArray array = JsonHelper.getArray(rootObj, "cars");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);

            SkylandersCar item = new SkylandersCar();
            results.cars.add(item);

            item.id = JsonHelper.getInt(obj, "id", 0);
            item.name = JsonHelper.getString(obj, "name", null);
            item.element_id = JsonHelper.getInt(obj, "element_id", 0);
            item.type_id = JsonHelper.getInt(obj, "type_id", 0);
            // The empty list passed for a missing key is what postLoad calls contains on when it
            // resolves drivers.
            item.signature_driver_ids = JsonHelper.getIdsAsStringConvertedToIntList(obj, "signature_driver_ids", new ArrayList<>());
        }

        // The same method also fills car_types and cars_unlockables, reusing the array variable
        // for each section.
        array = JsonHelper.getArray(rootObj, "car_types");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);

            SkylandersCarType item = new SkylandersCarType();
            results.car_types.add(item);

            item.id = JsonHelper.getInt(obj, "id", 0);
            item.name = JsonHelper.getString(obj, "name", null);
        }

        array = JsonHelper.getArray(rootObj, "cars_unlockables");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);

            SkylandersCar item = new SkylandersCar();
            results.cars_unlockables.add(item);

            item.id = JsonHelper.getInt(obj, "id", 0);
            item.name = JsonHelper.getString(obj, "name", null);
            item.element_id = JsonHelper.getInt(obj, "element_id", 0);
            item.type_id = JsonHelper.getInt(obj, "type_id", 0);
            item.signature_driver_ids = JsonHelper.getIdsAsStringConvertedToIntList(obj, "signature_driver_ids", new ArrayList<>());
        }
    }
    /**
     * Besides characters, this method fills character_types, elements and games, the lookup tables
     * that postLoad uses for characters, cars, traps, crystals and adventures.
     */
    private static void parseJsonToSkylandersCharacters(JSONObject rootObj, final SkylandersResults results) throws JSONException {
        JSONArray array = JsonHelper.getArray(rootObj, "characters");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);

            SkylandersCharacter item = new SkylandersCharacter();
            results.characters.add(item);

            item.id = JsonHelper.getInt(obj, "id", 0);
            item.name = JsonHelper.getString(obj, "name", null);
            item.extra = JsonHelper.getString(obj, "extra", null);
            item.element_id = JsonHelper.getInt(obj, "element_id", 0);
            item.game_ids = JsonHelper.getIdsAsStringConvertedToIntList(obj, "game_ids", new ArrayList<>());
            item.type_ids = JsonHelper.getIdsAsStringConvertedToIntList(obj, "type_ids", new ArrayList<>());
        }

        array = JsonHelper.getArray(rootObj, "character_types");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);

            SkylandersCharacterType item = new SkylandersCharacterType();
            results.character_types.add(item);

            item.id = JsonHelper.getInt(obj, "id", 0);
            item.name = JsonHelper.getString(obj, "name", null);
        }

        array = JsonHelper.getArray(rootObj, "elements");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);

            SkylandersElement item = new SkylandersElement();
            results.elements.add(item);

            item.id = JsonHelper.getInt(obj, "id", 0);
            item.name = JsonHelper.getString(obj, "name", null);
        }

        array = JsonHelper.getArray(rootObj, "games");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);

            SkylandersGame item = new SkylandersGame();
            results.games.add(item);

            item.id = JsonHelper.getInt(obj, "id", 0);

            item.name = JsonHelper.getString(obj, "name", null);
            // The release date is kept as the raw string from the JSON, with no date parsing.
            item.release_date = JsonHelper.getString(obj, "release_date", null);
            item.platforms = JsonHelper.getString(obj, "platforms", null);
            item.description = JsonHelper.getString(obj, "description", null);
        }
    }
    private static void parseJsonToSkylandersCreationCrystals(JSONObject rootObj, final SkylandersResults results) throws JSONException {
        JSONArray array = JsonHelper.getArray(rootObj, "creation_crystals");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);

            SkylandersCreationCrystal item = new SkylandersCreationCrystal();
            results.creation_crystals.add(item);

            item.id = JsonHelper.getInt(obj, "id", 0);
            item.name = JsonHelper.getString(obj, "name", null);
            item.element_id = JsonHelper.getInt(obj, "element_id", 0);
        }
    }
    private static void parseJsonToSkylandersMagicItems(JSONObject rootObj, final SkylandersResults results) throws JSONException {
        JSONArray array = JsonHelper.getArray(rootObj, "magic_items");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);

            SkylandersMagicItem item = new SkylandersMagicItem();
            results.magic_items.add(item);

            item.id = JsonHelper.getInt(obj, "id", 0);
            item.name = JsonHelper.getString(obj, "name", null);
            item.description = JsonHelper.getString(obj, "description", null);
        }
    }
    /**
     * Order matters: every section is parsed first, then linked, then sorted. Sorting after
     * linking is harmless because links are object references, not list positions.
     */
    private static SkylandersResults parseJsonToSkylandersResults(String json) throws JSONException {
        // A malformed document throws JSONException here, which the caller logs before it returns
        // the empty fallback.
        JSONObject rootObj = new JSONObject(json);
        SkylandersResults results = new SkylandersResults();

        parseJsonToSkylandersAdventures(rootObj, results);
        parseJsonToSkylandersCars(rootObj, results);
        parseJsonToSkylandersCharacters(rootObj, results);
        parseJsonToSkylandersCreationCrystals(rootObj, results);
        parseJsonToSkylandersMagicItems(rootObj, results);
        parseJsonToSkylandersTraps(rootObj, results);

        postLoad(results);
        sortLists(results);

        return results;
    }
    private static void parseJsonToSkylandersTraps(JSONObject rootObj, final SkylandersResults results) throws JSONException {
        JSONArray array = JsonHelper.getArray(rootObj, "traps");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);

            SkylandersTrap item = new SkylandersTrap();
            results.traps.add(item);

            item.id = JsonHelper.getInt(obj, "id", 0);
            item.name = JsonHelper.getString(obj, "name", null);
            item.element_id = JsonHelper.getInt(obj, "element_id", 0);
        }
    }
    private static void postLoad(final SkylandersResults results) {
        // Each adventure gets the first game whose id equals its game_id; later games with a
        // duplicate id are ignored.
        for (final SkylandersAdventure item : results.adventures) {
            item.Game = CommonHelper.findFirst(results.games, new CommonHelper.OnFindAction<SkylandersGame>() {
                @Override
                public boolean isResult(SkylandersGame nestedItem) {
                    //noinspection ConstantConditions
                    return item.game_id == nestedItem.id;
                }
            });
        }
        for (final SkylandersCar item : results.cars) {
            // A car whose signature_driver_ids are [3, 7] gets every character with id 3 or 7,
            // including all characters that share one of those ids.
            item.SignatureDrivers = CommonHelper.findAll(results.characters, nestedItem -> item.signature_driver_ids.contains(nestedItem.id));

            //Create list of unique Signature Drivers
            for (SkylandersCharacter nestedItem : item.SignatureDrivers) {
                // The contains check keeps a character listed once even when it drives several
                // cars, at the cost of a linear scan of the growing list per driver.
                if (!results.car_signature_drivers.contains(nestedItem)) {
                    results.car_signature_drivers.add(nestedItem);
                }
            }

            // Type and Element are single matches: the first car type and the first element whose
            // id equals the car's stored id.
            item.Type = CommonHelper.findFirst(results.car_types, new CommonHelper.OnFindAction<SkylandersCarType>() {
                @Override
                public boolean isResult(SkylandersCarType nestedItem) {
                    return item.type_id == nestedItem.id;
                }
            });

            item.Element = CommonHelper.findFirst(results.elements, new CommonHelper.OnFindAction<SkylandersElement>() {
                @Override
                public boolean isResult(SkylandersElement nestedItem) {
                    //noinspection ConstantConditions
                    return item.element_id == nestedItem.id;
                }
            });
        }
        for (final SkylandersCharacter item : results.characters) {
            // A character can carry several types and games: every character type and every game
            // whose id appears in the character's id lists is collected.
            item.Types = CommonHelper.findAll(results.character_types, new CommonHelper.OnFindAction<SkylandersCharacterType>() {
                @Override
                public boolean isResult(SkylandersCharacterType nestedItem) {
                    //noinspection ConstantConditions
                    return item.type_ids.contains(nestedItem.id);
                }
            });

            item.Games = CommonHelper.findAll(results.games, new CommonHelper.OnFindAction<SkylandersGame>() {
                @Override
                public boolean isResult(SkylandersGame nestedItem) {
                    //noinspection ConstantConditions
                    return item.game_ids.contains(nestedItem.id);
                }
            });

            item.Element = CommonHelper.findFirst(results.elements, new CommonHelper.OnFindAction<SkylandersElement>() {
                @Override
                public boolean isResult(SkylandersElement nestedItem) {
                    //noinspection ConstantConditions
                    return item.element_id == nestedItem.id;
                }
            });
        }
        // Creation crystals and traps only need their element resolved; magic items have no
        // cross-references and are skipped here.
        for (final SkylandersCreationCrystal item : results.creation_crystals) {
            item.Element = CommonHelper.findFirst(results.elements, new CommonHelper.OnFindAction<SkylandersElement>() {
                @Override
                public boolean isResult(SkylandersElement nestedItem) {
                    //noinspection ConstantConditions
                    return item.element_id == nestedItem.id;
                }
            });
        }
        for (final SkylandersTrap item : results.traps) {
            item.Element = CommonHelper.findFirst(results.elements, new CommonHelper.OnFindAction<SkylandersElement>() {
                @Override
                public boolean isResult(SkylandersElement nestedItem) {
                    //noinspection ConstantConditions
                    return item.element_id == nestedItem.id;
                }
            });
        }
    }
    private static void sortLists(SkylandersResults results) {
        // Only these six item lists are sorted; the lookup tables, cars_unlockables and
        // car_signature_drivers keep their load order.
        App.h.sortDefault(results.adventures);
        App.h.sortDefault(results.cars);
        App.h.sortDefault(results.characters);
        App.h.sortDefault(results.creation_crystals);
        App.h.sortDefault(results.magic_items);
        App.h.sortDefault(results.traps);
    }
    // endregion

    // region Functions - Public/Static
    public static SkylandersResults getInstance() {
        // The first call loads and parses the asset; every later call returns the same object,
        // even when that object is the empty fallback.
        if (instance == null) {
            instance = SkylandersResults.getSkylandersResultsResultsFromData();
        }

        return instance;
    }
    // endregion
}
