/*
 * Loads the bundled platform catalogue from a JSON asset once and serves lookups by id and by
 * name. getInstance parses the asset on first use and caches the list, including an empty list if
 * reading or parsing failed. Parsing walks each platform, then each of its versions, then each
 * version's manufacturers, logo and release dates. Manufacturer ids and, when needed, the logo are
 * pushed up to the platform.
 */
package com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform;

import com.cylavio.world.App;
import com.cylavio.world.JsonHelper;
import com.cylavio.world.Modules.SearchModule.Enumerations.RegionsHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformResults extends ArrayList<PlatformResult>
{
	//region GENERIC

	public static String CLASS_NAME = "PlatformResults";

	public String errorMessage = null;

	public PlatformResults(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public PlatformResults()
	{
		this.errorMessage = null;
	}

	private static PlatformResults instance;

	public static PlatformResults getInstance()
	{
		if (instance == null)
		{
			// getPlatformResultsFromData never returns null, so a failed load leaves an empty
			// cached list that later calls do not reload.
			instance = getPlatformResultsFromData();
		}
		return instance;
	}

	private static PlatformResults getPlatformResultsFromData()
	{
		try
		{
			String jsonString = App.h.readContentFromAsset(App.context, "data_igdb_platforms.json");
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

		// Reached on an empty asset or any caught failure. One malformed element aborts the whole
		// parse, so no partial list is kept.
		return new PlatformResults();
	}

	private static PlatformResults parseJsonToPlatformResults(String json) throws JSONException
	{
		JSONArray platformResultArray = new JSONArray(json);
		PlatformResults results = new PlatformResults();

		for (int i = 0; i < platformResultArray.length(); i++)
		{
			JSONObject platform = platformResultArray.getJSONObject(i);
			PlatformResult result = new PlatformResult();

			result.igdb_id = JsonHelper.getInt(platform, "id", 0);
			result.name = JsonHelper.getString(platform, "name", null);
			result.slug = JsonHelper.getString(platform, "slug", null);
			result.website = JsonHelper.getString(platform, "website", null);
			result.summary = JsonHelper.getString(platform, "summary", null);
			result.alternative_name = JsonHelper.getString(platform, "alternative_name", null);
			result.generation = JsonHelper.getInt(platform, "generation", 0);

			// A missing logo object leaves both logo fields null, so the version loop below can
			// fill them.
			JSONObject logo = JsonHelper.getObject(platform, "logo");
			if (logo != null)
			{
				result.logo_url = JsonHelper.getString(logo, "url", null);
				result.logo_cloudinary_id = JsonHelper.getString(logo, "cloudinary_id", null);
			}

			JSONArray versions = JsonHelper.getArray(platform, "versions");
			if (versions != null)
			{
				for (int j = 0; j < versions.length(); j++)
				{
					JSONObject v = versions.getJSONObject(j);

					VersionResult version = new VersionResult();
					version.name = JsonHelper.getString(v, "name", null);
					version.slug = JsonHelper.getString(v, "slug", null);
					version.website = JsonHelper.getString(v, "website", null);
					version.summary = JsonHelper.getString(v, "summary", null);
					version.cpu = JsonHelper.getString(v, "cpu", null);
					version.storage = JsonHelper.getString(v, "storage", null);
					version.memory = JsonHelper.getString(v, "memory", null);
					version.graphics = JsonHelper.getString(v, "graphics", null);
					version.online = JsonHelper.getString(v, "online", null);
					version.media = JsonHelper.getString(v, "media", null);
					version.resolutions = JsonHelper.getString(v, "resolutions", null);
					version.output = JsonHelper.getString(v, "output", null);

					// manufacturers can be in version
					JSONArray manufacturers = JsonHelper.getArray(v, "manufacturers");
					if (manufacturers != null)
					{
						for (int i2 = 0; i2 < manufacturers.length(); i2++)
						{
							JSONObject m = manufacturers.getJSONObject(i2);
							long company = JsonHelper.getLong(m, "company", 0L);
							// Values of 0 or below are skipped, including the 0L fallback. The ids
							// go to the platform's list, not to the version.
							if (company > 0) result.manufacturers.add(company);
						}
					}

					// the platform falls back to the first version logo found
					JSONObject logo_version = JsonHelper.getObject(v, "logo");
					if (logo_version != null)
					{
						version.logo_url = JsonHelper.getString(logo_version, "url", null);
						version.logo_cloudinary_id = JsonHelper.getString(logo_version, "cloudinary_id", null);

						// Only logo_url is tested. The first version with a logo object fills both
						// fields, and if its url was empty a later version's logo replaces them
						// again.
						if (App.h.isNullOrEmpty(result.logo_url))
						{
							result.logo_url = version.logo_url;
							result.logo_cloudinary_id = version.logo_cloudinary_id;
						}
					}

					// release dates per region
					JSONArray release_dates = JsonHelper.getArray(v, "release_dates");
					if (release_dates != null)
					{
						for (int j3 = 0; j3 < release_dates.length(); j3++)
						{
							JSONObject d = release_dates.getJSONObject(j3);

							DateResult dateResult = new DateResult();
							dateResult.dateInMilliseconds = JsonHelper.getLong(d, "date", 0L);
							// The region int, with 0 as its fallback, is mapped through
							// RegionsHelper.getRegionFromIgdbRegionId. Each date entry is kept
							// even when its value is 0.
							dateResult.region = RegionsHelper.getRegionFromIgdbRegionId(JsonHelper.getInt(d, "region", 0));
							version.release_dates.add(dateResult);
						}
					}

					// A version is added only after its nested arrays are read. A throw inside
					// them skips this version and, through the caller's catch, the whole list.
					result.versions.add(version);
				}
			}

			results.add(result);
		}

		return results;
	}

	public boolean contains(PlatformResult selectedPlatformResult)
	{
		// Overloads ArrayList.contains by matching igdb_id. The argument must not be null, because
		// its field is read directly.
		for (PlatformResult result : this)
		{
			if (result.igdb_id == selectedPlatformResult.igdb_id)
				return true;
		}

		return false;
	}

	public PlatformResult getById(int igdb_id)
	{
		// An id of 0 returns null at once, so entries parsed with id 0 are never found here.
		if (igdb_id == 0) return null;

		for (PlatformResult result : this)
		{
			if (result.igdb_id == igdb_id)
				return result;
		}

		return null;
	}

	public PlatformResult getByName(String name)
	{
		if (App.h.isNullOrEmpty(name))
			return null;

		for (PlatformResult result : this)
		{
			// Returns the first entry for which App.h.isEqual accepts the two names; an empty or
			// null name returns null before the scan.
			if (App.h.isEqual(result.name, name))
				return result;
		}

		return null;
	}

	public String getNameById(int igdb_id)
	{
		// Returns an empty string, not null, both for 0 and for an id that is not in the list.
		if (igdb_id == 0) return "";

		for (PlatformResult result : this)
		{
			if (result.igdb_id == igdb_id)
				return result.name;
		}

		return "";
	}

	public boolean isSuccess()
	{
		return App.h.isNullOrEmpty(errorMessage);
	}

	//endregion

	//region PUBLIC

	//endregion
}
