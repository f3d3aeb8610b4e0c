/*
 * Wires the four interactive views of the release-date fragment. Each one is looked up as a
 * required view, stored on the fragment and given a debounced click listener that calls the
 * matching fragment method. The same views are kept in fields here so that unbind can clear their
 * listeners, after which the base binding clears its own part.
 */
package com.cylavio.world.Modules.SearchModule.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.Modules.SearchModule.Fragments.Base.SearchGamesFragment_ViewBinding;
import com.cylavio.world.R;

public class SearchGamesByReleaseDateFragment_ViewBinding extends SearchGamesFragment_ViewBinding {
  /**
   * Non-null from construction until unbind; a null value marks a binding that has already been
   * cleared.
   */
  private SearchGamesByReleaseDateFragment target;

  private View view7f090048;

  private View view7f09020d;

  private View view7f0901cc;

  private View view7f090046;

  public SearchGamesByReleaseDateFragment_ViewBinding(
      final SearchGamesByReleaseDateFragment target, View source) {
    // The base binding is set up before the fields declared by this fragment.
    super(target, source);

    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes findRequiredView or castView throw with this
    // description, so the layout and the code must stay in step.
    view = Utils.findRequiredView(source, R.id.action_just_released, "field 'action_just_released' and method 'onJustReleasedClicked'");
    target.action_just_released = Utils.castView(view, R.id.action_just_released, "field 'action_just_released'", TextView.class);
    view7f090048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJustReleasedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_upcoming, "field 'action_upcoming' and method 'onUpcomingClicked'");
    target.action_upcoming = Utils.castView(view, R.id.action_upcoming, "field 'action_upcoming'", TextView.class);
    view7f09020d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpcomingClicked();
      }
    });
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
    SearchGamesByReleaseDateFragment target = this.target;
    // target is set to null right after this check, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.action_just_released = null;
    target.action_upcoming = null;
    target.select_platform = null;
    target.action_remove_selected_platforms = null;

    // Listeners are cleared so that a click after unbind cannot reach the fragment, whose fields
    // were nulled just above.
    view7f090048.setOnClickListener(null);
    view7f090048 = null;
    view7f09020d.setOnClickListener(null);
    view7f09020d = null;
    view7f0901cc.setOnClickListener(null);
    view7f0901cc = null;
    view7f090046.setOnClickListener(null);
    view7f090046 = null;

    // The base part is released last, the reverse of construction.
    super.unbind();
  }
}
