/*
 * Looks up the text1 and text2 views of a GroupHardwareByGridAdapter header layout, stores them in
 * the holder and clears them on unbind. A missing id makes the constructor throw, and a second
 * unbind throws IllegalStateException because the target is already null.
 */
package com.cylavio.world.UI.Adapters.Base;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class GroupHardwareByGridAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private GroupHardwareByGridAdapter.HeaderViewHolder target;

  public GroupHardwareByGridAdapter$HeaderViewHolder_ViewBinding(
      GroupHardwareByGridAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupHardwareByGridAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text1 = null;
    target.text2 = null;
  }
}
