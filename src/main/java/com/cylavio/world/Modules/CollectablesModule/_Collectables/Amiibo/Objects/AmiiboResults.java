/*
 * Loads the bundled amiibo JSON asset once into a shared in-memory catalogue of characters, cards,
 * sport cards, series, games, features and waves, then links these together. getInstance builds
 * the instance lazily through getAmiiboResultsFromData, which reads the asset and passes its text
 * to parseJsonToAmiiboResults. That method fills every list from its own top-level JSON array and
 * sorts three of them. Only then does it run postLoad, which turns the numeric ids into object
 * references and reverse game lists. All callers share the same mutable lists, so a change made
 * through one reference is seen by every other caller.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects;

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

public class AmiiboResults {

    /**
     * Cached catalogue; stays null until the first getInstance call.
     */
    private static AmiiboResults instance;
    public static String CLASS_NAME = "AmiiboResults";

    /**
     * Filled only by the parse methods below; features and waves are private because nothing
     * outside this class reads them, and postLoad uses them only to resolve references.
     */
    public List<AmiiboCharacter> characters = new ArrayList<>();
    public List<AmiiboSportCard> sport_cards = new ArrayList<>();
    public List<AmiiboCard> cards = new ArrayList<>();
    public List<AmiiboSerie> series = new ArrayList<>();
    private List<AmiiboFeature> features = new ArrayList<>();
    public List<AmiiboGame> games = new ArrayList<>();
    private List<AmiiboWave> waves = new ArrayList<>();

    //region Static

    private static AmiiboResults getAmiiboResultsFromData() {
        // Returns a fully linked catalogue, or an empty one when the asset is empty or reading or
        // parsing fails; both exceptions are logged here and never rethrown.
        App.h.logDebug(CLASS_NAME, "getAmiiboResultsFromData", "Called");

        Stopwatch sw = new Stopwatch();

        try {
            String content = App.h.readContentFromAsset(App.context, "data_amiibo_v2.json");
            if (!App.h.isNullOrEmpty(content)) {
                return parseJsonToAmiiboResults(content);
            }
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
        } catch (IOException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            // Runs on success, on failure and when parsing is skipped, so the load time is always
            // logged.
            sw.logTime(CLASS_NAME, "getAmiiboResultsFromData");
        }

        // Reached on empty content or after either exception, so callers never receive null.
        return new AmiiboResults();
    }

    public static AmiiboResults getInstance() {
        // An empty result from a failed load is also cached, so later calls do not retry the load.
        if (instance == null) {
            instance = getAmiiboResultsFromData();
        }

        return instance;
    }

    /**
     * Adds one AmiiboCard per entry of the "cards" array, passing 0 as the fallback for ints and
     * null for strings.
     */
    private static void parseJsonToAmiiboCards(JSONObject json, AmiiboResults amiiboResults) throws JSONException {
        JSONArray cards = JsonHelper.getArray(json, "cards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject node = cards.getJSONObject(i);

            AmiiboCard card = new AmiiboCard();
            amiiboResults.cards.add(card);

            card.id = JsonHelper.getInt(node, "id", 0);
            card.number = JsonHelper.getString(node, "number", null);
            card.name = JsonHelper.getString(node, "name", null);
            card.serie_id = JsonHelper.getInt(node, "serie_id", 0);
        }
    }

    /**
     * Besides characters, this also fills series, features, games and waves from their own arrays,
     * so postLoad depends on it having run.
     */
    private static void parseJsonToAmiiboCharacters(JSONObject json, AmiiboResults amiiboResults) throws JSONException {
        JSONArray characters = JsonHelper.getArray(json, "characters");
        for (int i = 0; i < characters.length(); i++) {
            JSONObject node = characters.getJSONObject(i);

            AmiiboCharacter character = new AmiiboCharacter();
            amiiboResults.characters.add(character);

            character.id = JsonHelper.getInt(node, "id", 0);
            character.name = JsonHelper.getString(node, "name", null);
            // The JSON key differs from the field name: "character_number" goes into number.
            character.number = JsonHelper.getString(node, "character_number", null);
            // web_id, not id, is the value that games' read_only and read_write lists refer to in
            // postLoad.
            character.web_id = JsonHelper.getInt(node, "web_id", 0);
            character.wave_id = JsonHelper.getInt(node, "wave_id", 0);
            character.serie_id = JsonHelper.getInt(node, "serie_id", 0);
        }

        JSONArray series = JsonHelper.getArray(json, "series");
        for (int i = 0; i < series.length(); i++) {
            JSONObject node = series.getJSONObject(i);

            AmiiboSerie serie = new AmiiboSerie();
            amiiboResults.series.add(serie);

            serie.id = JsonHelper.getInt(node, "id", 0);
            serie.name = JsonHelper.getString(node, "name", null);
        }

        JSONArray features = JsonHelper.getArray(json, "features");
        for (int i = 0; i < features.length(); i++) {
            JSONObject node = features.getJSONObject(i);

            AmiiboFeature feature = new AmiiboFeature();
            amiiboResults.features.add(feature);

            feature.game_id = JsonHelper.getInt(node, "game_id", 0);
            // The feature's "text" key becomes description; game_id links it to a game in
            // postLoad.
            feature.description = JsonHelper.getString(node, "text", null);
        }

        JSONArray games = JsonHelper.getArray(json, "games");
        for (int i = 0; i < games.length(); i++) {
            JSONObject node = games.getJSONObject(i);

            AmiiboGame game = new AmiiboGame();
            amiiboResults.games.add(game);

            game.id = JsonHelper.getInt(node, "id", 0);
            // The "platform" key is stored as platform_id.
            game.platform_id = JsonHelper.getInt(node, "platform", 0);
            game.name = JsonHelper.getString(node, "name", null);

            // Two lists of character web ids, each defaulting to an empty list, that postLoad
            // turns into each character's ReadGames and WriteGames.
            game.read_only = JsonHelper.getIdsAsStringConvertedToIntList(node, "read_only", new ArrayList<Integer>());
            game.read_write = JsonHelper.getIdsAsStringConvertedToIntList(node, "read_write", new ArrayList<Integer>());
        }

        JSONArray waves = JsonHelper.getArray(json, "waves");
        for (int i = 0; i < waves.length(); i++) {
            JSONObject node = waves.getJSONObject(i);

            AmiiboWave wave = new AmiiboWave();
            amiiboResults.waves.add(wave);

            wave.id = JsonHelper.getInt(node, "id", 0);
            // "release" goes into release_text and "release_date" into release_format.
            wave.release_text = JsonHelper.getString(node, "release", null);
            wave.release_format = JsonHelper.getString(node, "release_date", null);
        }
    }

    private static AmiiboResults parseJsonToAmiiboResults(String content) throws JSONException {
        // Malformed content throws JSONException here, which getAmiiboResultsFromData catches.
        JSONObject json = new JSONObject(content);
        AmiiboResults amiiboResults = new AmiiboResults();

        parseJsonToAmiiboCharacters(json, amiiboResults);
        parseJsonToAmiiboCards(json, amiiboResults);
        parseJsonToAmiiboSportCards(json, amiiboResults);

        // Sorting runs before linking, and postLoad walks games in list order, so each character's
        // ReadGames and WriteGames come out in the sorted game order.
        sortLists(amiiboResults);

        // Must stay after all three parse calls, because it looks up series, waves, features and
        // characters that those calls fill.
        postLoad(amiiboResults);

        return amiiboResults;
    }

    private static void parseJsonToAmiiboSportCards(JSONObject json, AmiiboResults amiiboResults) throws JSONException {
        JSONArray cards = JsonHelper.getArray(json, "sport_cards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject node = cards.getJSONObject(i);

            AmiiboSportCard card = new AmiiboSportCard();
            amiiboResults.sport_cards.add(card);

            card.id = JsonHelper.getInt(node, "id", 0);
            card.name = JsonHelper.getString(node, "name", null);
            card.serie_id = JsonHelper.getInt(node, "serie_id", 0);
        }
    }

    /**
     * Resolves ids by linear search: each character gets its Serie and Wave, each card and sport
     * card its Serie, each game its Feature, and characters collect the games that list their
     * web_id. An id with no match leaves the reference null, and only the game-to-character misses
     * are logged.
     */
    private static void postLoad(final AmiiboResults amiiboResults) {
        for (final AmiiboCharacter item : amiiboResults.characters) {
            item.Serie = CommonHelper.findFirst(amiiboResults.series, new CommonHelper.OnFindAction<AmiiboSerie>() {
                @Override
                public boolean isResult(AmiiboSerie obj) {
                    return item.serie_id == obj.id;
                }
            });
            item.Wave = CommonHelper.findFirst(amiiboResults.waves, new CommonHelper.OnFindAction<AmiiboWave>() {
                @Override
                public boolean isResult(AmiiboWave obj) {
                    return item.wave_id == obj.id;
                }
            });

            // Marks which kinds of items use a series; for example, a character with serie_id 3
            // sets forCharacter on series 3, and a card with the same serie_id also sets forCard
            // on it.
            if (item.Serie != null) {
                item.Serie.forCharacter = true;
            }
        }

        for (final AmiiboCard card : amiiboResults.cards) {
            card.Serie = CommonHelper.findFirst(amiiboResults.series, new CommonHelper.OnFindAction<AmiiboSerie>() {
                @Override
                public boolean isResult(AmiiboSerie obj) {
                    return card.serie_id == obj.id;
                }
            });

            if (card.Serie != null) {
                card.Serie.forCard = true;
            }
        }

        for (final AmiiboSportCard card : amiiboResults.sport_cards) {
            card.Serie = CommonHelper.findFirst(amiiboResults.series, new CommonHelper.OnFindAction<AmiiboSerie>() {
                @Override
                public boolean isResult(AmiiboSerie obj) {
                    return card.serie_id == obj.id;
                }
            });

            if (card.Serie != null) {
                card.Serie.forSportCard = true;
            }
        }

        for (final AmiiboGame game : amiiboResults.games) {
            game.Feature = CommonHelper.findFirst(amiiboResults.features, new CommonHelper.OnFindAction<AmiiboFeature>() {
                @Override
                public boolean isResult(AmiiboFeature obj) {
                    return game.id == obj.game_id;
                }
            });

            for (final Integer characterWebId : game.read_only) {
                AmiiboCharacter character = CommonHelper.findFirst(amiiboResults.characters, new CommonHelper.OnFindAction<AmiiboCharacter>() {
                    @Override
                    public boolean isResult(AmiiboCharacter obj) {
                        // Unboxes characterWebId and compares it with web_id, not with the
                        // character's id.
                        return obj.web_id == characterWebId;
                    }
                });

                // A listed web id with no matching character is logged and skipped, so the rest of
                // that game's list is still linked.
                if (character == null) {
                    App.h.logWarn(CLASS_NAME, "postLoad", "Char not found: " + characterWebId + ", game: " + game.name);
                    continue;
                }

                // A character listed in both read_only and read_write of one game ends up with
                // that game in both ReadGames and WriteGames.
                character.ReadGames.add(game);
            }

            for (final Integer characterWebId : game.read_write) {
                AmiiboCharacter character = CommonHelper.findFirst(amiiboResults.characters, new CommonHelper.OnFindAction<AmiiboCharacter>() {
                    @Override
                    public boolean isResult(AmiiboCharacter obj) {
                        return obj.web_id == characterWebId;
                    }
                });

                if (character == null) {
                    App.h.logWarn(CLASS_NAME, "postLoad", "Char not found: " + characterWebId + ", game: " + game.name);
                    continue;
                }

                character.WriteGames.add(game);
            }
        }
    }

    /**
     * Only games, characters and cards are sorted; series, sport cards, features and waves keep
     * the order of the JSON arrays.
     */
    private static void sortLists(AmiiboResults amiiboResults) {
        App.h.sortDefault(amiiboResults.games);
        App.h.sortDefault(amiiboResults.characters);
        App.h.sortDefault(amiiboResults.cards);
    }

    //endregion

}
