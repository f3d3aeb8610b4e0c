package com.cylavio.world.Modules.CollectablesModule.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds the list screen's views for every collectable type and wires the empty text, sort and
 * filter clicks.
 */
public class CollectableListFragment_ViewBinding implements Unbinder {
  private CollectableListFragment target;

  private View emptyListTextView;
  private View actionSortView;
  private View actionFilterView;

  public CollectableListFragment_ViewBinding(final CollectableListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.text_empty_list, "field 'text_empty_list' and method 'onEmptyListTextClicked'");
    target.text_empty_list = Utils.castView(view, R.id.text_empty_list, "field 'text_empty_list'", TextView.class);
    emptyListTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyListTextClicked();
      }
    });
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.bottom_navigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottom_navigation'", BottomNavigationView.class);
    target.spinner_groups = Utils.findRequiredViewAsType(source, R.id.spinner_groups, "field 'spinner_groups'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.action_sort, "field 'action_sort' and method 'sortClicked'");
    target.action_sort = Utils.castView(view, R.id.action_sort, "field 'action_sort'", ImageView.class);
    actionSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_filter, "field 'action_filter' and method 'filterClicked'");
    target.action_filter = Utils.castView(view, R.id.action_filter, "field 'action_filter'", ImageView.class);
    actionFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CollectableListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.text_empty_list = null;
    target.swipe_refresh_layout = null;
    target.bottom_navigation = null;
    target.spinner_groups = null;
    target.action_sort = null;
    target.action_filter = null;

    emptyListTextView.setOnClickListener(null);
    emptyListTextView = null;
    actionSortView.setOnClickListener(null);
    actionSortView = null;
    actionFilterView.setOnClickListener(null);
    actionFilterView = null;
  }
}
