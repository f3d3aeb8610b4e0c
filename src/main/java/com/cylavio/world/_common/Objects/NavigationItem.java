/*
 * A navigation entry with a title and an optional add-click handler; showImage is true only when
 * that handler is set.
 */
package com.cylavio.world._common.Objects;

import android.view.View;

public class NavigationItem {
	public NavigationItem(String title, View.OnClickListener onAddClick) {
		this.title = title;
		this.onAddClick = onAddClick;
	}

	public String title;
	public View.OnClickListener onAddClick;

	public boolean showImage() {
		return onAddClick != null;
	}
}
