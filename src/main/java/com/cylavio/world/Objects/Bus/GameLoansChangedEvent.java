/*
 * Carries loan ids plus either a DbAction or the game ids they belong to; which of the two is set
 * depends on the constructor chosen, and the other stays null.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Enumerations.DbAction;
import com.cylavio.world.Objects.Data.Base.DataObject;

import java.util.ArrayList;
import java.util.List;

public class GameLoansChangedEvent {
	public List<Integer> loans;
	public DbAction dbAction;
	public List<Integer> gameIds;

	/**
	 * gameIds stays null with this constructor.
	 */
	public GameLoansChangedEvent(DbAction dbAction, List<Integer> loans) {
		this.loans = loans;
		this.dbAction = dbAction;
	}

	/**
	 * dbAction stays null here; the id is wrapped so 4 becomes [4], and null becomes [null].
	 */
	public <Link extends DataObject> GameLoansChangedEvent(final Integer gameId, List<Integer> loans) {
		this.gameIds =
				new ArrayList<Integer>() {{
					add(gameId);
				}};
		this.loans = loans;
	}

	/**
	 * dbAction stays null; both lists are stored by reference.
	 */
	public <Link extends DataObject> GameLoansChangedEvent(List<Integer> gameIds, List<Integer> loans) {
		this.gameIds = gameIds;
		this.loans = loans;
	}
}
