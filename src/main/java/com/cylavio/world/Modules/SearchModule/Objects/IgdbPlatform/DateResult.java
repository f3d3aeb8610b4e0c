package com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform;

import com.cylavio.world.Modules.SearchModule.Enumerations.Regions;

/**
 * One region's release date for a platform version. It is 0 when the data had no date.
 */
public class DateResult
{
	//region GENERIC

	public Regions region;
	public long dateInMilliseconds;

	//endregion

	//region PUBLIC

	//endregion
}
