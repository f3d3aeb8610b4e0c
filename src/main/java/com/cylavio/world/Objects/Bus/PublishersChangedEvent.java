/*
 * Pairs a DbAction with the affected ids; both are stored exactly as passed.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Enumerations.DbAction;

import java.util.List;

public class PublishersChangedEvent {
	public DbAction dbAction;
	public List<Integer> idList;

	public PublishersChangedEvent(DbAction dbAction, List<Integer> idList) {
		this.dbAction = dbAction;
		this.idList = idList;
	}
}
