/*
 * Assigns SkylandersCharacterDetailControl's layout_cards from the view with that id and clears it
 * on unbind.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Controls;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class SkylandersCharacterDetailControl_ViewBinding implements Unbinder {
  private SkylandersCharacterDetailControl target;

  public SkylandersCharacterDetailControl_ViewBinding(SkylandersCharacterDetailControl target) {
    this(target, target);
  }

  public SkylandersCharacterDetailControl_ViewBinding(SkylandersCharacterDetailControl target,
      View source) {
    this.target = target;

    // Throws if no LinearLayout with this id exists in the source view, naming the field in the
    // message.
    target.layout_cards = Utils.findRequiredViewAsType(source, R.id.layout_cards, "field 'layout_cards'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SkylandersCharacterDetailControl target = this.target;
    // A second unbind throws because the first one cleared target; the field is set to null only
    // after that check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_cards = null;
  }
}
