/*
 * Holds one version of a platform: descriptive text fields, a logo and regional release dates.
 * Equality compares igdb_id only. Image URLs prefer the cloudinary id, then the raw logo URL, then
 * a fixed placeholder.
 */
package com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform;

import com.cylavio.world.App;
import com.cylavio.world.Modules.SearchModule.IgdbHelper;

import java.util.ArrayList;
import java.util.List;

public class VersionResult
{
	//region GENERIC

	public int igdb_id;
	public String name;
	public String slug;
	public String website;
	public String summary;
	public String alternative_name;

	public String cpu;
	public String storage;
	public String memory;
	public String graphics;
	public String online;
	public String media;
	public String resolutions;
	public String output;

	public String logo_url;
	public String logo_cloudinary_id;

	/**
	 * PlatformResults parsing fills this with one DateResult per release date entry, in array
	 * order.
	 */
	public List<DateResult> release_dates = new ArrayList<>();

	@Override
	public boolean equals(Object other)
	{
		if (other == null) return false;
		return (other instanceof VersionResult) && igdb_id == ((VersionResult)other).igdb_id;
	}

	@Override
	public String toString()
	{
		return name;
	}

	//endregion

	//region PUBLIC

	public String getUrlForList()
	{
		// The size token logo_med_2x and then the id are passed, in that order, to the format from
		// IgdbHelper. getUrlForDetail and getUrlForFull differ only in using 720p_2x and 1080p_2x.
		if (!App.h.isNullOrEmpty(logo_cloudinary_id))
		{
			return String.format(IgdbHelper.GetImageUrlFormat(), "logo_med_2x", logo_cloudinary_id);
		}
		else if (!App.h.isNullOrEmpty(logo_url))
		{
			return logo_url;
		}

		return "http://www.newsincyprus.com/upload/noimage.jpg"; // TODO: consts
	}

	public String getUrlForDetail()
	{
		if (!App.h.isNullOrEmpty(logo_cloudinary_id))
		{
			return String.format(IgdbHelper.GetImageUrlFormat(), "720p_2x", logo_cloudinary_id);
		}
		else if (!App.h.isNullOrEmpty(logo_url))
		{
			return logo_url;
		}

		return "http://www.newsincyprus.com/upload/noimage.jpg"; // TODO: consts
	}

	public String getUrlForFull()
	{
		if (!App.h.isNullOrEmpty(logo_cloudinary_id))
		{
			return String.format(IgdbHelper.GetImageUrlFormat(), "1080p_2x", logo_cloudinary_id);
		}
		else if (!App.h.isNullOrEmpty(logo_url))
		{
			return logo_url;
		}

		return "http://www.newsincyprus.com/upload/noimage.jpg"; // TODO: consts
	}

	//endregion
}
