/*
 * Connects a game-guide row's holder to its views. The constructor looks up the two text lines,
 * the notes marker and the left image in the row view and stores them on the holder. unbind clears
 * those fields and then hands over to the base binding. Lookups use the required variants, so a
 * row layout lacking any of these ids fails at construction.
 */
package com.cylavio.world.Modules.GameGuides.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cylavio.world.Modules.Common.Adapters.Base.RecycleViewAdapter$BaseViewHolder_ViewBinding;
import com.cylavio.world.R;

public class GameGuideListAdapter$ViewHolder_ViewBinding extends RecycleViewAdapter$BaseViewHolder_ViewBinding {
  private GameGuideListAdapter.ViewHolder target;

  public GameGuideListAdapter$ViewHolder_ViewBinding(GameGuideListAdapter.ViewHolder target,
      View source) {
    super(target, source.getContext());

    this.target = target;

    target.text_line1 = Utils.findRequiredViewAsType(source, R.id.text_line1, "field 'text_line1'", TextView.class);
    target.text_line2 = Utils.findRequiredViewAsType(source, R.id.text_line2, "field 'text_line2'", TextView.class);
    target.image_has_notes = Utils.findRequiredViewAsType(source, R.id.image_has_notes, "field 'image_has_notes'", ImageView.class);
    target.image_left = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'image_left'", ImageView.class);
  }

  @Override
  public void unbind() {
    GameGuideListAdapter.ViewHolder target = this.target;
    // target is cleared first so that a second unbind call throws here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_line1 = null;
    target.text_line2 = null;
    target.image_has_notes = null;
    target.image_left = null;

    super.unbind();
  }
}
