package com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform;

/**
 * Pairs a gb_id with its igdb_id. toString gives the name.
 */
public class PlatformMapResult
{
	//region GENERIC

	public int gb_id;
	public int igdb_id;
	public String name;

	@Override
	public String toString()
	{
		return name;
	}

	//endregion

	//region PUBLIC

	//endregion
}
