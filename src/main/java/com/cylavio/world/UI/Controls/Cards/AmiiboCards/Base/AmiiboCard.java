/*
 * Card bound to Amiibo items, passing the activity and item straight to Card's constructor.
 */
package com.cylavio.world.UI.Controls.Cards.AmiiboCards.Base;

import android.app.Activity;

import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.UI.Controls.Cards.Base.Card;

public abstract class AmiiboCard extends Card<Amiibo> {
    public AmiiboCard(Activity activity, Amiibo item) {

        super(activity, item);
    }
}
