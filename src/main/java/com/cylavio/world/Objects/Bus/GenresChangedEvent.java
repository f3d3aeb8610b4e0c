/*
 * Carries a DbAction with its affected ids; the constructor keeps the given list itself.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Enumerations.DbAction;

import java.util.List;

public class GenresChangedEvent {
	public DbAction dbAction;
	public List<Integer> idList;

	public GenresChangedEvent(DbAction dbAction, List<Integer> idList) {
		this.dbAction = dbAction;
		this.idList = idList;
	}
}
