/*
 * Carries a DbAction with the ids it concerns; the id list is kept by reference, uncopied.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Enumerations.DbAction;

import java.util.List;

public class FriendsChangedEvent {
	public DbAction dbAction;
	public List<Integer> idList;

	public FriendsChangedEvent(DbAction dbAction, List<Integer> idList) {
		this.dbAction = dbAction;
		this.idList = idList;
	}
}
