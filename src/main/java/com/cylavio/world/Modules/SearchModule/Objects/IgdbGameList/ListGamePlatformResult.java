/*
 * Describes one platform of a game in a search list, with a general release date and a separate
 * date for the user's region.
 */
package com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList;

import com.cylavio.world.Modules.SearchModule.Enumerations.Regions;

public class ListGamePlatformResult
{
	//region GENERIC

	public int id;
	public String name;
	public long release_date_in_milliseconds;
	public String release_date_string;

	/**
	 * ListGameResult prefers this pair over the general pair whenever the millisecond value is
	 * above 0.
	 */
	public long release_date_in_milliseconds_user_region;
	public String release_date_string_user_region;

	public Regions region;
	/**
	 * Starts as an empty string rather than null.
	 */
	public String region_text = "";

	public ListGamePlatformResult()
	{

	}

	public ListGamePlatformResult(int id, String name)
	{
		this.id = id;
		this.name = name;
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == null) return false;
		return (other instanceof ListGamePlatformResult) && id == ((ListGamePlatformResult)other).id;
	}

	@Override
	public String toString()
	{
		return name;
	}

	//endregion

	//region PUBLIC

	//endregion
}
