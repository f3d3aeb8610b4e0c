/*
 * Presents one grouped sticky-header adapter as an ExpandableListAdapter, with each header as a
 * group and that header's games or hardware as its children. The constructor keeps the adapter as
 * a StickyGridHeadersBaseAdapter and also stores it in the single typed field matching its class.
 * The other fields stay null, and every lookup tests them in the same order. Group data comes from
 * headerItems, and children come from gamesByHeader, hardwaresByHeader or hardwareByHeader, keyed
 * by the header's id. Child views are drawn by the wrapped adapter's flat getView, so
 * getChildFullIndex turns a group and child pair into a flat position.
 */
package com.cylavio.world.UI.Adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject_Base;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject_Base;
import com.cylavio.world.UI.Adapters.Base.GroupGamesByCoversAdapter;
import com.cylavio.world.UI.Adapters.Base.GroupGamesByGridAdapter;
import com.cylavio.world.UI.Adapters.Base.GroupGamesByListAdapter2;
import com.cylavio.world.UI.Adapters.Base.GroupHardwareByGridAdapter;
import com.cylavio.world.UI.Adapters.Base.GroupHardwareByListAdapter2;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

@SuppressWarnings("unused")
public class ExpandableGameListAdapter implements ExpandableListAdapter {

    public StickyGridHeadersBaseAdapter _adapter = null;
    private GroupGamesByListAdapter2<GameListViewObject_Base> _listAdapter = null;
    private GroupGamesByGridAdapter<GameListViewObject_Base> _gridAdapter = null;
    private GroupGamesByCoversAdapter<GameListViewObject_Base> _coverAdapter = null;
    private GroupHardwareByListAdapter2<HardwareListViewObject_Base> _hwListAdapter = null;
    private GroupHardwareByGridAdapter<HardwareListViewObject_Base> _hwGridAdapter = null;

    /**
     * The cast fails with ClassCastException if the adapter is not a StickyGridHeadersBaseAdapter.
     * If it is none of the five grouped types, every typed field stays null: getGroup and getChild
     * then return null, and getGroupId logs and returns -1.
     */
    public ExpandableGameListAdapter(ListAdapter adapter) {
        _adapter = (StickyGridHeadersBaseAdapter) adapter;
        if (_adapter instanceof  GroupGamesByListAdapter2<?>) {
            _listAdapter = (GroupGamesByListAdapter2<GameListViewObject_Base>) _adapter;
        } else if (_adapter instanceof  GroupGamesByGridAdapter<?>) {
            _gridAdapter = (GroupGamesByGridAdapter<GameListViewObject_Base>) _adapter;
        } else if (_adapter instanceof  GroupGamesByCoversAdapter<?>) {
            _coverAdapter = (GroupGamesByCoversAdapter<GameListViewObject_Base>) _adapter;
        }
        else if (_adapter instanceof  GroupHardwareByListAdapter2<?>) {
            _hwListAdapter = (GroupHardwareByListAdapter2<HardwareListViewObject_Base>) _adapter;
        }
        else if (_adapter instanceof  GroupHardwareByGridAdapter<?>) {
            _hwGridAdapter = (GroupHardwareByGridAdapter<HardwareListViewObject_Base>) _adapter;
        }
    }


    @Override public void     onGroupExpanded(int groupPosition) { }
    @Override public void    onGroupCollapsed(int groupPosition) { }

    /**
     * Groups are the wrapped adapter's headers; there are none without an adapter.
     */
    @Override public int    getGroupCount() { return (_adapter == null ? 0 : _adapter.getNumHeaders()); }
    @Override public boolean hasStableIds() { return (_adapter == null ? true : _adapter.hasStableIds()); }
    /**
     * Emptiness is judged by the wrapped adapter's flat item count, not by the number of headers.
     */
    @Override public boolean isEmpty() { return (_adapter == null ? true : _adapter.getCount() == 0); }
    @Override public boolean areAllItemsEnabled() { return true; }
    @Override public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }
    @Override public void registerDataSetObserver(DataSetObserver observer) { }
    @Override public void unregisterDataSetObserver(DataSetObserver observer) { }
    @Override public long getCombinedGroupId(long groupId) { return 0; }
    @Override public long getCombinedChildId(long groupId, long childId) { return 0; }
    /**
     * Returns the header item at that position from whichever typed adapter is set.
     */
    @Override public Object getGroup(int groupPosition) {
        if (_listAdapter != null) {
            return _listAdapter.headerItems.get(groupPosition);
        } else if (_gridAdapter != null) {
            return _gridAdapter.headerItems.get(groupPosition);
        } else if (_coverAdapter != null) {
            return _coverAdapter.headerItems.get(groupPosition);
        } else if (_hwListAdapter != null) {
            return _hwListAdapter.headerItems.get(groupPosition);
        } else if (_hwGridAdapter != null) {
            return _hwGridAdapter.headerItems.get(groupPosition);
        }
        return null;
    }
    /**
     * This header id, not the position, is the key that getChild and getChildId use for the
     * by-header lists.
     */
    @Override public long getGroupId(int groupPosition) {
        if (_listAdapter != null) {
            return _listAdapter.headerItems.get(groupPosition).id;
        } else if (_gridAdapter != null) {
            return _gridAdapter.headerItems.get(groupPosition).id;
        } else if (_coverAdapter != null) {
            return _coverAdapter.headerItems.get(groupPosition).id;
        } else if (_hwListAdapter != null) {
            return _hwListAdapter.headerItems.get(groupPosition).id;
        } else if (_hwGridAdapter != null) {
            return _hwGridAdapter.headerItems.get(groupPosition).id;
        }
        App.h.logDebug("getGroupId", "Unknown adapter");
        return -1;
    }
    @Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The expanded flag is inverted before being passed as the header view's last argument.
        return _adapter.getHeaderView(groupPosition, convertView, parent, !isExpanded);
    }

    /**
     * A group's child count is the wrapped adapter's count for that header.
     */
    @Override public int    getChildrenCount(int groupPosition) { return (_adapter == null ? 0 : _adapter.getCountForHeader(groupPosition)); }
    @Override public Object getChild(int groupPosition, int childPosition) {
        // The header id is found first and cast to int to index the per-header lists; for example,
        // the header at position 2 with id 17 reads its children from the list stored under 17.
        int id = (int) getGroupId(groupPosition);
        if (_listAdapter != null) {
            return _listAdapter.gamesByHeader.get(id).get(childPosition);
        } else if (_gridAdapter != null) {
            return _gridAdapter.gamesByHeader.get(id).get(childPosition);
        } else if (_coverAdapter != null) {
            return _coverAdapter.gamesByHeader.get(id).get(childPosition);
        } else if (_hwListAdapter != null) {
            return _hwListAdapter.hardwaresByHeader.get(id).get(childPosition);
        } else if (_hwGridAdapter != null) {
            return _hwGridAdapter.hardwareByHeader.get(id).get(childPosition);
        }
        return null;
    }
    @Override public long getChildId(int groupPosition, int childPosition) {
        // Same lookup as getChild, but it returns the child's id; it returns 0 when no typed
        // adapter is set.
        int id = (int) getGroupId(groupPosition);
        if (_listAdapter != null) {
            return _listAdapter.gamesByHeader.get(id).get(childPosition).id;
        } else if (_gridAdapter != null) {
            return _gridAdapter.gamesByHeader.get(id).get(childPosition).id;
        } else if (_coverAdapter != null) {
            return _coverAdapter.gamesByHeader.get(id).get(childPosition).id;
        } else if (_hwListAdapter != null) {
            return _hwListAdapter.hardwaresByHeader.get(id).get(childPosition).id;
        } else if (_hwGridAdapter != null) {
            return _hwGridAdapter.hardwareByHeader.get(id).get(childPosition).id;
        }
        return 0;
    }
    @Override public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The wrapped adapter's getView takes a position in its flat list, so the group and child
        // pair is converted first.
        int index = getChildFullIndex(groupPosition, childPosition);
        return _adapter.getView(index, convertView, parent);
    }

    // Position of the child in the flat list: the children of all preceding groups plus the child position
    public int getChildFullIndex(int groupPosition, int childPosition) {
        int index = 0;
        // The adapter type is tested once here rather than on every loop pass.
        boolean listAdapter = (_listAdapter != null);
        boolean gridAdapter = (_gridAdapter != null);
        boolean coverAdapter = (_coverAdapter != null);

        boolean hwListAdapter = (_hwListAdapter != null);
        boolean hwGridAdapter = (_hwGridAdapter != null);

        // This sums the child counts of every earlier group. For example, with counts 3, 5 and 2,
        // group 2 child 1 gives 3 + 5 + 1 = 9. The cost grows with groupPosition on every call.
        for (int group=0 ; group < groupPosition ; group++) {
            if (listAdapter) {
                index += _listAdapter.getCountForHeader(group);
            } else if (gridAdapter) {
                index += _gridAdapter.getCountForHeader(group);
            } else if (coverAdapter) {
                index += _coverAdapter.getCountForHeader(group);
            } else if (hwListAdapter) {
                index += _hwListAdapter.getCountForHeader(group);
            } else if (hwGridAdapter) {
                index += _hwGridAdapter.getCountForHeader(group);
            }
        }
        // For group 0 the loop does not run, so the result is just childPosition.
        return index + childPosition;
    }
}
