/*
 * Links game ids to DLC ids; both constructors fill both public lists, and any list passed in is
 * stored by reference.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Objects.Data.Base.DataObject;

import java.util.ArrayList;
import java.util.List;

public class GameDLCsChangedEvent {
	public List<Integer> gameIds;
	public List<Integer> dlcs;

	/**
	 * Wraps the one game id in a new one-element list, e.g. 7 becomes [7], and a null id becomes
	 * [null].
	 */
	public <Link extends DataObject> GameDLCsChangedEvent(final Integer gameId, List<Integer> dlcs) {
		this.gameIds =
				new ArrayList<Integer>() {{
					add(gameId);
				}};
		this.dlcs = dlcs;
	}

	public <Link extends DataObject> GameDLCsChangedEvent(List<Integer> gameIds, List<Integer> dlcs) {
		this.gameIds = gameIds;
		this.dlcs = dlcs;
	}
}
