/*
 * Wraps a list of game results with an optional error message; an instance built with a message
 * stands for a failed search.
 */
package com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList;

import com.cylavio.world.App;

import java.util.ArrayList;

public class ListGameResults extends ArrayList<ListGameResult>
{
	//region GENERIC

	public String errorMessage = null;

	public ListGameResults(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public ListGameResults()
	{
		this.errorMessage = null;
	}

	public boolean isSuccess()
	{
		return App.h.isNullOrEmpty(errorMessage);
	}

	//endregion

	//region PUBLIC

	//endregion
}
