/*
 * Generated ButterKnife binding that looks up the required text1 and text2 views under the source
 * view and assigns them to the grid adapter's header holder. unbind nulls both fields.
 */
package com.cylavio.world.UI.Adapters.Base;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class GroupGamesByGridAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private GroupGamesByGridAdapter.HeaderViewHolder target;

  public GroupGamesByGridAdapter$HeaderViewHolder_ViewBinding(
      GroupGamesByGridAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupGamesByGridAdapter.HeaderViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text1 = null;
    target.text2 = null;
  }
}
