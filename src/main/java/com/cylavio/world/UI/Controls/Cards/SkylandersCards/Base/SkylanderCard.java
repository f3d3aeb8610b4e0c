/*
 * Narrows the generic Card base to items extending SkylanderNameObject; subclasses pick the
 * concrete type and pass activity and item straight to Card.
 */
package com.cylavio.world.UI.Controls.Cards.SkylandersCards.Base;

import android.app.Activity;

import com.cylavio.world.Import.Skylanders.Objects.Base.SkylanderNameObject;
import com.cylavio.world.UI.Controls.Cards.Base.Card;

public abstract class SkylanderCard<T extends SkylanderNameObject> extends Card<T> {

    public SkylanderCard(Activity context, T item) {
        super(context, item);
    }
}
