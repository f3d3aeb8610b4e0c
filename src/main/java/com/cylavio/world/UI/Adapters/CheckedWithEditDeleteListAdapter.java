/*
 * Shows each item as a checkbox with edit and delete buttons. A box is checked when the item's id
 * is in the set of ids passed in, and toggling it adds or removes the id in that same set. A state
 * change is reported through OnAction only when the set actually changes. Edit and delete presses
 * forward the row's current item.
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

public class CheckedWithEditDeleteListAdapter<T extends DataObject> extends ListAdapter<T>
{
    /**
     * onCheckStateChanged carries no item; the implementer reads the id set to see the new
     * selection.
     */
    public interface OnAction<T>
    {
        public void onEdit(T item);
        public void onDelete(T item);
        public void onCheckStateChanged();
    }

    private HashSet<Integer> ids = null;
    // Events
    private OnAction onAction = null;

    /**
     * The check listener allows a null onAction, but the edit and delete buttons call it
     * unchecked, so a callback is needed whenever they can be pressed.
     */
    public CheckedWithEditDeleteListAdapter(Context context, List<T> items, HashSet<Integer> ids, OnAction onAction)
    {
        super(context, R.layout.list_item_checkbox_edit_delete, items, null);
        this.ids = ids;
        this.onAction = onAction;
    }

    private class ViewHolder
    {
        public CheckBox check1 = null;
        public View action_edit = null;
        public View action_delete = null;

        protected ViewHolder(View v)
        {
            check1 = (CheckBox)v.findViewById(R.id.check1);
            action_edit = v.findViewById(R.id.action_edit);
            action_delete = v.findViewById(R.id.action_delete);
        }
    }

    @Override
    protected void refreshView(final T item, View row, int position, boolean isSelected)
    {
        ViewHolder holder = (ViewHolder)row.getTag();
        if (holder == null)
        {
            holder = new ViewHolder(row);
            row.setTag(holder);
        }

        // Removing the listener before setChecked stops a reused row from changing the set while
        // it shows a new item.
        holder.check1.setOnCheckedChangeListener(null);
        holder.check1.setChecked(ids.contains(item.id));
        holder.check1.setText(item.toString());
        holder.check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // As in the plain checked list, the contains checks keep the set free of
                // duplicates and fire the callback only on a real change.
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

        // Both button listeners are rebuilt on each refresh so they capture the item the reused
        // row now shows.
        holder.action_edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onAction.onEdit(item);
            }
        });

        holder.action_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onAction.onDelete(item);
            }
        });
    }
}
