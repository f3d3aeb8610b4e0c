/*
 * Loads a bundled JSON asset once into a list of entries linking a gb_id to an igdb_id, and
 * answers lookups from one to the other. getInstance builds the shared list on its first call and
 * returns that same object afterwards.
 */
package com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform;

import com.cylavio.world.App;
import com.cylavio.world.JsonHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformMapResults extends ArrayList<PlatformMapResult>
{
	//region GENERIC

	public static String CLASS_NAME = "PlatformMapResults";

	public String errorMessage = null;

	public PlatformMapResults(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public PlatformMapResults()
	{
		this.errorMessage = null;
	}

	private static PlatformMapResults instance;

	public static PlatformMapResults getInstance()
	{
		if (instance == null)
		{
			// The loader never returns null, so an empty fallback list is cached too and a failed
			// read is not retried.
			instance = getPlatformMapResultsFromData();
		}
		return instance;
	}

	private static PlatformMapResults getPlatformMapResultsFromData()
	{
		try
		{
			String jsonString = App.h.readContentFromAsset(App.h.getContext(), "data_igdb_platforms_map_2_gb.json");
			if (!App.h.isNullOrEmpty(jsonString))
			{
				return parseJsonToPlatformResults(jsonString);
			}
		}
		catch (JSONException exx)
		{
			App.h.logException(CLASS_NAME, exx);
		}
		catch (IOException exx)
		{
			App.h.logException(CLASS_NAME, exx);
		}

		// Reached on an empty asset or on a caught failure. A single array element that is not a
		// JSON object makes getJSONObject throw, which discards every entry.
		return new PlatformMapResults();
	}

	private static PlatformMapResults parseJsonToPlatformResults(String json) throws JSONException
	{
		JSONArray gamePlatformMapResultArray = new JSONArray(json);
		PlatformMapResults results = new PlatformMapResults();

		for (int i = 0; i < gamePlatformMapResultArray.length(); i++)
		{
			JSONObject gamePlatformMapResult = gamePlatformMapResultArray.getJSONObject(i);

			PlatformMapResult result = new PlatformMapResult();
			// The JSON key id fills igdb_id, with 0 and null passed as fallbacks for the three
			// fields.
			result.igdb_id = JsonHelper.getInt(gamePlatformMapResult, "id", 0);
			result.name = JsonHelper.getString(gamePlatformMapResult, "name", null);
			result.gb_id = JsonHelper.getInt(gamePlatformMapResult, "gb_id", 0);

			results.add(result);
		}

		return results;
	}

	public boolean isSuccess()
	{
		return App.h.isNullOrEmpty(errorMessage);
	}

	//endregion

	//region PUBLIC

	public int getIgdbId(long gb_id)
	{
		// Scans linearly and returns the first match. The int gb_id is widened to long for the
		// comparison, and 0 is returned when nothing matches.
		for (PlatformMapResult result : this)
		{
			if (result.gb_id == gb_id)
				return result.igdb_id;
		}

		return 0;
	}

	//endregion
}
