/*
 * Pairs a DbAction with the ids it affected; the constructor keeps the caller's list, not a copy.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Enumerations.DbAction;

import java.util.List;

public class AmiibosChangedEvent {
	public DbAction dbAction;
	public List<Integer> idList;

	public AmiibosChangedEvent(DbAction dbAction, List<Integer> idList) {
		this.dbAction = dbAction;
		this.idList = idList;
	}
}
