/*
 * Makes an ExpandableListView show each expanded group's children as a grid rather than a list.
 * setAdapter wraps the caller's adapter in ExpandableGridInnerAdapter, which reports at most one
 * child per group. That child's view is a GroupGridView, which lays out the group's real children
 * through a BaseAdapter built over the wrapped adapter. Grid spacing, column width and column
 * count are read once from the layout attributes in the constructor and copied into every grid.
 * Clicks on grid cells are passed on to this view's own item listeners, with positions counted
 * across all groups.
 */
package com.cylavio.world.UI.Controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

/**
 * ExpandableListView that shows the children of an expanded group as a grid (android:numColumns,
 * android:columnWidth and the spacings are taken from the layout). Item clicks reach the listeners
 * with this view as parent and the child's index over all groups as position.
 */
public class ExpandableGridView extends ExpandableListView {

    /**
     * The order of this array fixes the indices read in the constructor: 0 horizontal spacing, 1
     * vertical spacing, 2 column width, 3 column count.
     */
    private static final int[] GRID_ATTRS = {android.R.attr.horizontalSpacing, android.R.attr.verticalSpacing,
            android.R.attr.columnWidth, android.R.attr.numColumns};

    private int horizontalSpacing, verticalSpacing, columnWidth, numColumns;

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, GRID_ATTRS);
        horizontalSpacing = a.getDimensionPixelSize(0, 0);
        verticalSpacing = a.getDimensionPixelSize(1, 0);
        columnWidth = a.getDimensionPixelSize(2, 0);
        // When numColumns is absent the grid falls back to AUTO_FIT, which fits as many columns as
        // the width allows.
        numColumns = a.getInt(3, GridView.AUTO_FIT);
        // The TypedArray is returned to the system once the four values are copied into fields.
        a.recycle();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // Every adapter is wrapped, so the list itself only ever sees the one-child-per-group view
        // of the data.
        super.setAdapter(new ExpandableGridInnerAdapter(adapter));
    }

    /**
     * Gives each non-empty group of mInnerAdapter a single child: the grid of its children.
     */
    public class ExpandableGridInnerAdapter extends BaseExpandableListAdapter {

        /**
         * The caller's adapter. Group views come from it directly, and its children fill the
         * grids.
         */
        public final ExpandableListAdapter mInnerAdapter;

        ExpandableGridInnerAdapter(ExpandableListAdapter innerAdapter) {
            mInnerAdapter = innerAdapter;
            // Changes in the wrapped adapter are forwarded, so the list and its grids rebuild
            // whenever the caller's data changes.
            innerAdapter.registerDataSetObserver(new DataSetObserver() {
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

        @Override
        public int getGroupCount() {
            return mInnerAdapter.getGroupCount();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group with children gets exactly one child (its grid). An empty group gets none,
            // so expanding it shows nothing.
            return mInnerAdapter.getChildrenCount(groupPosition) > 0 ? 1 : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mInnerAdapter.getGroup(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The single child stands for the whole group, so it returns the group object and,
            // below, the group id.
            return mInnerAdapter.getGroup(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return mInnerAdapter.getGroupId(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return mInnerAdapter.getGroupId(groupPosition);
        }

        @Override
        public boolean hasStableIds() {
            return mInnerAdapter.hasStableIds();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return mInnerAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A recycled GroupGridView is reused and only rebound to the new group. Any other
            // convertView is ignored and a fresh grid is created.
            GroupGridView grid = convertView instanceof GroupGridView ? (GroupGridView) convertView : new GroupGridView(getContext());
            grid.setGroup(mInnerAdapter, groupPosition);
            return grid;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // The grid row itself is never selectable, so taps land on the cells inside the grid,
            // whose listeners forward them.
            return false;
        }
    }

    /**
     * Non-scrolling grid of one group's children, as high as all its rows.
     */
    private class GroupGridView extends GridView {

        /**
         * Number of children in all groups before this grid's group. It is added to a cell's
         * position to give its index over all groups.
         */
        private int offset;

        GroupGridView(Context context) {
            super(context);
            setHorizontalSpacing(horizontalSpacing);
            setVerticalSpacing(verticalSpacing);
            setColumnWidth(columnWidth);
            setNumColumns(numColumns);
            // The click is reported as coming from the outer view, so listeners set on
            // ExpandableGridView receive it. Nothing happens if no listener is set.
            setOnItemClickListener((parent, view, position, id) -> {
                OnItemClickListener listener = ExpandableGridView.this.getOnItemClickListener();
                if (listener != null)
                    listener.onItemClick(ExpandableGridView.this, view, offset + position, id);
            });
            setOnItemLongClickListener((parent, view, position, id) -> {
                OnItemLongClickListener listener = ExpandableGridView.this.getOnItemLongClickListener();
                return listener != null && listener.onItemLongClick(ExpandableGridView.this, view, offset + position, id);
            });
        }

        /**
         * Rebinds this grid to one group. The offset must be recomputed here because the same grid
         * can be reused for a different group.
         */
        void setGroup(final ExpandableListAdapter adapter, final int group) {
            offset = 0;
            // For example, with child counts 3, 5 and 2, group 2 gets offset 3 + 5 = 8, so its
            // first cell reports position 8.
            for (int g = 0; g < group; g++)
                offset += adapter.getChildrenCount(g);

            setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return adapter.getChildrenCount(group);
                }

                @Override
                public Object getItem(int position) {
                    return adapter.getChild(group, position);
                }

                @Override
                public long getItemId(int position) {
                    return adapter.getChildId(group, position);
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // isLastChild is true only for the final cell of this group, matching what the
                    // wrapped adapter would get in a plain list.
                    return adapter.getChildView(group, position, position == getCount() - 1, convertView, parent);
                }
            });
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // An AT_MOST height this large lets the grid measure every row, so it is as tall as
            // its content and does not scroll inside the list. The shift by 2 keeps the size clear
            // of the two bits a MeasureSpec uses for its mode.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
