/*
 * Binds the list fragment's fields to its layout views and routes taps on the empty-list text to
 * onEmptyListTextClicked; unbind undoes both. The constructor fails if any required view is
 * missing or has the wrong type, and unbind may run only once.
 */
package com.cylavio.world.Modules.GameGuides.Fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class GameGuideListFragment_ViewBinding implements Unbinder {
  private GameGuideListFragment target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View emptyListTextView;

  public GameGuideListFragment_ViewBinding(final GameGuideListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_empty_list, "field 'text_empty_list' and method 'onEmptyListTextClicked'");
    target.text_empty_list = Utils.castView(view, R.id.text_empty_list, "field 'text_empty_list'", TextView.class);
    emptyListTextView = view;
    // A debouncing listener, so a burst of quick taps triggers the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyListTextClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.bottom_navigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottom_navigation'", BottomNavigationView.class);
    target.fab_menu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fab_menu'", FloatingActionMenu.class);
  }

  @Override
  public void unbind() {
    GameGuideListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind throws instead of running again.
    this.target = null;

    target.text_empty_list = null;
    target.recyclerView = null;
    target.swipe_refresh_layout = null;
    target.bottom_navigation = null;
    target.fab_menu = null;

    // Detaching the listener drops the fragment reference captured inside it.
    emptyListTextView.setOnClickListener(null);
    emptyListTextView = null;
  }
}
