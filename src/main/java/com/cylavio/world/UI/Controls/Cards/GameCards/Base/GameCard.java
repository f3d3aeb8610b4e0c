/*
 * Abstract base for cards bound to a Game, passing the activity and game straight to Card.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards.Base;

import android.app.Activity;

import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.UI.Controls.Cards.Base.Card;

public abstract class GameCard extends Card<Game> {
    public GameCard(Activity activity, Game game) {
        super(activity, game);
    }
}
