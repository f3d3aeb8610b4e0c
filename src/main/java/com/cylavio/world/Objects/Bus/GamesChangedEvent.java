/*
 * Holds a DbAction and the affected ids; the list is stored by reference, not copied.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Enumerations.DbAction;

import java.util.List;

public class GamesChangedEvent {
	public DbAction dbAction;
	public List<Integer> idList;

	public GamesChangedEvent(DbAction dbAction, List<Integer> idList) {
		this.dbAction = dbAction;
		this.idList = idList;
	}

}
