/*
 * Adds a four-argument header method to the library's header adapter. The library's three-argument
 * method calls it with false, so implementers only write the four-argument form.
 */
package com.cylavio.world._common.Widgets.StickyListHeaders;

import android.view.View;
import android.view.ViewGroup;

/**
 * The library's adapter contract with the app's header flag (false: the group is shown expanded).
 */
public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent, boolean isDown);

    @Override
    default View getHeaderView(int position, View convertView, ViewGroup parent) {
        return getHeaderView(position, convertView, parent, false);
    }
}
