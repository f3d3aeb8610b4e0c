/*
 * Shows a list of ListItem rows through DialogSelectionTwoLineListAdapter. A tapped row goes
 * either to that item's own onAction or to the dialog-wide OnAction. A null title leaves out the
 * header. useFullPadding, which is true unless the four-argument constructor sets it, is passed to
 * the adapter.
 */
package com.cylavio.world.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cylavio.world.UI.Adapters.DialogSelectionTwoLineListAdapter;
import com.cylavio.world._common.Objects.ListItem;

import java.util.ArrayList;
import java.util.List;

public class SelectFromListDialog extends DialogFragment {
    private String title;
    private List<ListItem> items;
    private OnAction onAction;
    private boolean useFullPadding = true;

    public SelectFromListDialog() {
    }

    public SelectFromListDialog(String title, List<ListItem> items) {
        this.title = title;
        this.items = items;
    }

    /**
     * Delegates with useFullPadding set to true.
     */
    public SelectFromListDialog(String title, List<ListItem> items, OnAction onAction) {
        this(title, items, true, onAction);
    }

    public SelectFromListDialog(String title, List<ListItem> items, boolean useFullPadding, OnAction onAction) {
        this.title = title;
        this.items = items;
        this.onAction = onAction;
        this.useFullPadding = useFullPadding;
    }

    // Overrides
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog recreated by the system has lost its items and shows none.
        if (items == null) items = new ArrayList<>();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (title != null)
            builder.setTitle(title);

        // The same items list is handed to the adapter and indexed in the click handler, so which
        // matches the tapped row.
        builder.setAdapter(new DialogSelectionTwoLineListAdapter(getActivity(), useFullPadding, items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ListItem item = items.get(which);

                // An item's own handler takes precedence, and onItemClicked is then not called for
                // that tap. AlertDialog closes itself after an adapter item click, so no dismiss
                // call is needed.
                if (item.onAction != null)
                    item.onAction.OnSelected();
                else
                    onAction.onItemClicked(item);
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    // Classes
    public interface OnAction {

        /**
         * Called only for rows whose ListItem has no onAction of its own.
         */
        void onItemClicked(ListItem item);
    }
}
