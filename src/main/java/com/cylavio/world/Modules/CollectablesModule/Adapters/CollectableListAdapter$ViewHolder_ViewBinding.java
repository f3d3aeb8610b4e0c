/*
 * Connects a collectable list row's views to the ViewHolder's fields and routes taps on the left
 * image to onImageClicked. The constructor looks each view up by id in the row. A missing required
 * view throws, while text_line3 is optional and stays null when the layout lacks it. unbind undoes
 * every assignment and the click listener, and may run only once.
 */
package com.cylavio.world.Modules.CollectablesModule.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.Modules.Common.Adapters.Base.RecycleViewAdapter$BaseViewHolder_ViewBinding;
import com.cylavio.world.R;

public class CollectableListAdapter$ViewHolder_ViewBinding extends RecycleViewAdapter$BaseViewHolder_ViewBinding {
  private CollectableListAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach the click listener after target has already been cleared.
   */
  private View imageLeftView;

  public CollectableListAdapter$ViewHolder_ViewBinding(CollectableListAdapter.ViewHolder target,
      View source) {
    super(target, source.getContext());
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_left, "field 'image_left' and method 'onImageClicked'");
    target.image_left = Utils.castView(view, R.id.image_left, "field 'image_left'", ImageView.class);
    imageLeftView = view;
    // The debouncing listener filters rapid repeat taps before they reach onImageClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onImageClicked();
      }
    });
    target.image_has_notes = Utils.findRequiredViewAsType(source, R.id.image_has_notes, "field 'image_has_notes'", ImageView.class);
    target.text_line1 = Utils.findRequiredViewAsType(source, R.id.text_line1, "field 'text_line1'", TextView.class);
    target.text_line2 = Utils.findRequiredViewAsType(source, R.id.text_line2, "field 'text_line2'", TextView.class);
    // Optional lookup, so layouts without a third line leave this null; bind checks for that.
    target.text_line3 = Utils.findOptionalViewAsType(source, R.id.text_line3, "field 'text_line3'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectableListAdapter.ViewHolder target = this.target;
    // Clearing target before anything else makes a second unbind throw instead of releasing views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_left = null;
    target.image_has_notes = null;
    target.text_line1 = null;
    target.text_line2 = null;
    target.text_line3 = null;

    imageLeftView.setOnClickListener(null);
    imageLeftView = null;

    // The base binding is released last, after this row's own fields.
    super.unbind();
  }
}
