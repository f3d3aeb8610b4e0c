/*
 * Links game ids to developer ids; the single-id constructor delegates to the list constructor, so
 * both paths set the fields the same way.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Objects.Data.Base.DataObject;

import java.util.ArrayList;
import java.util.List;

public class GameDevelopersChangedEvent {
	public List<Integer> gameIds;
	public List<Integer> developerIds;

	/**
	 * Wraps gameId in a new one-element list, e.g. 3 becomes [3], then delegates.
	 */
	public <Link extends DataObject> GameDevelopersChangedEvent(final Integer gameId, List<Integer> developerIds) {
		this(
				new ArrayList<Integer>() {{
					add(gameId);
				}},
				developerIds
		);
	}

	public <Link extends DataObject> GameDevelopersChangedEvent(List<Integer> gameIds, List<Integer> developerIds) {
		this.gameIds = gameIds;
		this.developerIds = developerIds;
	}
}
