/*
 * Binds and clears FilterOptionsDialog's layout_main container, looked up in the inflated dialog
 * view. unbind throws if it is called twice.
 */
package com.cylavio.world.Modules.Common.Dialogs;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class FilterOptionsDialog_ViewBinding implements Unbinder {
  private FilterOptionsDialog target;

  /**
   * The source view must be passed in, since the dialog is not itself a view.
   */
  public FilterOptionsDialog_ViewBinding(FilterOptionsDialog target, View source) {
    this.target = target;

    target.layout_main = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layout_main'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FilterOptionsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_main = null;
  }
}
