/*
 * Tracks which item ids in a collectable list are owned, wishlisted or carry a note, and runs the
 * contextual action mode used for multi-item selection. refreshItemIdHashes fills the three id
 * sets from App.db; updateState and updateItemStateInHashIdCollections then keep them in step as
 * single records change. isValid tests an item against activeState using those sets, and both
 * filterItems and the row-removal path depend on it. Selection runs startSelection, then the
 * framework's onCreateActionMode and onPrepareActionMode, and then updateSelection, which relies
 * on the menu item references captured during prepare. State code 1 means owned and 2 means
 * wishlist throughout.
 */
package com.cylavio.world.Modules.CollectablesModule.ViewStates;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule.Enumerations.CollectableStates;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;
import com.cylavio.world.Modules.CollectablesModule.Objects.SubtypeItem;
import com.cylavio.world.Modules.Common.CommonHelper;
import com.cylavio.world.Modules.Common.Interfaces.IClearSelection;
import com.cylavio.world.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CollectableListFragmentViewState implements ActionMode.Callback {
    /**
     * The list the RecyclerView shows; removals here are paired with adapter notifications by
     * index, so its positions must match the adapter's.
     */
    public List<Collectable> items;
    /**
     * The filter applied when a single item's state changes: an item that no longer passes isValid
     * for it is taken out of items.
     */
    public CollectableStates activeState;

    public static String CLASS_NAME = CollectableListFragmentViewState.class.getSimpleName();

    private final Activity activity;
    public final OnViewState onViewState;
    private final RecyclerView recyclerView;

    private MenuItem action_mode_add_to_collection;
    private MenuItem action_mode_add_to_wishlist;
    private MenuItem action_mode_remove_from_collection;
    private MenuItem action_mode_remove_from_wishlist;

    /**
     * Null until startSelection runs; it is not reset when the mode ends.
     */
    public ActionMode actionMode = null;
    /**
     * Null outside a selection; endSelection uses null or empty to mean there is nothing to end.
     */
    public List<Collectable> selectedItems = null;

    public HashSet<Integer> ownedItemIdHash = new HashSet<>();
    public HashSet<Integer> wishlistItemIdHash = new HashSet<>();
    public HashSet<Integer> hasNoteIdHash = new HashSet<>();

    public CollectableListFragmentViewState(Activity activity, RecyclerView listCollection, OnViewState onViewState) {
        this.onViewState = onViewState;
        this.activity = activity;
        this.recyclerView = listCollection;

        this.ownedItemIdHash = new HashSet<>();
        this.wishlistItemIdHash = new HashSet<>();
        this.hasNoteIdHash = new HashSet<>();
    }

    private void updateContextMenuItemVisibilityAccordingToSelectedItems() {
        // Both flags start true and are cleared by the first selected item missing from the
        // matching set. Example: selected ids {3,5}, owned {3,5}, wishlist {3} gives
        // allInCollection true and allInWishList false. With an empty selection both stay true.
        boolean allInWishList = true; // assume
        boolean allInCollection = true;

        for (Collectable item : selectedItems) {
            if (!wishlistItemIdHash.contains(item.id)) {
                allInWishList = false;
            }

            if (!ownedItemIdHash.contains(item.id)) {
                allInCollection = false;
            }

            // Once both flags are false, later items cannot change either one.
            if (!allInWishList && !allInCollection) {
                break;
            }
        }

        // Each pair is toggled opposite, so exactly one of add or remove shows for each list; the
        // example above shows "remove from collection" and "add to wishlist".
        action_mode_remove_from_wishlist.setVisible(allInWishList);
        action_mode_add_to_wishlist.setVisible(!allInWishList);

        action_mode_remove_from_collection.setVisible(allInCollection);
        action_mode_add_to_collection.setVisible(!allInCollection);
    }

    public void endSelection() {
        // With nothing selected this returns at once, so the action mode is not finished by this
        // call.
        if (this.selectedItems == null || this.selectedItems.size() == 0) {
            return;
        }

        if (this.selectedItems != null) {
            this.selectedItems.clear();
            // selectedItems is nulled before finish(), so when finish() triggers
            // onDestroyActionMode and its nested endSelection, that call stops at the first check.
            this.selectedItems = null;
        }

        if (actionMode != null) {
            actionMode.finish();
        }

        // Lets the adapter drop its own highlighted rows when it supports that.
        if (recyclerView.getAdapter() instanceof IClearSelection) {
            ((IClearSelection) recyclerView.getAdapter()).clearSelection();
        }
    }

    /**
     * Builds a new list in source order; source itself is left unchanged.
     */
    public List<Collectable> filterItems(List<Collectable> source, CollectableStates selectedState) {
        List<Collectable> selected = new ArrayList<>();

        for (Collectable item : source) {
            if (isValid(selectedState, item)) {
                selected.add(item);
            }
        }

        return selected;
    }

    protected boolean isValid(CollectableStates selectedState, Collectable item) {
        if (selectedState == CollectableStates.All) {
            return true;
        } else if (selectedState == CollectableStates.Collection) {
            return ownedItemIdHash.contains(item.id);
        } else if (selectedState == CollectableStates.Wishlist) {
            return wishlistItemIdHash.contains(item.id);
        } else if (selectedState == CollectableStates.NotOwned) {
            return !ownedItemIdHash.contains(item.id);
        }
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The clicked menu id becomes a state code (see getCollectableStateForContextMenuId), and
        // the host persists it for every selected item.
        onViewState.persistStateChanges(selectedItems, getCollectableStateForContextMenuId(item.getItemId()));
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.modulecollectables_list_contextual, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        endSelection();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Menu item references are re-read on every prepare because each action mode gets its own
        // menu.
        return updateContextMenuItemReferences(menu);
    }

    public void refreshItemIdHashes(int gameIndex, SubtypeItem subtype, CollectableStates activeState) {
        this.wishlistItemIdHash.clear();
        // Each set is cleared and refilled in place for this game index and subtype, with 2
        // queried as wishlist and 1 as owned.
        this.wishlistItemIdHash.addAll(App.db.getCollectableDataAsItemIdHash(gameIndex, subtype.id, 2));

        this.ownedItemIdHash.clear();
        this.ownedItemIdHash.addAll(App.db.getCollectableDataAsItemIdHash(gameIndex, subtype.id, 1));

        this.hasNoteIdHash.clear();
        this.hasNoteIdHash.addAll(App.db.getCollectableDataIdHashForItemsWithNote(gameIndex, subtype.id));
    }

    protected void removeItemForIndex(int indexToRemove) {
        items.remove(indexToRemove);
        // The item is removed from the list before notifyItemRemoved so the adapter sees the new
        // count.
        recyclerView.getAdapter().notifyItemRemoved(indexToRemove);

        // force refresh the adapter
        if (items.size() == 0) {
            onViewState.refreshList();
        }
    }

    public void startSelection(List<Collectable> selectedItems) {
        // startActionMode calls onCreateActionMode before returning; the add/remove visibility is
        // set later by updateSelection.
        actionMode = activity.startActionMode(this);
        this.selectedItems = selectedItems;
    }

    public boolean updateContextMenuItemReferences(Menu menu) {
        action_mode_add_to_collection = menu.findItem(R.id.menu_add_to_collection);
        action_mode_add_to_wishlist = menu.findItem(R.id.menu_add_to_wishlist);

        action_mode_remove_from_collection = menu.findItem(R.id.menu_remove_from_collection);
        action_mode_remove_from_wishlist = menu.findItem(R.id.menu_remove_from_wishlist);
        return true;
    }

    /**
     * Moves the id between sets by old and new state code; codes other than 1 and 2 touch neither
     * set. Example: with activeState Wishlist, changing 2 to 1 removes the id from wishlist, adds
     * it to owned, fails isValid and removes the row.
     */
    public void updateItemStateInHashIdCollections(Collectable item, int newState, int oldState) {
        if (oldState == 1) {
            ownedItemIdHash.remove(item.id);
        }

        if (oldState == 2) {
            wishlistItemIdHash.remove(item.id);
        }

        if (newState == 1) {
            ownedItemIdHash.add(item.id);
        }

        if (newState == 2) {
            wishlistItemIdHash.add(item.id);
        }

        if (isValid(activeState, item)) {
            return;
        }

        // remove if necessary
        final int indexToRemove = items.indexOf(item);
        removeItemForIndex(indexToRemove);
    }

    public void updateSelection(List<Collectable> selectedItems) {
        this.selectedItems = selectedItems;

        if (actionMode != null) {
            // Example: 3 items gives "3 selected items"; 1 gives the singular form.
            actionMode.setTitle(selectedItems.size() == 1 ? "1 selected item" : this.selectedItems.size() + " selected items");
        }

        updateContextMenuItemVisibilityAccordingToSelectedItems();
    }

    public void updateState(CollectableData collectableData) {
        if (collectableData == null) {
            return;
        }

        // The id is first cleared from all three sets, so a record that moves from owned to
        // wishlist or loses its note leaves no stale membership.
        ownedItemIdHash.remove(collectableData.item_id);
        wishlistItemIdHash.remove(collectableData.item_id);
        hasNoteIdHash.remove(collectableData.item_id);

        if (collectableData.state == 1) {
            ownedItemIdHash.add(collectableData.item_id);
        } else if (collectableData.state == 2) {
            wishlistItemIdHash.add(collectableData.item_id);
        }

        if (App.h.isNullOrEmpty(collectableData.notes) == false) {
            hasNoteIdHash.add(collectableData.item_id);
        }

        Collectable item = CommonHelper.findFirst(items, x -> x.id == collectableData.item_id);
        final int itemIndex = items.indexOf(item);

        // remove if necessary
        if (!isValid(activeState, item)) {
            removeItemForIndex(itemIndex);
        } else if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemChanged(itemIndex);
        }
    }

    /**
     * Only the two add actions have non-zero codes, so either remove action persists state 0.
     */
    public int getCollectableStateForContextMenuId(int menuId) {
        if (menuId == R.id.menu_add_to_collection) {
            return 1;
        } else if (menuId == R.id.menu_add_to_wishlist) {
            return 2;
        }
        return 0;
    }

    /**
     * Implemented by the host: refreshList rebuilds the whole list, and persistStateChanges stores
     * one state code for every given collectable.
     */
    public interface OnViewState {
        void refreshList();

        void persistStateChanges(List<Collectable> collectables, final int state);
    }
}
