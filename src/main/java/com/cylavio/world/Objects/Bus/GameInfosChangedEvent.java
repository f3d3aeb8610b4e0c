/*
 * Pairs a DbAction with the ids it affected; the list given is stored by reference.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Enumerations.DbAction;

import java.util.List;

public class GameInfosChangedEvent {
	public DbAction dbAction;
	public List<Integer> idList;

	public GameInfosChangedEvent(DbAction dbAction, List<Integer> idList) {
		this.dbAction = dbAction;
		this.idList = idList;
	}

}
