/*
 * Looks up the control's layout_main and edit_times_owned views by id in a source view and assigns
 * them to its fields; unbind nulls both fields and allows only one call per binding.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Controls;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class AmiiboSportCardStateDependentDetailControl_ViewBinding implements Unbinder {
  private AmiiboSportCardStateDependentDetailControl target;

  public AmiiboSportCardStateDependentDetailControl_ViewBinding(AmiiboSportCardStateDependentDetailControl target) {
    // The control itself is the root searched for the views.
    this(target, target);
  }

  public AmiiboSportCardStateDependentDetailControl_ViewBinding(AmiiboSportCardStateDependentDetailControl target,
      View source) {
    this.target = target;

    // ButterKnife throws if the id is missing or the view is not of the given class, naming the
    // field in the message.
    target.layout_main = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layout_main'", LinearLayout.class);
    target.edit_times_owned = Utils.findRequiredViewAsType(source, R.id.edit_times_owned, "field 'edit_times_owned'", EditText.class);
  }

  @Override
  public void unbind() {
    AmiiboSportCardStateDependentDetailControl target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_main = null;
    target.edit_times_owned = null;
  }
}
