/*
 * Binds the card control's layout_main and edit_times_owned fields to their views by id and clears
 * them again on unbind. findRequiredViewAsType throws if a view is missing or has the wrong type,
 * and a second unbind throws IllegalStateException.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Controls;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class AmiiboCardStateDependentDetailControl_ViewBinding implements Unbinder {
  private AmiiboCardStateDependentDetailControl target;

  @UiThread
  public AmiiboCardStateDependentDetailControl_ViewBinding(
      AmiiboCardStateDependentDetailControl target) {
    // The single-argument form searches the control itself as the root view.
    this(target, target);
  }

  @UiThread
  public AmiiboCardStateDependentDetailControl_ViewBinding(
      AmiiboCardStateDependentDetailControl target, View source) {
    this.target = target;

    target.layout_main = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layout_main'", LinearLayout.class);
    target.edit_times_owned = Utils.findRequiredViewAsType(source, R.id.edit_times_owned, "field 'edit_times_owned'", EditText.class);
  }

  @Override
  public void unbind() {
    AmiiboCardStateDependentDetailControl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so any later unbind call fails at the check
    // above.
    this.target = null;

    target.layout_main = null;
    target.edit_times_owned = null;
  }
}
