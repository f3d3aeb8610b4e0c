/*
 * Shows a car's signature drivers as a column of item rows inside the bound layout_cards
 * container. refreshView casts the collectable to a car and adds one driver row per signature
 * driver, in list order. destroyView later walks the same container and disposes each row's view
 * bindings, so the container must hold only driver rows.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Controls;

import android.content.Context;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cylavio.world.Modules.CollectablesModule.Controls.Base.CollectableDetailControl;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects.SkylandersCar;
import com.cylavio.world.R;

public class SkylandersCarDetailControl extends CollectableDetailControl {

    /**
     * Set by the matching view binding; holds one driver row per signature driver.
     */
    @BindView(R.id.layout_cards) public LinearLayout layout_cards;

    public SkylandersCarDetailControl(Context context) {

        super(context);

    }

    @Override
    public void destroyView() {

        for (int i = 0;i < layout_cards.getChildCount();i++) {


            // Every child is cast to a driver row, so adding any other kind of view to
            // layout_cards would throw ClassCastException here.
            SkylandersCarDetailDriverItemControl skylandersCarDetailDriverItemControl = (SkylandersCarDetailDriverItemControl)layout_cards.getChildAt(i);

            skylandersCarDetailDriverItemControl.dispose();

        }

    }

    @Override
    public void refreshView(Collectable collectable, CollectableData collectable_data) {

        // The activity builds this control only for type 2, so the cast expects a car.
        SkylandersCar car = (SkylandersCar)collectable;

        for (int i = 0;i < car.SignatureDrivers.size();i++) {

            SkylandersCarDetailDriverItemControl skylandersCarDetailDriverItemControl = new SkylandersCarDetailDriverItemControl(getContext());

            // With two signature drivers, two rows are appended; an empty list adds none.
            layout_cards.addView(skylandersCarDetailDriverItemControl);

            skylandersCarDetailDriverItemControl.refresh(car.SignatureDrivers.get(i));

        }

    }

    @Override
    protected int getLayoutId() {

        return R.layout.modulecollectables_detail_control_skylanders_car;

    }
}
