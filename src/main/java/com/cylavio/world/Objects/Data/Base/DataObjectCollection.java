/*
 * An ArrayList of records that keeps a side table from id to item, so getById usually avoids a
 * scan. Each add, remove, set and clear updates the table together with the list, and the
 * addInternal and removeInternal hooks let subclasses react to changes. Bulk addAll and removeAll
 * are turned off and return false without changing anything.
 */
package com.cylavio.world.Objects.Data.Base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

public class DataObjectCollection<T extends DataObject> extends ArrayList<T> {
  /**
   * Holds only items whose id was above 0 when they were added, plus items that getById later
   * found by scanning.
   */
  private Hashtable<Integer, T> hash_by_id;

  /**
   * Called before an item is added to or removed from the list. clear and set do not call them.
   */
  protected void addInternal(T object){}
  protected void removeInternal(T object){}

  public DataObjectCollection() {

    this.hash_by_id = new Hashtable<>();
  }

  /**
   * Wraps a list of any record type in an untyped collection whose hooks do nothing, so wrapping
   * does not trigger subclass side effects.
   */
  public static <G extends DataObject>DataObjectCollection get(List<G> items) {
    return new DataObjectCollection(items) {
      @Override
      public boolean add(Object object) {
        return super.add((DataObject) object);
      }
      @Override
      public void add(int index, Object object) {
        super.add(index, (DataObject) object);
      }
      // Simple wrapper that bypasses addInternal and removeInternal
      @Override protected void addInternal(DataObject object) {}
      @Override protected void removeInternal(DataObject object) {}
    };
  }

  /**
   * The table is created before the loop because each add writes to it.
   */
  public DataObjectCollection(List<T> items) {
    super(items.size());
    this.hash_by_id= new Hashtable<Integer, T>(items.size());
    for (T item : items){
      this.add(item);
    }
  }

  private T searchForItemWithId(int id){
    for (T item : this){
      if (item.id == id) return item;
    }
    return null;
  }


  @Override
  public void add(int location, T object) {
    this.addInternal(object);
    // Items not yet saved (id 0) stay out of the table. If they get an id later, getById can still
    // find them by scanning.
    if (object.id>0) this.hash_by_id.put(object.id, object);
    super.add(location, object);
  }

  @Override
  public boolean add(T object) {
    this.addInternal(object);
    if (object.id>0) this.hash_by_id.put(object.id, object);
    return super.add(object);
  }

  /**
   * Returns false without adding, so callers must add items one at a time to keep the table in
   * step.
   */
  @Override
  public boolean addAll(Collection<? extends T> collection) {
    return false;
  }

  @Override
  public boolean addAll(int index, Collection<? extends T> collection) {
    return false;
  }

  /**
   * On a table miss it scans the list and caches any match. For example, an item added with id 0
   * and later saved as 5 is found by the scan on the first getById(5) call and read from the table
   * after that. If nothing matches, the result is null.
   */
  public T getById(int id){
    if (id==0) return null;
    if (!this.hash_by_id.containsKey(id)){
      T c = this.searchForItemWithId(id);
      if (c!=null) {
        this.hash_by_id.put(id, c);
      }
    }
    return this.hash_by_id.get(id);
  }

  @Override
  public T remove(int index) {
    // The item is read before removal so that its id can be taken out of the table.
    T idco = this.get(index);
    this.removeInternal(idco);
    this.hash_by_id.remove(idco.id);
    return super.remove(index);
  }

  @Override
  public boolean remove(Object object) {
    T idco = (T) object;
    this.removeInternal(idco);
    this.hash_by_id.remove(idco.id);
    return super.remove(object);
  }

  @Override
  public boolean removeAll(Collection<?> collection) {
    return false;
  }

  @Override
  public void clear() {
    // Empties the table along with the list, without calling removeInternal for each item.
    this.hash_by_id.clear();
    super.clear();
  }

  @Override
  public T set(int index, T object) {
    // The replaced item's id leaves the table, and the new item is indexed only when its id is
    // above 0.
    T old = super.set(index, object);
    this.hash_by_id.remove(old.id);
    if (object.id>0) this.hash_by_id.put(object.id, object);
    return old;
  }

}
