/*
 * Carries one release date of a game on one platform, both as milliseconds and as text, plus its
 * region and region label.
 */
package com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail;

import com.cylavio.world.Modules.SearchModule.Enumerations.Regions;

public class DetailGameReleaseDateResult
{
	//region GENERIC

	public int platform_id;
	public long release_date_in_milliseconds;
	public String release_date_string;
	public Regions region;
	public String region_text;

	//endregion

	//region PUBLIC

	//endregion
}
