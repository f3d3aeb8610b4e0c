/*
 * Links game ids to mod ids; both constructors assign both lists, storing any given list by
 * reference.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Objects.Data.Base.DataObject;

import java.util.ArrayList;
import java.util.List;

public class GameMODsChangedEvent {
	public List<Integer> gameIds;
	public List<Integer> mods;

	/**
	 * Wraps the single game id in a new one-element list, e.g. 2 becomes [2], and null becomes
	 * [null].
	 */
	public <Link extends DataObject> GameMODsChangedEvent(final Integer gameId, List<Integer> mods) {
		this.gameIds =
				new ArrayList<Integer>() {{
					add(gameId);
				}};
		this.mods = mods;
	}

	public <Link extends DataObject> GameMODsChangedEvent(List<Integer> gameIds, List<Integer> mods) {
		this.gameIds = gameIds;
		this.mods = mods;
	}
}
