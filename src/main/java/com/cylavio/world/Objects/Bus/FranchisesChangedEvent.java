/*
 * Holds a DbAction and its affected ids; the constructor stores the caller's list itself, not a
 * copy.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Enumerations.DbAction;

import java.util.List;

public class FranchisesChangedEvent {
	public DbAction dbAction;
	public List<Integer> idList;

	public FranchisesChangedEvent(DbAction dbAction, List<Integer> idList) {
		this.dbAction = dbAction;
		this.idList = idList;
	}
}
