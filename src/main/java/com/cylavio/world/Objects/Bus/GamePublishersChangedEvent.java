/*
 * Links game ids to publisher ids; the single-id constructor wraps the id in a one-element list
 * and delegates to the list constructor.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Objects.Data.Base.DataObject;

import java.util.ArrayList;
import java.util.List;

public class GamePublishersChangedEvent {
	public List<Integer> gameIds;
	public List<Integer> publisherIds;

	/**
	 * For example, gameId 8 gives gameIds [8]; publisherIds are kept as passed.
	 */
	public GamePublishersChangedEvent(final int gameId, List<Integer> publisherIds) {
		this(new ArrayList<Integer>() {{
			add(gameId);
		}},
				publisherIds
		);
	}

	public <Link extends DataObject> GamePublishersChangedEvent(List<Integer> gameIds, List<Integer> publisherIds) {
		this.gameIds = gameIds;
		this.publisherIds = publisherIds;
	}
}
