/*
 * Picks the Skylanders-specific controls for a collectable's detail screen by its numeric type,
 * overriding two factory methods of the shared detail activity. Each method checks the type
 * against fixed codes and builds a new control with this activity as its context. Every other type
 * goes back to the parent's version. Type 3 gets both a detail control and a state-dependent
 * control, type 2 only a detail control, and type 4 only a state-dependent one.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Activities;

import com.cylavio.world.Modules.CollectablesModule.Activities.CollectableDetailActivity;
import com.cylavio.world.Modules.CollectablesModule.Controls.Base.CollectableDetailControl;
import com.cylavio.world.Modules.CollectablesModule.Controls.Base.CollectableStateDependentDetailControl;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Controls.SkylandersCarDetailControl;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Controls.SkylandersCharacterDetailControl;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Controls.SkylandersCharacterStateDependentDetailControl;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Controls.SkylandersCreationCrystalStateDependentDetailControl;

public class SkylandersCollectableDetailActivity extends CollectableDetailActivity {

    @Override
    protected CollectableDetailControl getCustomDetailControl(int collectable_type) {

        // 3 = character, 2 = car
        if (collectable_type == 3) {

            return new SkylandersCharacterDetailControl(this);

        } else if (collectable_type == 2) {

            return new SkylandersCarDetailControl(this);

        } else {

            // Any type other than 3 or 2, including 4, gets whatever the parent activity returns
            // for it.
            return super.getCustomDetailControl(collectable_type);

        }
    }

    @Override
    protected CollectableStateDependentDetailControl getCustomStateDependentDetailControl(int collectable_type) {

        // 3 = character, 4 = creation crystal
        if (collectable_type == 3) {

            return new SkylandersCharacterStateDependentDetailControl(this);

        } else if (collectable_type == 4) {

            return new SkylandersCreationCrystalStateDependentDetailControl(this);

        } else {

            // Type 2 lands here as well, so a car gets the parent's state-dependent control.
            return super.getCustomStateDependentDetailControl(collectable_type);

        }
    }
}
