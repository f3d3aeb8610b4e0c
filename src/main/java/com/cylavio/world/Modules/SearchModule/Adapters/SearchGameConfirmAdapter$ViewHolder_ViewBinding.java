/*
 * Wires a SearchGameConfirmAdapter.ViewHolder to its row layout. The constructor looks up each
 * required view by id, assigns it to the holder's field, and attaches debounced click listeners
 * that forward to the holder's showPlatformSelection, clearSelectedPlatforms and showOptions. It
 * also resolves the options tint colour from resources. The three clickable views are kept in this
 * binding so unbind can later detach their listeners. unbind clears the holder fields, removes the
 * listeners, then calls the base binding's unbind, and it throws if called a second time.
 */
package com.cylavio.world.Modules.SearchModule.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.Modules.Common.Adapters.Base.RecycleViewAdapter$BaseViewHolder_ViewBinding;
import com.cylavio.world.R;

public class SearchGameConfirmAdapter$ViewHolder_ViewBinding extends RecycleViewAdapter$BaseViewHolder_ViewBinding {
  /**
   * Holder being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private SearchGameConfirmAdapter.ViewHolder target;

  /**
   * Clickable views are held here so unbind can remove their listeners; the next two fields follow
   * the same pattern.
   */
  private View view7f0903e1;

  private View view7f090077;

  private View view7f09007a;

  public SearchGameConfirmAdapter$ViewHolder_ViewBinding(
      final SearchGameConfirmAdapter.ViewHolder target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.select_platform, "field 'select_platform' and method 'showPlatformSelection'");
    target.select_platform = Utils.castView(view, R.id.select_platform, "field 'select_platform'", TextView.class);
    view7f0903e1 = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a quick double tap opens one platform dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPlatformSelection();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_remove_selected_platforms, "field 'action_remove_selected_platforms' and method 'clearSelectedPlatforms'");
    target.action_remove_selected_platforms = Utils.castView(view, R.id.action_remove_selected_platforms, "field 'action_remove_selected_platforms'", ImageView.class);
    view7f090077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSelectedPlatforms();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_search_game_options, "field 'action_options' and method 'showOptions'");
    target.action_options = Utils.castView(view, R.id.action_search_game_options, "field 'action_options'", ImageView.class);
    view7f09007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOptions();
      }
    });
    // The colour is resolved once here, so hasOptionsIconColor keeps this value for the holder's
    // lifetime.
    Context context = source.getContext();
    target.hasOptionsIconColor = ContextCompat.getColor(context, R.color.light_green_700);
  }

  @Override
  public void unbind() {
    SearchGameConfirmAdapter.ViewHolder target = this.target;
    // A second unbind would otherwise reach the views that were already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_name = null;
    target.select_platform = null;
    target.action_remove_selected_platforms = null;
    target.action_options = null;

    view7f0903e1.setOnClickListener(null);
    view7f0903e1 = null;
    view7f090077.setOnClickListener(null);
    view7f090077 = null;
    view7f09007a.setOnClickListener(null);
    view7f09007a = null;

    // Base bindings are released last, after this class's own views and listeners.
    super.unbind();
  }
}
