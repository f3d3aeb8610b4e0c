/*
 * Pairs a DbAction with the ids it affected; the given list is kept by reference.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Enumerations.DbAction;

import java.util.List;

public class HardwaresChangedEvent {
	public DbAction dbAction;
	public List<Integer> idList;

	public HardwaresChangedEvent(DbAction dbAction, List<Integer> idList) {
		this.dbAction = dbAction;
		this.idList = idList;
	}

}
