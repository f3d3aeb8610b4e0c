/*
 * Narrows the generic card base to Friend items, passing the activity and the friend straight
 * through to it.
 */
package com.cylavio.world.UI.Controls.Cards.FriendCards.Base;

import android.app.Activity;

import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.UI.Controls.Cards.Base.Card;

public abstract class FriendCard extends Card<Friend> {
    public FriendCard(Activity activity, Friend item) {
        super(activity, item);
    }
}
