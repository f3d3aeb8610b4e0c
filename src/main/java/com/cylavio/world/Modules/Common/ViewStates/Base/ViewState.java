/*
 * Base class for objects that keep a view component's state while its views are rebuilt.
 * Subclasses implement checking, saving, restoring and resetting for the component type T. The
 * helpers show the empty-message TextView only when it has text, and they read blank text as null.
 */
package com.cylavio.world.Modules.Common.ViewStates.Base;

import android.view.View;
import android.widget.TextView;

import com.cylavio.world.App;

public abstract class ViewState<T> {

    protected void checkVisibility(TextView empty) {
        // An empty message hides the view completely (GONE), so it takes no layout space.
        if (App.h.isNullOrEmpty(empty.getText())) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }

    public abstract boolean hasState();
    public abstract boolean restoreStateIfAvailable(T viewComponent);
    public abstract void saveState(T viewComponent);
    public abstract void resetState();

    protected String getText(TextView empty) {
        if (!App.h.isNullOrEmpty(empty.getText())) {
            return empty.getText().toString();
        }

        return null;
    }
}
