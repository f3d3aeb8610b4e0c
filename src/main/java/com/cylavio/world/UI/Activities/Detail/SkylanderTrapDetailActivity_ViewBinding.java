/*
 * Connects the trap detail screen's upgrade button to its activity. The constructor looks up the
 * button, assigns it to the activity's field and routes debounced clicks to onUpgrade, and unbind
 * undoes both and then calls the base unbind.
 */
package com.cylavio.world.UI.Activities.Detail;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity_ViewBinding;

public class SkylanderTrapDetailActivity_ViewBinding extends DetailActivity_ViewBinding {
  private SkylanderTrapDetailActivity target;

  private View buttonUpgradeView;

  public SkylanderTrapDetailActivity_ViewBinding(SkylanderTrapDetailActivity target) {
    // Searches from the window's decor view when no other root view is given.
    this(target, target.getWindow().getDecorView());
  }

  public SkylanderTrapDetailActivity_ViewBinding(final SkylanderTrapDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws when the layout lacks button_upgrade, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.button_upgrade, "field 'button_upgrade' and method 'onUpgrade'");
    target.button_upgrade = Utils.castView(view, R.id.button_upgrade, "field 'button_upgrade'", Button.class);
    buttonUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgrade(Utils.castParam(p0, "doClick", 0, "onUpgrade", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    SkylanderTrapDetailActivity target = this.target;
    // Calling unbind twice throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_upgrade = null;

    buttonUpgradeView.setOnClickListener(null);
    buttonUpgradeView = null;

    super.unbind();
  }
}
