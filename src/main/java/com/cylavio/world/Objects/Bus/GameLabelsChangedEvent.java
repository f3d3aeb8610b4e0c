/*
 * Links game ids to label ids; the int constructor wraps its one id in a list and delegates, so
 * both fields are always assigned.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Objects.Data.Base.DataObject;

import java.util.ArrayList;
import java.util.List;

public class GameLabelsChangedEvent {
	public List<Integer> gameIds;
	public List<Integer> labelIds;

	/**
	 * For example, gameId 9 gives gameIds [9] and keeps labelIds as passed.
	 */
	public GameLabelsChangedEvent(final int gameId, List<Integer> labelIds) {
		this(
				new ArrayList<Integer>() {{
					add(gameId);
				}},
				labelIds
		);
	}

	public <Link extends DataObject> GameLabelsChangedEvent(List<Integer> gameIds, List<Integer> labelIds) {
		this.gameIds = gameIds;
		this.labelIds = labelIds;
	}
}
