/*
 * Binds a header row's views to the holder's four fields, and clears them again later. The
 * constructor looks up two text views and the up and down arrow views by id in the row, and fails
 * if any is missing. unbind nulls the fields and may run only once.
 */
package com.cylavio.world.UI.Adapters.Base;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class GroupHardwareByListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private GroupHardwareByListAdapter.HeaderViewHolder target;

  public GroupHardwareByListAdapter$HeaderViewHolder_ViewBinding(
      GroupHardwareByListAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.image_up = Utils.findRequiredView(source, R.id.image_up, "field 'image_up'");
    target.image_down = Utils.findRequiredView(source, R.id.image_down, "field 'image_down'");
  }

  @Override
  public void unbind() {
    GroupHardwareByListAdapter.HeaderViewHolder target = this.target;
    // A second unbind throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text1 = null;
    target.text2 = null;
    target.image_up = null;
    target.image_down = null;
  }
}
