/*
 * The contract a grouped grid reads: how many groups there are, how many items each group holds,
 * and a header view for each group. Items are numbered straight through, group after group.
 */
package com.cylavio.world._common.Widgets.StickyGridHeaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A grouped adapter: its items are listed group after group, getCountForHeader items per header.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    int getCountForHeader(int header);

    int getNumHeaders();

    View getHeaderView(int header, View convertView, ViewGroup parent, boolean isDown);
}
