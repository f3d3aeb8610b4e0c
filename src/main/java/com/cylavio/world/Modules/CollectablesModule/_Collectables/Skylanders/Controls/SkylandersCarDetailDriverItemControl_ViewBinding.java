/*
 * Finds the driver row's two text views and its image view by id, assigns them to the row's public
 * fields, and sets them back to null on unbind.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Controls;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class SkylandersCarDetailDriverItemControl_ViewBinding implements Unbinder {
  private SkylandersCarDetailDriverItemControl target;

  public SkylandersCarDetailDriverItemControl_ViewBinding(SkylandersCarDetailDriverItemControl target) {
    this(target, target);
  }

  public SkylandersCarDetailDriverItemControl_ViewBinding(SkylandersCarDetailDriverItemControl target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has the wrong type, naming the field in
    // the message, so all three views must exist in the row layout.
    target.text_line_1 = Utils.findRequiredViewAsType(source, R.id.text_line1, "field 'text_line_1'", TextView.class);
    target.text_line_2 = Utils.findRequiredViewAsType(source, R.id.text_line2, "field 'text_line_2'", TextView.class);
    target.image_left = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'image_left'", ImageView.class);
  }

  @Override
  public void unbind() {
    SkylandersCarDetailDriverItemControl target = this.target;
    // Unbinding twice throws here because the first call cleared target before it set the fields
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_line_1 = null;
    target.text_line_2 = null;
    target.image_left = null;
  }
}
