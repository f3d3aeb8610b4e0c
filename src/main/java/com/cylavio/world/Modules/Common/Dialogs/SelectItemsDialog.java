/*
 * Multi-choice dialog over a caller-supplied list of selectable items. It passes the list to
 * App.h.sortDefault, checks the boxes from each item's selection state, and writes every toggle
 * straight back to its item. Select and Clear both end by calling onChanged, and Clear unselects
 * every item first.
 */
package com.cylavio.world.Modules.Common.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IVoidAction;
import com.cylavio.world.Modules.Common.Interfaces.ISelectableItem;

import java.util.List;

public class SelectItemsDialog<T extends ISelectableItem> extends DialogFragment {

    public List<T> items;
    public IVoidAction onChanged = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // An empty or missing list (as after recreation) shows only a message, with no checkboxes
        // and no Clear button.
        if(items != null && items.size() > 0) {
            // App.h.sortDefault runs before the labels and check states are built, so both follow
            // the same order of items, which is what the index which relies on.
            App.h.sortDefault(items);

            boolean[] selectedItems = new boolean[items.size()];
            for(int i = 0; i < items.size(); i++) {
                selectedItems[i] = items.get(i).isSelected();
            }

            builder.setTitle("Select items")
                    .setMultiChoiceItems(App.h.convertToStringArray(items), selectedItems, (dialog, which, isChecked) -> {
                        // Toggles apply at once, so Select only signals the change. Closing the
                        // dialog any other way keeps the toggles but does not call onChanged.
                        items.get(which).setSelected(isChecked);
                    });
            builder.setNeutralButton("Clear", (dialog, id) -> {
                for(T item : items) item.setSelected(false);

                if(onChanged != null) onChanged.execute();
                dialog.dismiss();
            });
        }
        else {
            builder.setMessage("No items");
        }
        builder.setPositiveButton("Select", (dialog, id) -> {
            if(onChanged != null) onChanged.execute();
            dialog.dismiss();
        });

        return builder.create();
    }
}
