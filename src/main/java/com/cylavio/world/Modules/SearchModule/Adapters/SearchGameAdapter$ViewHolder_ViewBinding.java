/*
 * Binds the seven views of SearchGameAdapter.ViewHolder to the search-result item layout and
 * routes taps on the cover image and on the open-detail icon to the holder's onImageCoverClicked
 * and openDetailClicked. The base binding is set up first from the holder and the row's context.
 * unbind clears the view fields, detaches both click listeners, and only then releases the base
 * binding.
 */
package com.cylavio.world.Modules.SearchModule.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.Modules.Common.Adapters.Base.RecycleViewAdapter$BaseViewHolder_ViewBinding;
import com.cylavio.world.R;

public class SearchGameAdapter$ViewHolder_ViewBinding extends RecycleViewAdapter$BaseViewHolder_ViewBinding {
  private SearchGameAdapter.ViewHolder target;

  /**
   * Kept so unbind can remove the click listener set on the cover image.
   */
  private View imageCoverView;

  private View openDetailView;

  @UiThread
  public SearchGameAdapter$ViewHolder_ViewBinding(final SearchGameAdapter.ViewHolder target,
      View source) {
    // The base binding receives the row's context rather than the view.
    super(target, source.getContext());

    this.target = target;

    View view;
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    target.text_region_text = Utils.findRequiredViewAsType(source, R.id.text_region_text, "field 'text_region_text'", TextView.class);
    target.text_platform_name = Utils.findRequiredViewAsType(source, R.id.text_platform_name, "field 'text_platform_name'", TextView.class);
    target.text_release_date = Utils.findRequiredViewAsType(source, R.id.text_release_date, "field 'text_release_date'", TextView.class);
    // The view is fetched untyped first because the same reference is needed both for the typed
    // field and for attaching the click listener.
    view = Utils.findRequiredView(source, R.id.image_cover, "field 'image_cover' and method 'onImageCoverClicked'");
    target.image_cover = Utils.castView(view, R.id.image_cover, "field 'image_cover'", ImageView.class);
    imageCoverView = view;
    // The debouncing listener ignores further taps that arrive in quick succession, so a fast
    // double tap toggles the selection only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageCoverClicked();
      }
    });
    target.text_summary = Utils.findRequiredViewAsType(source, R.id.text_summary, "field 'text_summary'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_open_detail, "field 'action_open_detail' and method 'openDetailClicked'");
    target.action_open_detail = Utils.castView(view, R.id.action_open_detail, "field 'action_open_detail'", ImageView.class);
    openDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDetailClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchGameAdapter.ViewHolder target = this.target;
    // A second unbind throws, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_name = null;
    target.text_region_text = null;
    target.text_platform_name = null;
    target.text_release_date = null;
    target.image_cover = null;
    target.text_summary = null;
    target.action_open_detail = null;

    // Listeners are removed so the row views stop referring to the holder through these callbacks.
    imageCoverView.setOnClickListener(null);
    imageCoverView = null;
    openDetailView.setOnClickListener(null);
    openDetailView = null;

    // The base binding is released last, after this class's own fields are cleared.
    super.unbind();
  }
}
