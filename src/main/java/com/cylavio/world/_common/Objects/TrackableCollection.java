/*
 * Wraps a list and records edits against it in three sets, added, deleted and changed, so callers
 * can tell what differs since the last acceptChanges. Items count as the same when they are the
 * same object or share a nonzero id. Adding back a deleted item cancels its deletion, and removing
 * an added item cancels the addition instead of recording a deletion.
 */
package com.cylavio.world._common.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.Base.DataObjectCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class TrackableCollection<T extends DataObject> implements Collection<T> {
	private ArrayList<T> items = new ArrayList<>();
	public DataObjectCollection<T> deletedItems = new DataObjectCollection<>();
	public DataObjectCollection<T> addedItems = new DataObjectCollection<>();
	public DataObjectCollection<T> changedItems = new DataObjectCollection<>();

	public TrackableCollection() {}
	public TrackableCollection(List<T> list) {
		this(list, false);
	}

	/**
	 * isNew marks every starting item as added; otherwise the list is the unchanged baseline.
	 */
	public TrackableCollection(List<T> list, boolean isNew) {
		items.addAll(list);

		if(isNew) {
			addedItems.addAll(list);
		}
	}

	private boolean isSame(T a, T b) {
		// Items with id 0 match only by reference, so two unsaved copies stay distinct.
		return ((a == b) || (a.id != 0 && a.id == b.id));
	}

	public void acceptChanges() {
		deletedItems.clear();
		addedItems.clear();
		changedItems.clear();
	}

	@Override
	public boolean add(T t) {
		// A re-added deleted item cancels its deletion and is not recorded as added; duplicate
		// adds are not rejected, so one item can appear twice in items.
		for(int i = 0; i < deletedItems.size(); i++) {
			if(isSame(deletedItems.get(i), t)) {
				deletedItems.remove(i);
				return items.add(t);
			}
		}

		addedItems.add(t);
		return items.add(t);
	}

	@Override
	public boolean addAll(Collection<? extends T> collection) {
		for(T t : collection) {
			add(t);
		}

		// Reports true in every case, even for an empty collection.
		return true;
	}

	public List<T> asList() {
		return items;
	}

	public String asString() {
		sort();
		// Sorts items in place first, so calling asString reorders the collection.
		return App.h.join(this);
	}

	@Override
	public void clear() {
		// Goes through remove so each removal is tracked, walking from the end so indexes stay
		// valid.
		for(int i = items.size() - 1; i >= 0; i--) {
			remove(items.get(i));
		}
	}

	@Override
	public boolean contains(Object object) {
		// The cast is checked against DataObject, so a non-DataObject argument throws
		// ClassCastException.
		T item = (T)object;
		for(T t : this) {
			if(isSame(t, item)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		for (Object o : collection) {
			if (!contains(o)) {
				return false;
			}
		}

		return true;
	}

	public T get(int i) {
		return items.get(i);
	}

	public HashSet<Integer> getIdHash() {
		return App.h.getIdHash(this);
	}

	public boolean hasChanges() {
		return this.deletedItems.size() > 0 || this.addedItems.size() > 0 || this.changedItems.size() > 0;
	}

	@Override
	public boolean isEmpty() {
		return items.isEmpty();
	}

	public void itemChanged(T item) {
		// Only saved items, id above 0, not already pending add or delete are recorded.
		if(item.id > 0 && !deletedItems.contains(item) && !addedItems.contains(item)) {
			this.changedItems.add(item);
		}
	}

	@Override
	public Iterator<T> iterator() {
		return items.iterator();
	}

	public void markCollectionAsNew() {
		addedItems.clear();
		deletedItems.clear();
		changedItems.clear();
		for(T t : this) {
			this.addedItems.add(t);
		}
	}

	@Override
	public boolean remove(Object object) {
		boolean foundNew = false;
		T item = (T)object;

		// Every matching added entry is dropped; only when none matched is the item recorded as
		// deleted, and that happens even if it is not in items and false is returned.
		for(int i = addedItems.size() - 1; i >= 0; i--) {
			if(isSame(addedItems.get(i), item)) {
				addedItems.remove(i);
				foundNew = true;
			}
		}

		if(!foundNew) {
			deletedItems.add(item);
		}

		// Removes only the last matching entry.
		for(int i = items.size() - 1; i >= 0; i--) {
			if (isSame(items.get(i), item)) {
				items.remove(i);
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		for (Object item : collection) {
			remove(item);
		}

		return true;
	}

	/**
	 * Unlike remove, matches by id alone, removes every entry with that id and records a deletion
	 * only for entries actually removed.
	 */
	public void removeById(Integer id) {
		boolean foundNew = false;

		for(int i = addedItems.size() - 1; i >= 0; i--) {
			if(addedItems.get(i).id == id) {
				addedItems.remove(i);
				foundNew = true;
			}
		}

		for(int i = size() - 1; i >= 0; i--) {
			if(items.get(i).id == id) {
				T item = items.remove(i);
				if(!foundNew) {
					deletedItems.add(item);
				}
			}
		}
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		// Bypasses tracking: dropped items are not recorded as deleted, and what stays is decided
		// by the argument's contains rather than isSame.
		return items.retainAll(collection);
	}

	@Override
	public int size() {
		return items.size();
	}

	public void sort() {
		App.h.sortDefault(items);
	}

	@Override
	public Object[] toArray() {
		return items.toArray();
	}

	@Override
	public <T1> T1[] toArray(T1[] t1s) {
		return items.toArray(t1s);
	}
}
