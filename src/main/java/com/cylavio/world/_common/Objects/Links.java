/*
 * A list of link rows that answers whether two ids are joined and applies batched link edits.
 * saveChanges works out which links to create for added items and which existing link ids to
 * delete for removed ones across every main id. It writes both through App.db, then posts a change
 * event chosen by the class type and calls the callback, but only when something was written.
 */
package com.cylavio.world._common.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.Bus.GameDevelopersChangedEvent;
import com.cylavio.world.Objects.Bus.GameFranchisesChangedEvent;
import com.cylavio.world.Objects.Bus.GameGenresChangedEvent;
import com.cylavio.world.Objects.Bus.GameLabelsChangedEvent;
import com.cylavio.world.Objects.Bus.GamePublishersChangedEvent;
import com.cylavio.world.Objects.Bus.HardwareItemsChangedEvent;
import com.cylavio.world.Objects.Bus.HardwareLabelsChangedEvent;
import com.cylavio.world.Objects.Bus.HardwarePlatformsChangedEvent;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.GameDeveloper;
import com.cylavio.world.Objects.Data.GameFranchise;
import com.cylavio.world.Objects.Data.GameGenre;
import com.cylavio.world.Objects.Data.GameLabel;
import com.cylavio.world.Objects.Data.GamePublisher;
import com.cylavio.world.Objects.Data.HardwareItem;
import com.cylavio.world.Objects.Data.HardwareLabel;
import com.cylavio.world.Objects.Data.HardwarePlatform;

import java.util.ArrayList;
import java.util.List;

public class Links extends ArrayList<Link> {
	public interface OnSaveChanges<T> {
		void onChangesSaved();
		T createLink(int id, int linkId);
	}

	/**
	 * Matches in either direction, so (linkId 5, mainId 2) also finds a row stored as linkId 2,
	 * mainId 5; returns 0 when nothing matches, which saveChanges treats as no link.
	 */
	public Integer getLinkId(int linkId, int mainId) {
		for(Link link : this) {
			if (link.linkId == linkId && link.mainId == mainId) {
				return link.id;
			} else if(link.linkId == mainId && link.mainId == linkId) {
				return link.id;
			}
		}

		return 0;
	}

	/**
	 * Keeps the items of list whose id is linked to every id in ids; with an empty ids every item
	 * is kept.
	 */
	public <T extends DataObject, G extends DataObject> List<T> getLinkedForAll(List<T> list, List<Integer> ids) {
		List<T> filtered = new ArrayList();
		for(T item : list) {
			if(hasLinkWithAll(item.id, ids)) {
				filtered.add(item);
			}
		}

		return  filtered;
	}

	/**
	 * Checks one direction only: the row must have linkId equal to id and mainId equal to the
	 * second argument, unlike getLinkId.
	 */
	public boolean hasLink(int id, int linkId) {
		for(Link link : this) {
			if (link.linkId == id && link.mainId == linkId) {
				return true;
			}
		}

		return false;
	}

	public boolean hasLinkWithAll(int id, List<Integer> ids) {
		for(Integer i : ids) {
			if(!hasLink(id, i)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Link here is a type parameter that hides the Link class, so createLink may return any
	 * DataObject subtype. For each main id, added items without a one-way link get a new row from
	 * the callback, called with mainId first, and removed items whose link id is found are queued
	 * for deletion.
	 */
	public <Link extends DataObject,T extends DataObject> void saveChanges(Class classType, List<Integer> mainIds, List<T> added, List<T> removed, OnSaveChanges<Link> callback) {
		List<Link> dataToSave = new ArrayList<>();
		List<Integer> dataToDelete = new ArrayList<>();
		List<Integer> linkIds = new ArrayList<Integer>();

		for(Integer mainId : mainIds) {
			for (T data : added) {
				// linkIds receives every added and removed item id once per main id, linked or
				// not, so with two main ids each id appears twice in the event.
				linkIds.add(data.id);
				if (!hasLink(data.id, mainId)) {
					Link link = callback.createLink(mainId, data.id);
					dataToSave.add(link);
				}
			}

			for (T data : removed) {
				linkIds.add(data.id);
				int id = getLinkId(data.id, mainId);
				if (id > 0) {
					dataToDelete.add(id);
				}
			}
		}

		if(dataToSave.size() > 0) {
			App.db.save(dataToSave, SaveOptions.PostEvents);
		}

		if(dataToDelete.size() > 0) {
			App.db.deleteIds(classType, dataToDelete);
		}

		// Nothing is posted and the callback is not run when no row was saved or deleted; a class
		// type outside the listed ones posts no event but still runs onChangesSaved.
		if(dataToSave.size() > 0 || dataToDelete.size() > 0) {
			if (classType == GameDeveloper.class) {
				App.bus.post(new GameDevelopersChangedEvent(mainIds, linkIds));
			} else if (classType == GameFranchise.class) {
				App.bus.post(new GameFranchisesChangedEvent(mainIds, linkIds));
			} else if (classType == GameGenre.class) {
				App.bus.post(new GameGenresChangedEvent(mainIds, linkIds));
			} else if (classType == GameLabel.class) {
				App.bus.post(new GameLabelsChangedEvent(mainIds, linkIds));
			} else if (classType == GamePublisher.class) {
				App.bus.post(new GamePublishersChangedEvent(mainIds, linkIds));
			} else if (classType == HardwareLabel.class) {
				App.bus.post(new HardwareLabelsChangedEvent(mainIds, linkIds));
			} else if (classType == HardwareItem.class) {
				App.bus.post(new HardwareItemsChangedEvent(mainIds, linkIds));
			} else if (classType == HardwarePlatform.class) {
				App.bus.post(new HardwarePlatformsChangedEvent(mainIds, linkIds));
			}

			callback.onChangesSaved();
		}
	}
}
