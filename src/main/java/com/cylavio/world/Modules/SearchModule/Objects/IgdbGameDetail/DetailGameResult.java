/*
 * Holds the full detail of one game, or an error in its place. The String constructor records a
 * failed fetch, and isSuccess returns what App.h.isNullOrEmpty gives for errorMessage. Related
 * companies, names and release dates sit in lists that start empty. Cover URLs follow the order
 * cloudinary id, then raw URL, then placeholder.
 */
package com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail;

import com.cylavio.world.App;
import com.cylavio.world.Modules.SearchModule.IgdbHelper;

import java.util.ArrayList;
import java.util.List;

public class DetailGameResult
{
	//region GENERIC

	public int id;
	public String name;
	public String url;
	public long created_at;
	public long updated_at;
	public String summary;
	public String storyline;
	public int category;
	public String cover_url;
	public String cover_cloudinary_id;
	public long first_release_date;

	public String errorMessage = null;

	/**
	 * All six lists are created empty here, so callers can iterate them without null checks unless
	 * a field is reassigned.
	 */
	public List<DetailGameCompanyResult> developers = new ArrayList<>();

	public List<DetailGameCompanyResult> publishers = new ArrayList<>();

	public List<DetailGameNameResult> game_modes = new ArrayList<>();

	public List<DetailGameNameResult> genres = new ArrayList<>();

	public List<DetailGameNameResult> franchises = new ArrayList<>();

	public List<DetailGameReleaseDateResult> release_dates = new ArrayList<>();

	public DetailGameResult(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public DetailGameResult()
	{
		this.errorMessage = null;
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == null) return false;
		return (other instanceof DetailGameResult) && id == ((DetailGameResult)other).id;
	}

	public boolean isSuccess()
	{
		return App.h.isNullOrEmpty(errorMessage);
	}

	//endregion

	//region PUBLIC

	public String getUrlForList()
	{
		// The list size reuses the logo_med_2x token for the cover. cover_url is consulted only
		// when cover_cloudinary_id is empty.
		if (!App.h.isNullOrEmpty(cover_cloudinary_id))
		{
			return String.format(IgdbHelper.GetImageUrlFormat(), "logo_med_2x", cover_cloudinary_id);
		}
		else if (!App.h.isNullOrEmpty(cover_url))
		{
			return cover_url;
		}

		return "http://www.newsincyprus.com/upload/noimage.jpg"; // TODO: consts
	}

	public String getUrlForDetail()
	{
		if (!App.h.isNullOrEmpty(cover_cloudinary_id))
		{
			return String.format(IgdbHelper.GetImageUrlFormat(), "720p_2x", cover_cloudinary_id);
		}
		else if (!App.h.isNullOrEmpty(cover_url))
		{
			return cover_url;
		}

		return "http://www.newsincyprus.com/upload/noimage.jpg"; // TODO: consts
	}

	public String getUrlForFull()
	{
		if (!App.h.isNullOrEmpty(cover_cloudinary_id))
		{
			return String.format(IgdbHelper.GetImageUrlFormat(), "1080p_2x", cover_cloudinary_id);
		}
		else if (!App.h.isNullOrEmpty(cover_url))
		{
			return cover_url;
		}

		return "http://www.newsincyprus.com/upload/noimage.jpg"; // TODO: consts
	}

	//endregion
}
