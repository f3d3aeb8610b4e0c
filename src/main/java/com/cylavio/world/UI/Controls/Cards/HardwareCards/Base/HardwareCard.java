/*
 * Binds the generic Card base to Hardware items; subclasses get the activity-and-item constructor
 * and supply the rest of Card's hooks.
 */
package com.cylavio.world.UI.Controls.Cards.HardwareCards.Base;

import android.app.Activity;

import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.UI.Controls.Cards.Base.Card;

public abstract class HardwareCard extends Card<Hardware> {

    public HardwareCard(Activity activity, Hardware item) {
        super(activity, item);
    }
}
