/*
 * Shows each item as a two-line list row, filling both lines from the item through the supplied
 * OnAction callbacks and hiding the second line when it is empty.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cylavio.world.App;

import java.util.List;

/**
 * Rows of two lines supplied by onAction; an empty second line is hidden.
 */
public class TwoLineListAdapter<T> extends ArrayAdapter<T> {

    public interface OnAction<T> {
        String getLine1(T item);

        String getLine2(T item);
    }

    private final OnAction<T> onAction;

    public TwoLineListAdapter(Context context, List<T> items, OnAction<T> onAction) {
        // The built-in two-line layout is passed with text1 as the field ArrayAdapter fills, so
        // getView later overwrites its default text with getLine1.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
        this.onAction = onAction;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        T item = getItem(position);
        String line2 = onAction.getLine2(item);

        ((TextView) view.findViewById(android.R.id.text1)).setText(onAction.getLine1(item));
        TextView text2 = view.findViewById(android.R.id.text2);
        text2.setText(line2);
        // A null or empty line2 collapses the second row (GONE), so a one-line item takes no extra
        // height. Because views are recycled, visibility is set on every call, not only when
        // hiding.
        text2.setVisibility(App.h.isNullOrEmpty(line2) ? View.GONE : View.VISIBLE);
        return view;
    }
}
