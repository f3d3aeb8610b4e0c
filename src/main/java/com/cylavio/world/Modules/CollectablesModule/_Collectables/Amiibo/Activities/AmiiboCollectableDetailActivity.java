/*
 * Picks Amiibo-specific controls for the shared collectable detail screen by subtype code. Code 1
 * gets a character detail control, codes 2 and 3 get card and sport-card controls that depend on
 * collection state, and every other code falls back to the base class.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Activities;

import com.cylavio.world.Modules.CollectablesModule.Activities.CollectableDetailActivity;
import com.cylavio.world.Modules.CollectablesModule.Controls.Base.CollectableDetailControl;
import com.cylavio.world.Modules.CollectablesModule.Controls.Base.CollectableStateDependentDetailControl;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Controls.AmiiboCardStateDependentDetailControl;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Controls.AmiiboCharacterDetailControl;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Controls.AmiiboSportCardStateDependentDetailControl;

public class AmiiboCollectableDetailActivity extends CollectableDetailActivity {


    @Override
    protected CollectableDetailControl getCustomDetailControl(int subtypeCode) {
        if (subtypeCode == 1) {
            return new AmiiboCharacterDetailControl(this);
        }

        return super.getCustomDetailControl(subtypeCode);
    }

    @Override
    protected CollectableStateDependentDetailControl getCustomStateDependentDetailControl(int subtypeCode) {
        // The two hooks are chosen separately, so subtype 1 gets no state-dependent control here,
        // and subtypes 2 and 3 get only the base class's plain detail control.
        if (subtypeCode == 2) {
            return new AmiiboCardStateDependentDetailControl(this);
        }
        if (subtypeCode == 3) {
            return new AmiiboSportCardStateDependentDetailControl(this);
        }

        return super.getCustomStateDependentDetailControl(subtypeCode);
    }
}
