/*
 * Binds the character control's layout_cards field to the LinearLayout with that id and clears it
 * on unbind, which may run only once before throwing IllegalStateException.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Controls;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class AmiiboCharacterDetailControl_ViewBinding implements Unbinder {
  private AmiiboCharacterDetailControl target;

  @UiThread
  public AmiiboCharacterDetailControl_ViewBinding(AmiiboCharacterDetailControl target) {
    // The control itself is used as the root when searching for the view.
    this(target, target);
  }

  @UiThread
  public AmiiboCharacterDetailControl_ViewBinding(AmiiboCharacterDetailControl target, View source) {
    this.target = target;

    target.layout_cards = Utils.findRequiredViewAsType(source, R.id.layout_cards, "field 'layout_cards'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AmiiboCharacterDetailControl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_cards = null;
  }
}
