/*
 * Links game ids to franchise ids; the single-game constructor builds a one-element list and
 * delegates to the list constructor.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Objects.Data.Base.DataObject;

import java.util.ArrayList;
import java.util.List;

public class GameFranchisesChangedEvent {
	public List<Integer> gameIds;
	public List<Integer> franchiseIds;

	/**
	 * The primitive id is autoboxed into a one-element list, so a null game id cannot reach it.
	 */
	public GameFranchisesChangedEvent(final int gameId, List<Integer> franchiseIds) {
		this(
				new ArrayList<Integer>() {{
					add(gameId);
				}},
				franchiseIds
		);
	}

	public <Link extends DataObject> GameFranchisesChangedEvent(List<Integer> gameIds, List<Integer> franchiseIds) {
		this.gameIds = gameIds;
		this.franchiseIds = franchiseIds;
	}
}
