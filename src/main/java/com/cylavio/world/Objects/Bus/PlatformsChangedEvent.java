/*
 * Holds a DbAction and its affected ids; the constructor stores the caller's list, not a copy.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Enumerations.DbAction;

import java.util.List;

public class PlatformsChangedEvent {
	public DbAction dbAction;
	public List<Integer> idList;

	public PlatformsChangedEvent(DbAction dbAction, List<Integer> idList) {
		this.dbAction = dbAction;
		this.idList = idList;
	}

}
