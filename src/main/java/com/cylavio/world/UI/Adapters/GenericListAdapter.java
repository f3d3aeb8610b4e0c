/*
 * Binds any item type to a row with a single text view, using a layout resource chosen by the
 * caller. The caller's OnAction.getText supplies each row's string. Rows cache their TextView in a
 * ViewHolder kept in the view tag, and the base ListAdapter receives null as its fourth argument.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cylavio.world.UI.Adapters.Base.ListAdapter;

import java.util.List;

public class GenericListAdapter<T> extends ListAdapter<T> {

    final private OnAction onAction;
    public GenericListAdapter(Context context
            , int item_layout_res
            , List<T> items
            , OnAction<T> onAction) {
        super(context
                , item_layout_res
                , items
                , null);

        this.onAction = onAction;
    }

    @Override
    final
    protected void refreshView(final T item, View view, int position, boolean isInActionMode) {
        // Reuses the holder that is already attached to a recycled view. A holder is created only
        // when the tag is empty.
        ViewHolder row = (ViewHolder) view.getTag();
        if(row == null)
        {
            row = new ViewHolder(view);
            view.setTag(row);
        }

        row.text1.setText(onAction.getText(item));
    }

    protected class ViewHolder {
        public TextView text1 = null;
        protected ViewHolder(View view) {
            // Uses the platform id android.R.id.text1, so item_layout_res must contain a TextView
            // with that id.
            this.text1 = (TextView) view.findViewById(android.R.id.text1);
        }
    }

    public interface OnAction<T> {
        String getText(T item);
    }
}
