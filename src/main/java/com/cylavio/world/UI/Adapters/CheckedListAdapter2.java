/*
 * A checkbox list like the id-based one, except that the selection is the list of selected objects
 * passed in and shared with the caller. A box is checked when that list contains the item, so the
 * match relies on the items' equals. Checking appends the item, and unchecking passes it to remove
 * on the helper. No callback is raised.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ListAdapter;

import java.util.List;

public class CheckedListAdapter2<T extends DataObject> extends ListAdapter<T>
{
    /**
     * Shared with the caller and changed in place. The contains check keeps out duplicates, and
     * items stay in the order they were checked.
     */
    private List<T> selectedItems;

    public CheckedListAdapter2(Context context, List<T> items, List<T> selectedItems)
    {
        super(context, R.layout.list_item_checkbox, items, null);
        this.selectedItems = selectedItems;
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
        ViewHolder holder = (ViewHolder)row.getTag();
        if (holder == null)
        {
            holder = new ViewHolder(row);
            row.setTag(holder);
        }

        // Detaching the listener first keeps setChecked on a reused row from adding or removing
        // items.
        holder.check1.setOnCheckedChangeListener(null);
        holder.check1.setChecked(selectedItems.contains(item));
        holder.check1.setText(item.toString());
        holder.check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    if (!selectedItems.contains(item)) selectedItems.add(item);
                }
                else App.h.remove(selectedItems, item);
            }
        });
    }
}
