/*
 * Pairs an id with a display name, compares instances by id only, and shows the name when rendered
 * as text.
 */
package com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail;

public class DetailGameNameResult
{
	//region GENERIC

	public int id;
	public String name;

	public DetailGameNameResult(int id, String name)
	{
		this.id = id;
		this.name = name;
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == null) return false;
		return (other instanceof DetailGameNameResult) && id == ((DetailGameNameResult)other).id;
	}

	/**
	 * Returns the raw name, so a null name gives null.
	 */
	@Override
	public String toString()
	{
		return name;
	}

	//endregion
}
