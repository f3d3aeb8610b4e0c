/*
 * Carries a DbAction plus the ids it concerns; the list is kept by reference.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Enumerations.DbAction;

import java.util.List;

public class SkylandersChangedEvent {
	public DbAction dbAction;
	public List<Integer> idList;

	public SkylandersChangedEvent(DbAction dbAction, List<Integer> idList) {
		this.dbAction = dbAction;
		this.idList = idList;
	}
}
