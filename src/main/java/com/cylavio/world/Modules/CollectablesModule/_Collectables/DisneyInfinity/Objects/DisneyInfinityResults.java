/*
 * Loads the collectables catalogue from a JSON asset once and keeps the result as a lazily created
 * shared instance. getInstance calls getDisneyInfinityResultsFromData on first use. That method
 * reads the asset text and hands any non-empty content to parseJsonToDisneyInfinityResults. The
 * parser fills the public lists in four groups (characters, playsets, power discs, toy box games),
 * then postLoad links each item to its series and type objects by id, and sortLists orders the
 * four item lists. If reading or parsing fails, or the content is empty, an empty results object
 * is returned, and that empty object is what gets cached.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.DisneyInfinity.Objects;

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

public class DisneyInfinityResults {

    //region Static Fields

    public static String CLASS_NAME = "DisneyInfinityResults";

    //endregion

    //region Public Fields

    public List<DisneyInfinityCharacter> characters = new ArrayList<>();
    /**
     * The series and type lookup lists are filled from the JSON but are never passed to sortLists,
     * so they keep the order they have in the file.
     */
    public List<DisneyInfinityCharacterSerie> characters_series = new ArrayList<>();
    public List<DisneyInfinityCharacterType> characters_types = new ArrayList<>();
    public List<DisneyInfinityPlayset> playsets = new ArrayList<>();
    public List<DisneyInfinityPlaysetSerie> playset_series = new ArrayList<>();
    public List<DisneyInfinityPowerDisc> power_discs = new ArrayList<>();
    public List<DisneyInfinityPowerDiscSerie> power_disc_series = new ArrayList<>();
    public List<DisneyInfinityPowerDiscType> power_disc_types = new ArrayList<>();

    /**
     * Filled by parseJsonToDisneyInfinityToyBoxGames; each game later points into the series and
     * type lists below through postLoad.
     */
    public List<DisneyInfinityToyBoxGame> toy_box_games = new ArrayList<>();
    public List<DisneyInfinityToyBoxGameSerie> toy_box_game_series = new ArrayList<>();
    public List<DisneyInfinityToyBoxGameType> toy_box_game_types = new ArrayList<>();

    //endregion

    //region Private Fields

    private static DisneyInfinityResults instance;

    //endregion

    //region Private Static Methods

    private static DisneyInfinityResults getDisneyInfinityResultsFromData() {

        App.h.logDebug(CLASS_NAME, "getDisneyInfinityResultsFromData", "Called");
        // The elapsed time is logged in the finally block, so it is recorded whether parsing
        // returns, throws a caught exception, or is skipped because the content is empty.
        Stopwatch stopwatch = new Stopwatch();

        try {

            // Read Disney Infinity data from asset
            String jsonContent = App.h.readContentFromAsset(App.context, "data_disney_infinity.json");

            // Check for null or empty
            if (!App.h.isNullOrEmpty(jsonContent)) {
                // Parsing runs inside the try, so a JSONException from malformed text or a missing
                // key handling in the helpers lands in the catch below rather than reaching
                // getInstance.
                return parseJsonToDisneyInfinityResults(jsonContent);
            }

        } catch (JSONException je) {
            // Only JSONException and IOException are caught here; each is logged and control falls
            // through to the empty results object, while any other runtime exception propagates
            // out of getInstance uncaught.
            App.h.logException(CLASS_NAME, je);
        } catch (IOException ie) {
            App.h.logException(CLASS_NAME, ie);
        } finally {
            stopwatch.logTime(CLASS_NAME, "getDisneyInfinityResultsFromData");
        }

        // Create new instance
        return new DisneyInfinityResults();
    }

    //endregion

    //region Public Static Methods

    public static DisneyInfinityResults getInstance() {

        // Check if a instance already exists
        if (instance == null) {
            // The loaded object is stored even when it is the empty fallback, so a failed first
            // load is not retried on later calls.
            instance = getDisneyInfinityResultsFromData();
        }

        return instance;
    }

    //endregion

    //region Private Static Methods

    private static void parseJsonToDisneyInfinityCharacters(JSONObject rootJsonObject, DisneyInfinityResults results) throws JSONException {

        // characters
        JSONArray jsonCharacters = JsonHelper.getArray(rootJsonObject, "characters");
        // Each loop indexes the array from 0 to length minus one, and getJSONObject throws a
        // JSONException if an entry is not an object, which aborts the whole parse.
        for (int i = 0; i < jsonCharacters.length(); i++) {

            // Get item
            JSONObject jsonCharacter = jsonCharacters.getJSONObject(i);

            // Create new character
            DisneyInfinityCharacter character = new DisneyInfinityCharacter();
            // The item is added before its fields are set, so a failure midway leaves a partly
            // filled item in the list; the exception then discards this whole results object
            // anyway.
            results.characters.add(character);

            // Parse
            character.id = JsonHelper.getInt(jsonCharacter, "id", 0);
            // Each getter is handed a fallback value, 0 for numeric ids and null for text, so
            // absent fields come through as those values rather than stopping the load.
            character.name = JsonHelper.getString(jsonCharacter, "name", null);
            character.number = JsonHelper.getString(jsonCharacter, "number", null);
            // These three id lists are read with getIdsAsStringConvertedToIntList into Integer
            // lists that postLoad later matches against the character types, playsets and
            // character series.
            character.typeIds = JsonHelper.getIdsAsStringConvertedToIntList(jsonCharacter, "type_ids", new ArrayList<Integer>());
            character.playsetIds = JsonHelper.getIdsAsStringConvertedToIntList(jsonCharacter, "playset_ids", new ArrayList<Integer>());
            character.serieIds = JsonHelper.getIdsAsStringConvertedToIntList(jsonCharacter, "serie_ids", new ArrayList<Integer>());
        }

        // character_series
        JSONArray jsonCharacterSeries = JsonHelper.getArray(rootJsonObject, "character_series");
        // The JSON key is character_series while the target field is characters_series, so both
        // names must be kept in step if either changes.
        for (int i = 0; i < jsonCharacterSeries.length(); i++) {

            // Get item
            JSONObject jsonCharacterSerie = jsonCharacterSeries.getJSONObject(i);

            // Create new serie
            DisneyInfinityCharacterSerie serie = new DisneyInfinityCharacterSerie();
            results.characters_series.add(serie);

            // Parse
            serie.id = JsonHelper.getInt(jsonCharacterSerie, "id", 0);
            serie.name = JsonHelper.getString(jsonCharacterSerie, "name", null);
        }

        // character_types
        JSONArray jsonCharacterTypes = JsonHelper.getArray(rootJsonObject, "character_types");
        for (int i = 0; i < jsonCharacterTypes.length(); i++) {

            // Get item
            JSONObject jsonCharacterType = jsonCharacterTypes.getJSONObject(i);

            // Create new type
            DisneyInfinityCharacterType type = new DisneyInfinityCharacterType();
            results.characters_types.add(type);

            // Parse
            type.id = JsonHelper.getInt(jsonCharacterType, "id", 0);
            type.name = JsonHelper.getString(jsonCharacterType, "name", null);
        }
    }

    /**
     * Unlike characters, a playset carries one serie_id rather than a list, so postLoad links it
     * to at most one series.
     */
    private static void parseJsonToDisneyInfinityPlaysets(JSONObject rootJsonObject, DisneyInfinityResults results) throws JSONException {

        // play_sets
        JSONArray jsonPlaySets = JsonHelper.getArray(rootJsonObject, "play_sets");
        for (int i = 0; i < jsonPlaySets.length(); i++) {

            // Get item
            JSONObject jsonPlaySet = jsonPlaySets.getJSONObject(i);

            // Create new playSet
            DisneyInfinityPlayset playSet = new DisneyInfinityPlayset();
            results.playsets.add(playSet);

            // Parse
            playSet.id = JsonHelper.getInt(jsonPlaySet, "id", 0);
            playSet.name = JsonHelper.getString(jsonPlaySet, "name", null);
            playSet.number = JsonHelper.getString(jsonPlaySet, "number", null);
            playSet.serie_id = JsonHelper.getInt(jsonPlaySet, "serie_id", 0);
        }

        // play_set_series
        JSONArray jsonPlaySeries = JsonHelper.getArray(rootJsonObject, "play_set_series");
        for (int i = 0; i < jsonPlaySeries.length(); i++) {

            // Get item
            JSONObject jsonPlaysetSerie = jsonPlaySeries.getJSONObject(i);

            // Create new serie
            DisneyInfinityPlaysetSerie serie = new DisneyInfinityPlaysetSerie();
            results.playset_series.add(serie);

            // Parse
            serie.id = JsonHelper.getInt(jsonPlaysetSerie, "id", 0);
            serie.name = JsonHelper.getString(jsonPlaysetSerie, "name", null);
        }
    }

    /**
     * Power discs mix both shapes: a list of serie_ids resolved to many series, and a single
     * type_id resolved to one type.
     */
    private static void parseJsonToDisneyInfinityPowerDiscs(JSONObject rootJsonObject, DisneyInfinityResults results) throws JSONException {

        // power_discs
        JSONArray jsonPowerDiscs = JsonHelper.getArray(rootJsonObject, "power_discs");
        for (int i = 0; i < jsonPowerDiscs.length(); i++) {

            // Get item
            JSONObject jsonPowerDisc = jsonPowerDiscs.getJSONObject(i);

            // Create new power disc
            DisneyInfinityPowerDisc powerDisc = new DisneyInfinityPowerDisc();
            results.power_discs.add(powerDisc);

            // Parse
            powerDisc.id = JsonHelper.getInt(jsonPowerDisc, "id", 0);
            powerDisc.name = JsonHelper.getString(jsonPowerDisc, "name", null);
            powerDisc.number = JsonHelper.getString(jsonPowerDisc, "number", null);
            powerDisc.type_id = JsonHelper.getInt(jsonPowerDisc, "type_id", 0);
            powerDisc.serieIds = JsonHelper.getIdsAsStringConvertedToIntList(jsonPowerDisc, "serie_ids", new ArrayList<Integer>());
        }

        // power_disc_series
        JSONArray jsonPowerDiscSeries = JsonHelper.getArray(rootJsonObject, "power_disc_series");
        for (int i = 0; i < jsonPowerDiscSeries.length(); i++) {

            // Get item
            JSONObject jsonPowerDiscSerie = jsonPowerDiscSeries.getJSONObject(i);

            // Create new serie
            DisneyInfinityPowerDiscSerie serie = new DisneyInfinityPowerDiscSerie();
            results.power_disc_series.add(serie);

            // Parse
            serie.id = JsonHelper.getInt(jsonPowerDiscSerie, "id", 0);
            serie.name = JsonHelper.getString(jsonPowerDiscSerie, "name", null);
        }

        // power_disc_types
        JSONArray jsonPowerDiscTypes = JsonHelper.getArray(rootJsonObject, "power_disc_types");
        for (int i = 0; i < jsonPowerDiscTypes.length(); i++) {

            // Get item
            JSONObject jsonPowerDiscType = jsonPowerDiscTypes.getJSONObject(i);

            // Create new type
            DisneyInfinityPowerDiscType type = new DisneyInfinityPowerDiscType();
            results.power_disc_types.add(type);

            // Parse
            type.id = JsonHelper.getInt(jsonPowerDiscType, "id", 0);
            type.name = JsonHelper.getString(jsonPowerDiscType, "name", null);
        }
    }

    private static DisneyInfinityResults parseJsonToDisneyInfinityResults(String json) throws JSONException {

        // Create new result holder
        DisneyInfinityResults results = new DisneyInfinityResults();
        // Throws JSONException if the text is not a JSON object, which
        // getDisneyInfinityResultsFromData turns into the empty fallback.
        JSONObject rootObject = new JSONObject(json);

        // Parse results
        parseJsonToDisneyInfinityCharacters(rootObject, results);
        parseJsonToDisneyInfinityPlaysets(rootObject, results);
        parseJsonToDisneyInfinityPowerDiscs(rootObject, results);
        // All four groups must be parsed before postLoad runs, because, for example, a character's
        // playsets are looked up in the playsets list that only the second parser fills.
        parseJsonToDisneyInfinityToyBoxGames(rootObject, results);

        // Dynamically set references
        postLoad(results);

        // Sort
        sortLists(results);

        // Sorting after postLoad leaves the links intact, since they are object references held on
        // each item and not positions in the lists.
        return results;
    }

    /**
     * Toy box games carry a single type_id and a single serie_id, each later resolved to one
     * object by postLoad.
     */
    private static void parseJsonToDisneyInfinityToyBoxGames(JSONObject rootJsonObject, DisneyInfinityResults results) throws JSONException {

        // toy_box_games
        JSONArray jsonToyBoxGames = JsonHelper.getArray(rootJsonObject, "toy_box_games");
        for (int i = 0; i < jsonToyBoxGames.length(); i++) {

            // Get item
            JSONObject jsonToyBoxGame = jsonToyBoxGames.getJSONObject(i);

            // Create new toy box game
            DisneyInfinityToyBoxGame toyBoxGame = new DisneyInfinityToyBoxGame();
            results.toy_box_games.add(toyBoxGame);

            // Parse
            toyBoxGame.id = JsonHelper.getInt(jsonToyBoxGame, "id", 0);
            toyBoxGame.name = JsonHelper.getString(jsonToyBoxGame, "name", null);
            toyBoxGame.number = JsonHelper.getString(jsonToyBoxGame, "number", null);
            toyBoxGame.type_id = JsonHelper.getInt(jsonToyBoxGame, "type_id", 0);
            toyBoxGame.serie_id = JsonHelper.getInt(jsonToyBoxGame, "serie_id", 0);
        }

        // toy_box_game_series
        JSONArray jsonToyBoxGameSeries = JsonHelper.getArray(rootJsonObject, "toy_box_game_series");
        for (int i = 0; i < jsonToyBoxGameSeries.length(); i++) {

            // Get item
            JSONObject jsonToyBoxGameSerie = jsonToyBoxGameSeries.getJSONObject(i);

            // Create new serie
            DisneyInfinityToyBoxGameSerie serie = new DisneyInfinityToyBoxGameSerie();
            results.toy_box_game_series.add(serie);

            // Parse
            serie.id = JsonHelper.getInt(jsonToyBoxGameSerie, "id", 0);
            serie.name = JsonHelper.getString(jsonToyBoxGameSerie, "name", null);
        }

        // toy_box_game_types
        JSONArray jsonToyBoxGameTypes = JsonHelper.getArray(rootJsonObject, "toy_box_game_types");
        for (int i = 0; i < jsonToyBoxGameTypes.length(); i++) {

            // Get item
            JSONObject jsonToyBoxGameType = jsonToyBoxGameTypes.getJSONObject(i);

            // Create new type
            DisneyInfinityToyBoxGameType type = new DisneyInfinityToyBoxGameType();
            results.toy_box_game_types.add(type);

            // Parse
            type.id = JsonHelper.getInt(jsonToyBoxGameType, "id", 0);
            type.name = JsonHelper.getString(jsonToyBoxGameType, "name", null);
        }
    }

    /**
     * Each item is linked by scanning a whole lookup list with a predicate: list-valued ids use
     * contains, and single ids use equality. For serie_ids [2, 5] checked against series with ids
     * 1, 2 and 3, the predicate holds only for series 2, and id 5 matches nothing without any
     * error. The cost grows with items times lookup entries.
     */
    private static void postLoad(DisneyInfinityResults results) {

        // Characters
        for (final DisneyInfinityCharacter item : results.characters) {

            // series
            item.Series = CommonHelper.findAll(results.characters_series, new CommonHelper.OnFindAction<DisneyInfinityCharacterSerie>() {
                @Override
                public boolean isResult(DisneyInfinityCharacterSerie obj) {
                    // obj.id is boxed to an Integer, and contains compares with equals, so the
                    // match is by numeric value and not by object identity.
                    return item.serieIds.contains(obj.id);
                }
            });

            // playsets
            item.PlaySets = CommonHelper.findAll(results.playsets, new CommonHelper.OnFindAction<DisneyInfinityPlayset>() {
                @Override
                public boolean isResult(DisneyInfinityPlayset playSet) {
                    return item.playsetIds.contains(playSet.id);
                }
            });

            // types
            item.Types = CommonHelper.findAll(results.characters_types, new CommonHelper.OnFindAction<DisneyInfinityCharacterType>() {
                @Override
                public boolean isResult(DisneyInfinityCharacterType obj) {
                    return item.typeIds.contains(obj.id);
                }
            });
        }

        // Playsets
        for (final DisneyInfinityPlayset playset : results.playsets) {

            // series
            playset.Serie = CommonHelper.findFirst(results.playset_series, new CommonHelper.OnFindAction<DisneyInfinityPlaysetSerie>() {
                @Override
                public boolean isResult(DisneyInfinityPlaysetSerie obj) {
                    // An absent serie_id was read as the fallback 0, so such a playset matches
                    // only a series whose id is also 0.
                    return playset.serie_id == obj.id;
                }
            });
        }

        // Power discs
        for (final DisneyInfinityPowerDisc disc : results.power_discs) {

            // series
            disc.Series = CommonHelper.findAll(results.power_disc_series, new CommonHelper.OnFindAction<DisneyInfinityPowerDiscSerie>() {
                @Override
                public boolean isResult(DisneyInfinityPowerDiscSerie obj) {
                    return disc.serieIds.contains(obj.id);
                }
            });

            // type
            disc.Type = CommonHelper.findFirst(results.power_disc_types, new CommonHelper.OnFindAction<DisneyInfinityPowerDiscType>() {
                @Override
                public boolean isResult(DisneyInfinityPowerDiscType obj) {
                    // Same single-id equality test as for playsets; a type_id of 0 from the
                    // fallback pairs only with a type whose id is 0.
                    return disc.type_id == obj.id;
                }
            });
        }

        // Toy Box Games
        for (final DisneyInfinityToyBoxGame game : results.toy_box_games) {

            // series
            game.Serie = CommonHelper.findFirst(results.toy_box_game_series, new CommonHelper.OnFindAction<DisneyInfinityToyBoxGameSerie>() {
                @Override
                public boolean isResult(DisneyInfinityToyBoxGameSerie obj) {
                    return game.serie_id == obj.id;
                }
            });

            // type
            game.Type = CommonHelper.findFirst(results.toy_box_game_types, new CommonHelper.OnFindAction<DisneyInfinityToyBoxGameType>() {
                @Override
                public boolean isResult(DisneyInfinityToyBoxGameType obj) {
                    return game.type_id == obj.id;
                }
            });
        }
    }

    /**
     * Only the four item lists go through App.h.sortDefault; the series and type lists keep file
     * order, which postLoad does not rely on.
     */
    private static void sortLists(DisneyInfinityResults results) {

        // Sort
        App.h.sortDefault(results.characters);
        App.h.sortDefault(results.playsets);
        App.h.sortDefault(results.power_discs);
        App.h.sortDefault(results.toy_box_games);
    }

    //endregion
}
