/*
 * Holds one company linked to a game's detail and picks a logo URL for it at three sizes. Equality
 * compares id alone, so two entries with the same id but different names are equal.
 */
package com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail;

import com.cylavio.world.App;
import com.cylavio.world.Modules.SearchModule.IgdbHelper;

public class DetailGameCompanyResult
{
	//region GENERIC

	public int id;
	public String name;
	public String logo_url;
	public String logo_cloudinary_id;
	public String website;
	public String country;
	public String description;

	@Override
	public boolean equals(Object other)
	{
		if (other == null) return false;
		return (other instanceof DetailGameCompanyResult) && id == ((DetailGameCompanyResult)other).id;
	}

	//endregion

	//region PUBLIC

	public String getUrlForList()
	{
		// The order of preference is fixed. A non-empty logo_cloudinary_id is passed, after the
		// size token, into the format from IgdbHelper.GetImageUrlFormat. Failing that, a non-empty
		// logo_url is returned unchanged. Otherwise a fixed placeholder image URL is returned.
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

	/**
	 * Uses the same fallback chain as getUrlForList, with the 720p_2x size token instead;
	 * getUrlForFull below uses 1080p_2x.
	 */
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
