/*
 * Links game ids to platform ids; either side can be given as a single primitive id, which is
 * wrapped in a one-element list before delegating to the list-and-list constructor.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Objects.Data.Base.DataObject;

import java.util.ArrayList;
import java.util.List;

public class GamePlatformsChangedEvent {
	public List<Integer> gameIds;
	public List<Integer> platformIds;

	public GamePlatformsChangedEvent(final int gameId, List<Integer> platformIds) {
		this(
				new ArrayList<Integer>() {{
					add(gameId);
				}},
				platformIds
		);
	}

	/**
	 * The parameter order tells this overload apart from the int-first one, e.g. (gameList, 6)
	 * yields platformIds [6].
	 */
	public GamePlatformsChangedEvent(List<Integer> gameIds, int platformId) {
		this(
				gameIds,
				new ArrayList<Integer>() {{
					add(platformId);
				}}
		);
	}

	public <Link extends DataObject> GamePlatformsChangedEvent(List<Integer> gameIds, List<Integer> platformIds) {
		this.gameIds = gameIds;
		this.platformIds = platformIds;
	}
}
