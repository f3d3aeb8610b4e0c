/*
 * Uses Butterknife to bind GameListFragment's bottom_navigation field to the BottomNavigationView
 * in the given view, and clears the field again on unbind.
 */
package com.cylavio.world.UI.Fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class GameListFragment_ViewBinding implements Unbinder {
	private GameListFragment target;

	public GameListFragment_ViewBinding(GameListFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if no view with this id exists or it is not a
		// BottomNavigationView.
		target.bottom_navigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottom_navigation'", BottomNavigationView.class);
	}

	@Override
	public void unbind() {
		GameListFragment target = this.target;
		// target is set to null just below, so a second unbind call throws here.
		if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
		this.target = null;

		target.bottom_navigation = null;
	}
}
