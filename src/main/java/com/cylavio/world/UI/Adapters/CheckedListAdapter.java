/*
 * Shows each item as a checkbox labelled with its toString text. The box is checked when the
 * item's id is in a set of ids. Toggling a box adds or removes that id in the set the constructor
 * received, so the caller reads the selection from that same set. An optional callback is told
 * each time the set really changes.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ListAdapter;

import java.util.HashSet;
import java.util.List;

public class CheckedListAdapter<T extends DataObject> extends ListAdapter<T>
{
    public interface OnAction
    {
        void onCheckStateChanged();
    }

    /**
     * Must be non-null, since refreshView reads it for every row; it holds the checked items' ids.
     */
    private HashSet<Integer> ids = null;
    // Events
    private OnAction onAction = null;

    /**
     * Builds the adapter with no change callback.
     */
    public CheckedListAdapter(Context context, List<T> items, HashSet<Integer> ids)
    {
        this(context, items, ids, null);
    }

    public CheckedListAdapter(Context context, List<T> items, HashSet<Integer> ids, OnAction onAction)
    {
        super(context, R.layout.list_item_checkbox, items, null);
        this.ids = ids;
        this.onAction = onAction;
    }

    private class ViewHolder
    {
        public CheckBox check1 = null;

        protected ViewHolder(View v)
        {
            check1 = (CheckBox)v.findViewById(R.id.check1);
        }
    }

    @Override
    protected void refreshView(final T item, View row, int position, boolean isSelected)
    {
        // The holder is created once per inflated row and cached in its tag.
        ViewHolder holder = (ViewHolder)row.getTag();
        if (holder == null)
        {
            holder = new ViewHolder(row);
            row.setTag(holder);
        }

        // The old listener is detached first, so restoring the checked state on a reused row does
        // not change the set or notify.
        holder.check1.setOnCheckedChangeListener(null);
        holder.check1.setChecked(ids.contains(item.id));
        holder.check1.setText(item.toString());
        holder.check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The contains checks make the callback fire only when the set actually changes.
                // Checking an item whose id is already present does nothing.
                if (isChecked)
                {
                    if (!ids.contains(item.id))
                    {
                        ids.add(item.id);
                        if (onAction != null) onAction.onCheckStateChanged();
                    }
                }
                else
                {
                    if (ids.contains(item.id))
                    {
                        ids.remove(item.id);
                        if (onAction != null) onAction.onCheckStateChanged();
                    }
                }
            }
        });
    }
}
