/*
 * ButterKnife binding for SearchGamesFragment: the constructor finds the three annotated views in
 * the inflated layout and sends error-text clicks to errorMessageClicked, and unbind nulls those
 * fields and removes the click listener.
 */
package com.cylavio.world.Modules.SearchModule.Fragments.Base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class SearchGamesFragment_ViewBinding implements Unbinder {
  private SearchGamesFragment target;

  /**
   * Keeps the clickable view so unbind can remove its listener.
   */
  private View view7f090460;

  public SearchGamesFragment_ViewBinding(final SearchGamesFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.text_error_message, "field 'errorMessage' and method 'errorMessageClicked'");
    target.errorMessage = Utils.castView(view, R.id.text_error_message, "field 'errorMessage'", TextView.class);
    view7f090460 = view;
    // Clicks go through ButterKnife's debouncing listener before errorMessageClicked is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.errorMessageClicked();
      }
    });
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchGamesFragment target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.errorMessage = null;
    target.swipe_refresh_layout = null;

    view7f090460.setOnClickListener(null);
    view7f090460 = null;
  }
}
