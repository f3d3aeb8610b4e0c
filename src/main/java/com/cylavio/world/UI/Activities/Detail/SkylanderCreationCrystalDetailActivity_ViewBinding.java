/*
 * Connects the creation crystal activity's upgrade button to its button_upgrade field and its
 * onUpgrade click handler, and undoes that link on unbind. The one-argument constructor searches
 * the activity's window decor view, while the two-argument form takes any source view. Clicks go
 * through a debouncing listener that casts the clicked view to Button. Each instance can be
 * unbound only once.
 */
package com.cylavio.world.UI.Activities.Detail;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity_ViewBinding;

public class SkylanderCreationCrystalDetailActivity_ViewBinding extends DetailActivity_ViewBinding
{
    private SkylanderCreationCrystalDetailActivity target;

    private View buttonUpgradeView;

    public SkylanderCreationCrystalDetailActivity_ViewBinding(SkylanderCreationCrystalDetailActivity target)
    {
        // The window decor view is the root of the whole activity, so R.id.button_upgrade is found
        // anywhere in the layout.
        this(target, target.getWindow().getDecorView());
    }

    public SkylanderCreationCrystalDetailActivity_ViewBinding(final SkylanderCreationCrystalDetailActivity target, View source)
    {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.button_upgrade, "field 'button_upgrade' and method 'onUpgrade'");
        target.button_upgrade = Utils.castView(view, R.id.button_upgrade, "field 'button_upgrade'", Button.class);
        buttonUpgradeView = view;
        // Clicks go through a debouncing listener, and the clicked view is cast back to Button to
        // match onUpgrade's parameter.
        view.setOnClickListener(new DebouncingOnClickListener()
        { @Override public void doClick(View p0) { target.onUpgrade(Utils.castParam(p0, "doClick", 0, "onUpgrade", 0, Button.class)); }});
    }

    @Override
    public void unbind()
    {
        SkylanderCreationCrystalDetailActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.button_upgrade = null;
        // Removing the listener drops the anonymous class's reference to the activity before the
        // view reference is cleared.
        buttonUpgradeView.setOnClickListener(null);
        buttonUpgradeView = null;
        super.unbind();
    }
}
