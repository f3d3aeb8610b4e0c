/*
 * Looks up the game row's three text views by id, stores them in the row's public fields, and sets
 * them back to null on unbind.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Controls;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class SkylandersCharacterDetailGameItemControl_ViewBinding implements Unbinder {
  private SkylandersCharacterDetailGameItemControl target;

  public SkylandersCharacterDetailGameItemControl_ViewBinding(
      SkylandersCharacterDetailGameItemControl target) {
    this(target, target);
  }

  public SkylandersCharacterDetailGameItemControl_ViewBinding(
      SkylandersCharacterDetailGameItemControl target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view is not a TextView.
    // text_line1 and text_line2 use the same ids as the driver row.
    target.text_line_1 = Utils.findRequiredViewAsType(source, R.id.text_line1, "field 'text_line_1'", TextView.class);
    target.text_line_1_right = Utils.findRequiredViewAsType(source, R.id.text_line1_right, "field 'text_line_1_right'", TextView.class);
    target.text_line_2 = Utils.findRequiredViewAsType(source, R.id.text_line2, "field 'text_line_2'", TextView.class);
  }

  @Override
  public void unbind() {
    SkylandersCharacterDetailGameItemControl target = this.target;
    // Calling unbind twice throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_line_1 = null;
    target.text_line_1_right = null;
    target.text_line_2 = null;
  }
}
