/*
 * A subclass of the library's sticky-header list view that adds nothing but its layout-inflation
 * constructor.
 */
package com.cylavio.world._common.Widgets.StickyListHeaders;

import android.content.Context;
import android.util.AttributeSet;

public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
