/*
 * Caches a RecyclerView's adapter, its layout manager's saved scroll state and the empty-message
 * text, so that a rebuilt screen can get its list back. saveState captures all three values.
 * restoreStateIfAvailable puts them back only when both the adapter and the list state are
 * present. It then clears the cache, so each save is restored at most once.
 */
package com.cylavio.world.Modules.Common.ViewStates.Base;

import android.os.Parcelable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecycleViewViewState<T> extends ViewState<T> {
    protected String errorMessage = null;
    protected Parcelable listState = null;
    protected RecyclerView.Adapter adapter = null;

    /**
     * The error message is not required, because a list with no message is still a valid state.
     */
    public boolean hasState() {
        return (adapter != null && listState != null);
    }

    public void resetState() {
        errorMessage = null;
        adapter = null;
        listState = null;
    }

    protected boolean restoreStateIfAvailable(RecyclerView recycler, TextView empty) {
        if (hasState()) {
            recycler.setAdapter(adapter);

            //noinspection ConstantConditions
            recycler.getLayoutManager().onRestoreInstanceState(listState);
            empty.setText(errorMessage);
            checkVisibility(empty);
            resetState();

            return true;
        }

        return false;
    }

    protected void saveState(RecyclerView recycler, TextView empty) {
        // The recycler must already have a layout manager, or this call dereferences null.
        listState = recycler.getLayoutManager().onSaveInstanceState();
        adapter = recycler.getAdapter();
        errorMessage = getText(empty);
    }
}
