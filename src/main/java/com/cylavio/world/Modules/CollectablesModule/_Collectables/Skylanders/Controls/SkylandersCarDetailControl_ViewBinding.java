/*
 * Connects SkylandersCarDetailControl's layout_cards field to the view with that id and clears it
 * again on unbind.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Controls;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class SkylandersCarDetailControl_ViewBinding implements Unbinder {
  private SkylandersCarDetailControl target;

  public SkylandersCarDetailControl_ViewBinding(SkylandersCarDetailControl target) {
    this(target, target);
  }

  public SkylandersCarDetailControl_ViewBinding(SkylandersCarDetailControl target, View source) {
    this.target = target;

    // Throws if the view with this id is missing or is not a LinearLayout, naming the quoted field
    // in the message.
    target.layout_cards = Utils.findRequiredViewAsType(source, R.id.layout_cards, "field 'layout_cards'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SkylandersCarDetailControl target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_cards = null;
  }
}
