/*
 * Wires layout_main and edit_level of the character level control to their views by id, and sets
 * both to null on unbind.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Controls;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class SkylandersCharacterStateDependentDetailControl_ViewBinding implements Unbinder {
  private SkylandersCharacterStateDependentDetailControl target;

  public SkylandersCharacterStateDependentDetailControl_ViewBinding(
      SkylandersCharacterStateDependentDetailControl target) {
    this(target, target);
  }

  public SkylandersCharacterStateDependentDetailControl_ViewBinding(
      SkylandersCharacterStateDependentDetailControl target, View source) {
    this.target = target;

    // Both lookups throw, naming the field, if the layout lacks the id or the view has another
    // type.
    target.layout_main = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layout_main'", LinearLayout.class);
    target.edit_level = Utils.findRequiredViewAsType(source, R.id.edit_level, "field 'edit_level'", EditText.class);
  }

  @Override
  public void unbind() {
    SkylandersCharacterStateDependentDetailControl target = this.target;
    // Unbinding twice throws here, because the first call cleared target before setting the fields
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_main = null;
    target.edit_level = null;
  }
}
