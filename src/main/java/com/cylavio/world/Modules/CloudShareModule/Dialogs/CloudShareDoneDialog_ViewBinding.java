/*
 * Wires the done dialog's two link views to enslavedPlayersClicked and cleverGamerClicked through
 * debouncing click listeners. It keeps both views so unbind can detach the listeners and drop its
 * reference to the dialog. A second unbind throws IllegalStateException.
 */
package com.cylavio.world.Modules.CloudShareModule.Dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class CloudShareDoneDialog_ViewBinding implements Unbinder {
  private CloudShareDoneDialog target;

  private View enslavedPlayersView;

  private View cleverGamerView;

  public CloudShareDoneDialog_ViewBinding(final CloudShareDoneDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so the layout must contain both link
    // views.
    view = Utils.findRequiredView(source, R.id.action_enslaved_players, "method 'enslavedPlayersClicked'");
    enslavedPlayersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enslavedPlayersClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_clevergamer, "method 'cleverGamerClicked'");
    cleverGamerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleverGamerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CloudShareDoneDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching each listener releases the target it captured.
    enslavedPlayersView.setOnClickListener(null);
    enslavedPlayersView = null;
    cleverGamerView.setOnClickListener(null);
    cleverGamerView = null;
  }
}
