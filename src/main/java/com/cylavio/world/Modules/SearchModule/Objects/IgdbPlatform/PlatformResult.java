/*
 * Holds one platform with its descriptive fields, its versions and the company ids of its
 * manufacturers, and is compared by igdb_id only. Image URLs prefer the cloudinary id formatted
 * with a size token, then the raw logo URL, then a fixed placeholder.
 */
package com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform;

import com.cylavio.world.App;
import com.cylavio.world.Modules.SearchModule.IgdbHelper;

import java.util.ArrayList;
import java.util.List;

public class PlatformResult
{
	//region GENERIC

	public int igdb_id;
	public String name;
	public String slug;
	public String website;
	public String summary;
	public String alternative_name;
	public int generation;

	/**
	 * When the platform's own logo_url is empty, PlatformResults parsing may copy this pair from a
	 * version's logo.
	 */
	public String logo_url;
	public String logo_cloudinary_id;

	public List<VersionResult> versions = new ArrayList<VersionResult>();

	/**
	 * Company ids gathered from every version, in parse order. Only positive ids are added, and
	 * repeats across versions are kept.
	 */
	public List<Long> manufacturers = new ArrayList<Long>();

	@Override
	public boolean equals(Object other)
	{
		if (other == null) return false;
		return (other instanceof PlatformResult) && igdb_id == ((PlatformResult)other).igdb_id;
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
