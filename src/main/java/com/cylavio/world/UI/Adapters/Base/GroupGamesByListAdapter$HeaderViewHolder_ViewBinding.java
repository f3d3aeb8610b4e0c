/*
 * Looks up the text1, text2, image_up and image_down views of a GroupGamesByListAdapter header
 * layout and stores them in the holder's public fields, then clears them again on unbind. The find
 * helpers throw when a required id is missing from the source view, so the header layout must
 * contain all four ids.
 */
package com.cylavio.world.UI.Adapters.Base;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class GroupGamesByListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private GroupGamesByListAdapter.HeaderViewHolder target;

  public GroupGamesByListAdapter$HeaderViewHolder_ViewBinding(
      GroupGamesByListAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.image_up = Utils.findRequiredView(source, R.id.image_up, "field 'image_up'");
    target.image_down = Utils.findRequiredView(source, R.id.image_down, "field 'image_down'");
  }

  @Override
  public void unbind() {
    GroupGamesByListAdapter.HeaderViewHolder target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call fails here
    // rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text1 = null;
    target.text2 = null;
    target.image_up = null;
    target.image_down = null;
  }
}
