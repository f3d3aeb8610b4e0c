/*
 * Connects the creation crystal control's layout_main and edit_times_owned fields to their views
 * by id, and clears both fields again when unbind is called.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Controls;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class SkylandersCreationCrystalStateDependentDetailControl_ViewBinding implements Unbinder {
  private SkylandersCreationCrystalStateDependentDetailControl target;

  public SkylandersCreationCrystalStateDependentDetailControl_ViewBinding(
      SkylandersCreationCrystalStateDependentDetailControl target) {
    this(target, target);
  }

  public SkylandersCreationCrystalStateDependentDetailControl_ViewBinding(
      SkylandersCreationCrystalStateDependentDetailControl target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the source view or the
    // view has a different type.
    target.layout_main = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layout_main'", LinearLayout.class);
    target.edit_times_owned = Utils.findRequiredViewAsType(source, R.id.edit_times_owned, "field 'edit_times_owned'", EditText.class);
  }

  @Override
  public void unbind() {
    SkylandersCreationCrystalStateDependentDetailControl target = this.target;
    // Only the first unbind succeeds; a second finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_main = null;
    target.edit_times_owned = null;
  }
}
