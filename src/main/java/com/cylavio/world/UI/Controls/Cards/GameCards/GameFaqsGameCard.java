/*
 * Shows one tappable area that opens a GameFaqs search for the game's name through the browser
 * helper. The card neither displays nor saves game data, so refreshView and saveViewToObject are
 * empty.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.Import.GameFaqs.GameFaqsHelper;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.GameCard;

public class GameFaqsGameCard extends GameCard {
    public GameFaqsGameCard(Activity activity, Game item) {
        super(activity, item);
    }

    //region Fields

    private View layout_main;

    //endregion

    //region Override

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    protected void hookEvents() {
        layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click is logged before the browser opens, and the URL is built from
                // item.name at click time, so a renamed game is searched under its current name.
                App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "GameFAQS");

                App.h.openBrowser(activity, App.FullScreenAdTypes.ExternalLink,
                        GameFaqsHelper.getUrl(item.name), "GameFaqs", item.name, "GameFaqs", false);
            }
        });
    }

    @Override
    protected void initialize() {
        // layout_main is the only bound view, and hookEvents needs it to be set first.
        layout_main = findViewById(R.id.layout_main);
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void saveViewToObject(Game obj) {
    }

    @Override
    public String getActionText() {
        return "GAMEFAQS";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_game_game_faqs_search;
    }

    //endregion
}
