/*
 * Connects the Skylander character activity's upgrade button to its button_upgrade field and its
 * onUpgrade click handler, and undoes that link on unbind. The one-argument constructor searches
 * the activity's window decor view, while the two-argument form takes any source view. Each
 * instance can be unbound only once.
 */
package com.cylavio.world.UI.Activities.Detail;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity_ViewBinding;

public class SkylanderDetailActivity_ViewBinding extends DetailActivity_ViewBinding
{
    private SkylanderDetailActivity target;

    private View buttonUpgradeView;

    public SkylanderDetailActivity_ViewBinding(SkylanderDetailActivity target)
    {
        // The decor view is the activity's root view, so the upgrade button is found anywhere in
        // its layout.
        this(target, target.getWindow().getDecorView());
    }

    public SkylanderDetailActivity_ViewBinding(final SkylanderDetailActivity target, View source)
    {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.button_upgrade, "field 'button_upgrade' and method 'onUpgrade'");
        target.button_upgrade = Utils.castView(view, R.id.button_upgrade, "field 'button_upgrade'", Button.class);
        buttonUpgradeView = view;
        // A debouncing listener forwards clicks to onUpgrade, casting the clicked view to Button
        // for its parameter.
        view.setOnClickListener(new DebouncingOnClickListener()
        { @Override public void doClick(View p0) { target.onUpgrade(Utils.castParam(p0, "doClick", 0, "onUpgrade", 0, Button.class)); }});
    }

    @Override
    public void unbind()
    {
        SkylanderDetailActivity target = this.target;
        // Calling unbind twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.button_upgrade = null;
        // The listener is removed so the button no longer holds the anonymous class that
        // references the activity.
        buttonUpgradeView.setOnClickListener(null);
        buttonUpgradeView = null;
        super.unbind();
    }
}
