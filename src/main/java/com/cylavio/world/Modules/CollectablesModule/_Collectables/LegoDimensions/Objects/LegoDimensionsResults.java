/*
 * Loads every Lego Dimensions pack, type and franchise from a bundled JSON asset on first use and
 * keeps them in a process-wide singleton. Parsing fills the raw lists, postLoad then links each
 * pack to its type and franchise by id and splits the packs into per-type lists, and sortLists
 * gives those lists their default order. The list fragment reads these public lists and sorts them
 * in place.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.LegoDimensions.Objects;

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

public class LegoDimensionsResults {
    public static String CLASS_NAME = "LegoDimensionsResults";

    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static LegoDimensionsResults instance;

    /**
     * All parsed packs; the public per-type lists are rebuilt from it in postLoad.
     */
    private List<LegoDimensionsPack> packs = new ArrayList<>();
    /**
     * Initialised empty so an instance created after a failed load still exposes non-null lists.
     */
    public List<LegoDimensionsPack> fun_packs = new ArrayList<>();
    public List<LegoDimensionsPack> team_packs = new ArrayList<>();
    public List<LegoDimensionsPack> level_packs = new ArrayList<>();
    public List<LegoDimensionsPack> story_packs = new ArrayList<>();
    public List<LegoDimensionsPack> poly_packs = new ArrayList<>();

    public List<LegoDimensionsType> types = new ArrayList<>();
    public List<LegoDimensionsFranchise> franchises = new ArrayList<>();

    public static LegoDimensionsResults getInstance()
    {
        // The first call pays for reading and parsing the asset; a failed or empty load also
        // returns an instance, which is cached as well, so loading is not retried on later calls.
        if (instance == null)
            instance = getLegoDimensionsResultsFromData();
        return instance;
    }

    ///region "Data methods"
    private static LegoDimensionsResults getLegoDimensionsResultsFromData() {
        App.h.logDebug(CLASS_NAME, "getLegoDimensionsResultsFromData", "Called");

        Stopwatch sw = new Stopwatch();
        try {
            String json = App.h.readContentFromAsset(App.context, "data_lego_dimensions.json");
            if (!App.h.isNullOrEmpty(json)) {
                // An empty or missing asset text skips parsing and falls through to the empty
                // result below.
                return parseJsonToLegoDimensionsResults(json);
            }
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
        } catch (IOException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            // Runs on success and on failure, so the elapsed time is always logged.
            sw.logTime(CLASS_NAME, "getLegoDimensionsResultsFromData");
        }
        // Reached when the JSON is empty or a read or parse exception was caught; callers then see
        // empty lists rather than an exception.
        return new LegoDimensionsResults();
    }
    ///endregion

    ///region "Parsing methods"
    private static void parseJsonToLegoDimensionsFranchises(JSONObject json, LegoDimensionsResults results) throws JSONException {
        JSONArray arr = JsonHelper.getArray(json, "franchises");
        // Missing "id" values become 0 and missing names stay null rather than failing the parse.
        for (int i=0;i<arr.length();i++) {
            JSONObject child = arr.getJSONObject(i);
            LegoDimensionsFranchise item = new LegoDimensionsFranchise();
            results.franchises.add(item);
            item.id = JsonHelper.getInt(child, "id", 0);
            item.name = JsonHelper.getString(child, "name", null);
        }
    }
    private static void parseJsonToLegoDimensionsPacks(JSONObject json, LegoDimensionsResults results) throws JSONException {
        JSONArray arr = JsonHelper.getArray(json, "packs");
        for (int i=0;i<arr.length();i++) {
            JSONObject child = arr.getJSONObject(i);
            LegoDimensionsPack item = new LegoDimensionsPack();
            results.packs.add(item);
            // Missing id, type_id or franchise_id values default to 0, and a missing name or
            // number stays null.
            item.id = JsonHelper.getInt(child, "id", 0);
            item.name = JsonHelper.getString(child, "name", null);
            item.number = JsonHelper.getString(child, "number", null);
            item.type_id = JsonHelper.getInt(child, "type_id", 0);
            item.franchise_id = JsonHelper.getInt(child, "franchise_id", 0);
        }
    }
    private static LegoDimensionsResults parseJsonToLegoDimensionsResults(String json) throws JSONException {
        JSONObject root = new JSONObject(json);

        LegoDimensionsResults results = new LegoDimensionsResults();
        // Packs, types and franchises must all be parsed before postLoad, because the links it
        // builds look items up in all three lists.
        parseJsonToLegoDimensionsPacks(root, results);
        parseJsonToLegoDimensionsTypes(root, results);
        parseJsonToLegoDimensionsFranchises(root, results);

        postLoad(results);

        sortLists(results);

        return results;
    }

    private static void parseJsonToLegoDimensionsTypes(JSONObject json, LegoDimensionsResults results) throws JSONException {
        JSONArray arr = JsonHelper.getArray(json, "types");
        for (int i=0;i<arr.length();i++) {
            JSONObject child = arr.getJSONObject(i);
            LegoDimensionsType item = new LegoDimensionsType();
            results.types.add(item);
            item.id = JsonHelper.getInt(child, "id", 0);
            item.name = JsonHelper.getString(child, "name", null);
        }
    }

    private static void postLoad(LegoDimensionsResults results)
    {
        for (LegoDimensionsPack item : results.packs) {
            // Links each pack to the first type and the first franchise whose id matches its
            // type_id and franchise_id.
            item.Type = CommonHelper.findFirst(results.types, x -> item.type_id == x.id);
            item.Franchise = CommonHelper.findFirst(results.franchises, x -> item.franchise_id == x.id);
        }

        // Splits packs by type_id into the per-type lists: 5 fun, 3 team, 2 level, 1 story, 4
        // poly. These values must match the subtype ids used by the list fragment, and a pack with
        // any other type_id lands in none of these lists.
        results.fun_packs = CommonHelper.findAll(results.packs, x -> x.type_id == 5);
        results.team_packs = CommonHelper.findAll(results.packs, x -> x.type_id == 3);
        results.level_packs = CommonHelper.findAll(results.packs, x -> x.type_id == 2);
        results.story_packs = CommonHelper.findAll(results.packs, x -> x.type_id == 1);
        results.poly_packs = CommonHelper.findAll(results.packs, x -> x.type_id == 4);
    }

    private static void sortLists(LegoDimensionsResults results)
    {
        // Gives each per-type list its default order once at load time; the fragment's sort
        // actions may reorder the same lists later.
        App.h.sortDefault(results.fun_packs);
        App.h.sortDefault(results.team_packs);
        App.h.sortDefault(results.level_packs);
        App.h.sortDefault(results.story_packs);
        App.h.sortDefault(results.poly_packs);
    }
    ///endregion
}
