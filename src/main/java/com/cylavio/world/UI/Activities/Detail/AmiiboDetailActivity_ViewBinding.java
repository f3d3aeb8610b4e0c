/*
 * Connects the activity's button_upgrade field and its onUpgrade click handler to the view with id
 * button_upgrade, on top of the bindings made by the base class. The one-argument constructor
 * binds against the window's decor view. unbind clears this field and listener before the base
 * bindings are cleared.
 */
package com.cylavio.world.UI.Activities.Detail;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity_ViewBinding;

public class AmiiboDetailActivity_ViewBinding extends DetailActivity_ViewBinding {
    private AmiiboDetailActivity target;

    private View buttonUpgradeView;

    public AmiiboDetailActivity_ViewBinding(AmiiboDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AmiiboDetailActivity_ViewBinding(final AmiiboDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails with the given description if the layout has no button_upgrade
        // view.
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
        AmiiboDetailActivity target = this.target;
        // A second call throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.button_upgrade = null;

        buttonUpgradeView.setOnClickListener(null);
        buttonUpgradeView = null;

        super.unbind();
    }
}
