/*
 * Butter Knife binding for `GameCoversAdapter.ViewHolder`. The constructor finds `image1` in the
 * source view and assigns it to the holder. `unbind` nulls that field and drops the target, so
 * calling it a second time throws `IllegalStateException`.
 */
package com.cylavio.world.UI.Adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class GameCoversAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GameCoversAdapter.ViewHolder target;

  public GameCoversAdapter$ViewHolder_ViewBinding(GameCoversAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not an `ImageView`.
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
  }

  @Override
  public void unbind() {
    GameCoversAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image1 = null;
  }
}
