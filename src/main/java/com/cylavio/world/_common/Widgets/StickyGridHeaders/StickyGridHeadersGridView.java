/*
 * A GridView that always wraps its adapter, so that headers and fillers get cells of their own. It
 * refreshes that wrapper whenever a measure finds a new column count.
 */
package com.cylavio.world._common.Widgets.StickyGridHeaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView that shows a StickyGridHeadersBaseAdapter with a header row above each group.
 */
public class StickyGridHeadersGridView extends GridView {

    /**
     * Column count seen at the previous measure. It starts at 0, so the first measure with real
     * columns triggers a refresh.
     */
    private int columns;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // null clears the adapter. Any other adapter must implement StickyGridHeadersBaseAdapter
        // or the cast fails. getAdapter then returns the wrapper, not the adapter passed in.
        super.setAdapter(adapter == null ? null : new StickyGridHeadersBaseAdapterWrapper(this, (StickyGridHeadersBaseAdapter) adapter));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the cell layout depends on the column count
        if (columns != getNumColumns()) {
            columns = getNumColumns();
            if (getAdapter() != null)
                ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }
}
