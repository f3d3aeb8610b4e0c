/*
 * Turns a grouped adapter into a flat list of cells that a plain GridView can lay out. translate
 * maps every grid position back to a group and to either a delegate item index or a header/filler
 * marker. Count, item, id, enablement, view type and view are all answered through that mapping.
 * Changes reported by the delegate are passed on to the grid's own observers. getView remembers
 * the last header or item view it returned, so that a filler cell following it can copy its
 * height.
 */
package com.cylavio.world._common.Widgets.StickyGridHeaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Flattens a grouped adapter into grid cells: per group a header cell spanning the row (the rest of
 * the row is filler), then the group's items, the last row padded with filler cells.
 */
public class StickyGridHeadersBaseAdapterWrapper extends BaseAdapter {

    /**
     * Markers stored in the second slot of translate's result. They are negative so they can never
     * clash with a delegate position, which is always zero or more.
     */
    private static final int HEADER = -1;
    private static final int FILLER = -2;

    private final GridView gridView;
    private final StickyGridHeadersBaseAdapter delegate;
    /**
     * The header or item view most recently returned by getView. Each filler takes its height from
     * this view, so a filler's height follows whichever cell was produced just before it.
     */
    private View lastViewSeen;

    public StickyGridHeadersBaseAdapterWrapper(GridView gridView, StickyGridHeadersBaseAdapter delegate) {
        this.gridView = gridView;
        this.delegate = delegate;
        // Forwarding keeps the grid's cell count in step with the delegate. Without it, the grid
        // would go on showing the old layout after the delegate's data changes.
        delegate.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public ListAdapter getDelegateAdapter() {
        return delegate;
    }

    private int columns() {
        // Clamped to at least 1, so the cell arithmetic never divides by zero, even when the grid
        // reports zero or a negative column count.
        return Math.max(1, gridView.getNumColumns());
    }

    private int cells(int count, int columns) {
        // Rounds count up to whole rows. With 3 columns, 7 items take (7+2)/3*3 = 9 cells, and 0
        // items take 0 cells.
        return (count + columns - 1) / columns * columns;
    }

    /**
     * Returns {header, delegate position or HEADER/FILLER} of a cell.
     */
    private int[] translate(int position) {
        // Each group takes one header row of columns cells, then its items rounded up to full
        // rows. With 3 columns and groups of 2 and 4 items: 0 is header 0, 1-2 are filler, 3-4 are
        // items 0-1, 5 is filler, 6 is header 1, 7-8 are filler, 9-12 are items 2-5, and 13-14 are
        // filler.
        int columns = columns(), offset = 0;
        for (int header = 0; header < delegate.getNumHeaders(); header++) {
            if (position < columns)
                return new int[]{header, position == 0 ? HEADER : FILLER};
            position -= columns;

            int count = delegate.getCountForHeader(header);
            if (position < cells(count, columns))
                return new int[]{header, position < count ? offset + position : FILLER};
            position -= cells(count, columns);
            // offset counts the items of all earlier groups. It turns a position within the
            // current group into the delegate's flat index.
            offset += count;
        }
        // Positions past the last group, or any position when there are no groups at all, come
        // back as filler of group -1.
        return new int[]{-1, FILLER};
    }

    @Override
    public int getCount() {
        int columns = columns(), count = 0;
        for (int header = 0; header < delegate.getNumHeaders(); header++)
            count += columns + cells(delegate.getCountForHeader(header), columns);
        return count;
    }

    @Override
    public Object getItem(int position) {
        int p = translate(position)[1];
        // Header and filler cells have no item behind them, so both return null.
        return p < 0 ? null : delegate.getItem(p);
    }

    @Override
    public long getItemId(int position) {
        int p = translate(position)[1];
        // Header and filler cells report their marker, -1 or -2, as the id.
        return p < 0 ? p : delegate.getItemId(p);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Header and filler cells are never enabled, so not all cells are.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int p = translate(position)[1];
        return p >= 0 && delegate.isEnabled(p);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types are added to the delegate's: one for headers and one for fillers.
        return delegate.getViewTypeCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int p = translate(position)[1];
        if (p >= 0)
            return delegate.getItemViewType(p);
        // With a delegate that has 3 view types, headers get type 3 and fillers get type 4. This
        // keeps recycled header and filler views apart from item views.
        return delegate.getViewTypeCount() + (p == HEADER ? 0 : 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] cell = translate(position);
        if (cell[1] == HEADER) {
            // A recycled HeaderView still holds its previous header view as its only child. That
            // view is offered to the delegate for reuse.
            HeaderView header = convertView instanceof HeaderView ? (HeaderView) convertView : new HeaderView(parent.getContext());
            View old = header.getChildCount() > 0 ? header.getChildAt(0) : null;
            View view = delegate.getHeaderView(cell[0], old, header, false);
            // Children are swapped only when the delegate returns a new view. A reused view stays
            // attached as it is.
            if (view != old) {
                header.removeAllViews();
                header.addView(view);
            }
            return lastViewSeen = header;
        }
        if (cell[1] == FILLER) {
            FillerView filler = convertView instanceof FillerView ? (FillerView) convertView : new FillerView(parent.getContext());
            // The filler takes the height of the last header or item returned before it.
            filler.target = lastViewSeen;
            return filler;
        }
        // Item cells go straight to the delegate, using its flat index.
        return lastViewSeen = delegate.getView(cell[1], convertView, parent);
    }

    /**
     * Header cell measured as wide as the grid, so it covers its whole row.
     */
    private class HeaderView extends FrameLayout {

        HeaderView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measures the header against the grid's inner width, so it spans all columns instead
            // of one column's width. Until the grid has a width, the width spec passed in is used
            // as it is.
            int width = gridView.getWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight();
            super.onMeasure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Empty cell as high as the cell before it in the row (a GridView row takes its last cell's height).
     */
    private static class FillerView extends View {

        private View target;

        FillerView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width is taken as given. The height copies the target's measured height, or is 0
            // when no view came before the filler.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), target == null ? 0 : target.getMeasuredHeight());
        }
    }
}
