/*
 * Pairs a DbAction with the affected ids; both values are stored exactly as passed, including
 * null.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Enumerations.DbAction;

import java.util.List;

public class DevelopersChangedEvent {
	public DbAction dbAction;
	public List<Integer> idList;

	public DevelopersChangedEvent(DbAction dbAction, List<Integer> idList) {
		this.dbAction = dbAction;
		this.idList = idList;
	}
}
