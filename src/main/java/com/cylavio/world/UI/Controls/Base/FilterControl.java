/*
 * Base for filter widgets. showSelectionDialog opens a multiple-choice dialog over a caller-owned
 * selection list. When a click leaves that list different from before, it updates a label through
 * setFilterText and calls reloadList. setClearFilter, reloadList and baseInitialize are empty
 * here, for subclasses to fill in.
 */
package com.cylavio.world.UI.Controls.Base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.UI.Fragments.Dialog.MultipleChoiceDialog2;

import java.util.List;

public class FilterControl extends LinearLayout {
    public FilterControl(final Context context) {
        super(context);
    }

    public FilterControl(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterControl(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void baseInitialize() {
    }

    protected void setFilterText(final TextView textView, final List selectHash) {

        // The setClearFilter hook runs before the label text is replaced, so a subclass can react
        // to each selection change.
        setClearFilter();
        textView.setText(App.h.join(selectHash));
    }

    protected void setClearFilter() {

    }

    protected void showSelectionDialog(final TextView text, final List itemList, final List selectedItems, String title) {
        // Captured before the dialog opens, this is the baseline that the listener compares
        // against on each click.
        final String oldSelection = App.h.joinIds(selectedItems);

        DialogInterface.OnClickListener onMultiClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing every item counts as no filter. For example, 5 of 5 selected empties
                // the list, so the label and the reload see an empty selection.
                if(selectedItems.size() == itemList.size()){ //the user has selected all the items in the list, so we can just clear the entire list.
                    selectedItems.clear();
                }

                final String newSelection = App.h.joinIds(selectedItems);
                // See if there is anything different in the list.
                if (App.h.compareTo(oldSelection, newSelection) != 0) {
                    setFilterText(text, selectedItems);

                    // Do something with the newly updated list
                    reloadList();
                }

            }
        };

        // The cast requires this view's context to be an Activity; any other context throws
        // ClassCastException.
        App.h.showDialog((Activity) getContext(), new MultipleChoiceDialog2(itemList, selectedItems, title,
                onMultiClickListener));
    }

    protected void reloadList() {

    }
}
