/*
 * Base ArrayAdapter for grid cells. getView inflates the given layout resource, tints the cell
 * background from its selection state, then hands the item to the subclass's refreshView to bind
 * it. The constructor keeps the item list passed to ArrayAdapter and an optional shared selection
 * list, then calls the initialize hook. Selection is decided by List.contains, so it depends on
 * the items' equals.
 */
package com.cylavio.world.UI.Adapters.Base;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.DataObject;

import java.util.List;

public abstract class ActionBarGridAdapter<T> extends ArrayAdapter<T> {
    protected LayoutInflater inflater;
    private final int resource;
    public final List<T> items;
    /**
     * Raw list of selected items. It may be null, and null counts as nothing selected.
     */
    protected final List selectedItems;

    public ActionBarGridAdapter(Context context, int resource, List<T> items, List selectedItems) {
        super(context, resource, items);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = resource;
        this.items = items;
        this.selectedItems = selectedItems;

        initialize(items);
    }

    //region PUBLIC

    @Override
    public long getItemId(int position) {
        // Positions past the end give -1 instead of throwing. Negative positions are not checked
        // here.
        if (position >= items.size()) return -1;

        T item = items.get(position);

        if (item instanceof DataObject) {
            return ((DataObject)item).id;
        }

        // Items that are not DataObject fall back to their position, so their ids change when the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view is reused only if it carries a tag. getView never sets one, so a
        // subclass must tag the view or every call inflates a new one.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(resource, null, false);
        }

        if (position >= items.size()) {
            return convertView;
        }

        T item = items.get(position);

        boolean selected = selectedItems != null && selectedItems.contains(item);

        App.h.setBackgroundColor(selected, convertView);

        refreshView(item, convertView, selected);

        return convertView;
    }

    //endregion


    //region PROTECTED

    protected abstract void refreshView(T item, View convertView, boolean selected);

    protected void initialize(List<T> items) {
    }

    protected View getHorizontalMarker(int heightInDp, int color) {
        View markerView = new View(getContext());
        // Converts dp to pixels using the display density, then truncates: 3 dp at density 1.5
        // gives 4.5, which the cast makes 4.
        int heightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightInDp, getContext().getResources().getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightInPixels);
        markerView.setLayoutParams(layoutParams);
        markerView.setBackgroundColor(color);

        return markerView;
    }

    //endregion

}
