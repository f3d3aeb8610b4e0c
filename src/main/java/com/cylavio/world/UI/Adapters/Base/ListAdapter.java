/*
 * Base array adapter that inflates one item layout per row and fills it through the subclass.
 * getView reuses or inflates the row and checks whether the item is in selectedItems. It then
 * hands the item, its position and that flag to refreshView.
 */
package com.cylavio.world.UI.Adapters.Base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.DataObject;

import java.util.List;

public abstract class ListAdapter<T> extends ArrayAdapter<T> {
    private final int itemLayout;
    protected LayoutInflater inflater;

    protected final List<T> items;
    /**
     * Checked with contains, so equality decides selection; may be null, which leaves every row
     * unselected.
     */
    protected final List selectedItems;

    public  ListAdapter(Context context, int resource, List<T> items, List selectedItems) {
        super(context, resource, items);
        inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemLayout = resource;
        this.items = items;
        this.selectedItems = selectedItems;

        // Runs from the constructor before any subclass field initialisers have run, so overrides
        // must not rely on those fields.
        initialize(items);
    }

    // ABSTRACT
    protected abstract void refreshView(T dataObject, View view, int position, boolean isSelected);

    // VIRTUAL
    protected void initialize(List<T> items) {

    }

    // OVERRIDE
    @Override
    public long getItemId(int position) {
        T dataObject = items.get(position);
        // DataObject items use their own id; other items use their list position.
        return (dataObject instanceof  DataObject) ? ((DataObject) dataObject).id : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(itemLayout, null, false);

        // Positions past the end of the list leave the view untouched
        if (position < items.size())
        {
            T dataObject = items.get(position);
            boolean isSelected = selectedItems != null && selectedItems.contains(dataObject);
            App.h.setBackgroundColor(isSelected, convertView);
            refreshView(dataObject, convertView, position, isSelected);
        }

        return convertView;
    }
}
