/*
 * Connects SearchGamesActivity's toolbar and bottomNavigation fields to views in its layout, and
 * clears them again on unbind; the one-argument constructor looks them up in the window's decor
 * view.
 */
package com.cylavio.world.Modules.SearchModule.Activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class SearchGamesActivity_ViewBinding implements Unbinder {
  private SearchGamesActivity target;

  @UiThread
  public SearchGamesActivity_ViewBinding(SearchGamesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchGamesActivity_ViewBinding(SearchGamesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchGamesActivity target = this.target;
    // target is cleared before the fields, so a second unbind call is detected and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bottomNavigation = null;
  }
}
