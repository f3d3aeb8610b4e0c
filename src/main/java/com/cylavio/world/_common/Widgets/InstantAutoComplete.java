/*
 * A text field whose suggestions appear without any typing. It treats any text, even empty, as
 * enough to filter, and it filters the current text whenever it gains focus.
 */
package com.cylavio.world._common.Widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Offers its suggestions as soon as it gains focus, also when the text is empty.
 */
public class InstantAutoComplete extends AppCompatAutoCompleteTextView {

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Without an adapter there is nothing to filter. The key code 0 means no key press caused
        // this filtering.
        if (focused && getAdapter() != null)
            performFiltering(getText(), 0);
    }
}
