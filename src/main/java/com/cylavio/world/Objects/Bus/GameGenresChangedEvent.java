/*
 * Links game ids to genre ids; a single primitive game id is wrapped in a one-element list and
 * passed to the list constructor.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Objects.Data.Base.DataObject;

import java.util.ArrayList;
import java.util.List;

public class GameGenresChangedEvent {
	public List<Integer> gameIds;
	public List<Integer> genreIds;

	/**
	 * For example, gameId 5 yields gameIds [5] with genreIds unchanged.
	 */
	public GameGenresChangedEvent(final int gameId, List<Integer> genreIds) {
		this(
				new ArrayList<Integer>() {{
					add(gameId);
				}},
				genreIds
		);
	}

	public <Link extends DataObject> GameGenresChangedEvent(List<Integer> gameIds, List<Integer> genreIds) {
		this.gameIds = gameIds;
		this.genreIds = genreIds;
	}
}
