/*
 * Carries a DbAction with the affected ids; the list passed in is stored as-is.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Enumerations.DbAction;

import java.util.List;

public class LabelsChangedEvent {
	public DbAction dbAction;
	public List<Integer> idList;

	public LabelsChangedEvent(DbAction dbAction, List<Integer> idList) {
		this.dbAction = dbAction;
		this.idList = idList;
	}
}
