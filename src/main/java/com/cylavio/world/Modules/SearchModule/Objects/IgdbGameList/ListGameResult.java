/*
 * Represents one game in a search list and is compared by game_id. It derives one release date and
 * one date text from its platforms: the smallest positive user-region date when any exists,
 * otherwise the general date scan. Its cover URL uses the cloudinary id first and then the raw
 * URL.
 */
package com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList;

import com.cylavio.world.App;
import com.cylavio.world.Modules.SearchModule.Enumerations.Regions;
import com.cylavio.world.Modules.SearchModule.IgdbHelper;

import java.util.ArrayList;
import java.util.List;

public class ListGameResult
{
	//region GENERIC

	// basic info
	public int game_id;
	public String game_name;
	public String game_summary;
	public String game_cover_url;
	public String game_cover_cloudinary_id;

	// clevergamer fields
	public String barcode;
	public String clevergamer_id;
	public Regions region;
	public String region_text = "";

	public List<ListGamePlatformResult> platforms = new ArrayList<>();

	public ListGameResult() { }

	@Override
	public boolean equals(Object other)
	{
		if (other == null) return false;
		return (other instanceof ListGameResult) && game_id == ((ListGameResult)other).game_id;
	}

	@Override
	public String toString()
	{
		return game_name;
	}

	public long getReleaseDateInMS()
	{
		long date1 = 0;
		long date2 = 0;

		for (ListGamePlatformResult platform : platforms)
		{
			// A 0 in date1 means unset, so the first platform always seeds it, and a platform
			// whose own date is 0 sets it back to 0. Example: general dates 500 and 300 with
			// user-region dates 0 and 400 give date1 300 and date2 400, so 400 is returned. With
			// no platforms the result is 0.
			if (date1 == 0 || platform.release_date_in_milliseconds < date1)
				date1 = platform.release_date_in_milliseconds;

			if (platform.release_date_in_milliseconds_user_region > 0 && (date2 == 0 || platform.release_date_in_milliseconds_user_region < date2))
				date2 = platform.release_date_in_milliseconds_user_region;
		}

		if (date2 > 0)
			return date2;
		else
			return date1;
	}

	public String getReleaseDateString()
	{
		long date1 = 0;
		String string1 = "";

		long date2 = 0;
		String string2 = "";

		for (ListGamePlatformResult platform : platforms)
		{
			if (date1 == 0 || platform.release_date_in_milliseconds < date1)
			{
				date1 = platform.release_date_in_milliseconds;
				string1 = platform.release_date_string;
			}

			if (platform.release_date_in_milliseconds_user_region > 0 && (date2 == 0 || platform.release_date_in_milliseconds_user_region < date2))
			{
				date2 = platform.release_date_in_milliseconds_user_region;
				string2 = platform.release_date_string_user_region;
			}
		}

		// Each text comes from the platform that won its date comparison above. The user-region
		// text is used only when it is non-empty.
		if (!App.h.isNullOrEmpty(string2))
			return string2;
		else
			return string1;
	}

	public String getUrlForList()
	{
		if (!App.h.isNullOrEmpty(game_cover_cloudinary_id))
		{
			return String.format(IgdbHelper.GetImageUrlFormat(), "logo_med_2x", game_cover_cloudinary_id);
		}
		else if (!App.h.isNullOrEmpty(game_cover_url))
		{
			return game_cover_url;
		}

		// No placeholder is used here, so callers get null when neither cover field is set.
		return null;
	}

	//endregion

	//region PUBLIC

	//endregion
}
