/*
 * ButterKnife binding for AmiiboCardDetailActivity. After the base binding, the constructor finds
 * the required upgrade button, stores it in the activity's button_upgrade field and routes its
 * debounced clicks to onUpgrade. unbind clears that field and the listener, then calls the base
 * unbind.
 */
package com.cylavio.world.UI.Activities.Detail;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity_ViewBinding;

public class AmiiboCardDetailActivity_ViewBinding extends DetailActivity_ViewBinding {
  private AmiiboCardDetailActivity target;

  private View buttonUpgradeView;

  public AmiiboCardDetailActivity_ViewBinding(AmiiboCardDetailActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AmiiboCardDetailActivity_ViewBinding(final AmiiboCardDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout lacks button_upgrade.
    view = Utils.findRequiredView(source, R.id.button_upgrade, "field 'button_upgrade' and method 'onUpgrade'");
    target.button_upgrade = Utils.castView(view, R.id.button_upgrade, "field 'button_upgrade'", Button.class);
    buttonUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUpgrade(Utils.castParam(clicked, "doClick", 0, "onUpgrade", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    AmiiboCardDetailActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_upgrade = null;

    buttonUpgradeView.setOnClickListener(null);
    buttonUpgradeView = null;

    super.unbind();
  }
}
