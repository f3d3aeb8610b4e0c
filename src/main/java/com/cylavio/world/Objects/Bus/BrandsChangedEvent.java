/*
 * Holds a DbAction and the affected ids; the given list is stored by reference, so later caller
 * changes show through.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Enumerations.DbAction;

import java.util.List;

public class BrandsChangedEvent {
	public DbAction dbAction;
	public List<Integer> idList;

	public BrandsChangedEvent(DbAction dbAction, List<Integer> idList) {
		this.dbAction = dbAction;
		this.idList = idList;
	}
}
