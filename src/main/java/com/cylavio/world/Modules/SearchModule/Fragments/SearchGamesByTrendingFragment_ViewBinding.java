/*
 * Binds the trending fragment's platform selector and its remove icon. The constructor finds each
 * required view, stores it on the fragment and attaches a debounced click listener. unbind
 * reverses this once and then lets the base binding clean up.
 */
package com.cylavio.world.Modules.SearchModule.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.Modules.SearchModule.Fragments.Base.SearchGamesFragment_ViewBinding;
import com.cylavio.world.R;

public class SearchGamesByTrendingFragment_ViewBinding extends SearchGamesFragment_ViewBinding {
  private SearchGamesByTrendingFragment target;

  /**
   * Kept so that unbind can detach the listener from the same view it was set on.
   */
  private View view7f0901cc;

  private View view7f090046;

  public SearchGamesByTrendingFragment_ViewBinding(final SearchGamesByTrendingFragment target,
      View source) {
    // The base binding sets up its fields before the two added here.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.select_platform, "field 'select_platform' and method 'onSelectPlatformClicked'");
    target.select_platform = Utils.castView(view, R.id.select_platform, "field 'select_platform'", TextView.class);
    view7f0901cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPlatformClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_remove_selected_platforms, "field 'action_remove_selected_platforms' and method 'clearSelectedPlatforms'");
    target.action_remove_selected_platforms = Utils.castView(view, R.id.action_remove_selected_platforms, "field 'action_remove_selected_platforms'", ImageView.class);
    view7f090046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSelectedPlatforms();
      }
    });
  }

  @Override
  public void unbind() {
    SearchGamesByTrendingFragment target = this.target;
    // Setting target to null right after the check makes a repeated unbind throw rather than fail
    // on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.select_platform = null;
    target.action_remove_selected_platforms = null;

    view7f0901cc.setOnClickListener(null);
    view7f0901cc = null;
    view7f090046.setOnClickListener(null);
    view7f090046 = null;

    // The base cleanup runs after this class's views are released.
    super.unbind();
  }
}
