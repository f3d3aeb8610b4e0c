/*
 * Binds the upgrade button of SkylanderAdventureDetailActivity: it finds the view, stores it in
 * the activity's field and routes clicks to onUpgrade. The base binding is set up first and torn
 * down last. unbind reverses the work and may run only once.
 */
package com.cylavio.world.UI.Activities.Detail;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity_ViewBinding;

public class SkylanderAdventureDetailActivity_ViewBinding extends DetailActivity_ViewBinding
{
    private SkylanderAdventureDetailActivity target;

    private View button_upgrade_view;

    public SkylanderAdventureDetailActivity_ViewBinding(SkylanderAdventureDetailActivity target)
    {
        // With no source view given, the activity's window decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public SkylanderAdventureDetailActivity_ViewBinding(final SkylanderAdventureDetailActivity target, View source)
    {
        super(target, source);

        this.target = target;

        View view;
        // The lookup is required, so a layout without button_upgrade fails here.
        view = Utils.findRequiredView(source, R.id.button_upgrade, "field 'button_upgrade' and method 'onUpgrade'");
        //noinspection ConstantConditions
        target.button_upgrade = Utils.castView(view, R.id.button_upgrade, "field 'button_upgrade'", Button.class);
        // Kept so unbind can detach the click listener.
        button_upgrade_view = view;
        // The debouncing listener ignores rapid repeated clicks before calling onUpgrade with the
        // view cast to Button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.onUpgrade(Utils.<Button>castParam(p0, "doClick", 0, "onUpgrade", 0, Button.class));
            }
        });
    }

    @Override
    public void unbind()
    {
        SkylanderAdventureDetailActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.button_upgrade = null;

        button_upgrade_view.setOnClickListener(null);
        button_upgrade_view = null;

        super.unbind();
    }
}
