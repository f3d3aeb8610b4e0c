/*
 * Carries a DbAction plus the ids it touched; the list passed in is kept as-is rather than copied.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Enumerations.DbAction;

import java.util.List;

public class CollectableDataChangedEvent {
	public DbAction dbAction;
	public List<Integer> idList;

	public CollectableDataChangedEvent(DbAction dbAction, List<Integer> idList) {
		this.dbAction = dbAction;
		this.idList = idList;
	}
}
