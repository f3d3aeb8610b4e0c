/*
 * Offers a single link that opens a Wikipedia search for the game's name. The card stores no data,
 * so refreshView and saveViewToObject are empty and dispose only defers to the base card.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.GameCard;

public class WikipediaGameCard extends GameCard {
    private View layout_title;

    public WikipediaGameCard(Activity activity, Game item) {
        super(activity, item);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    protected void hookEvents() {
        layout_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "GAME_WIKIPEDIA");

                // The name is wrapped in double quotes and then URL-encoded as the search
                // parameter; the tap is tracked before the browser opens.
                App.h.openBrowser(activity, App.FullScreenAdTypes.ExternalLink, "http://en.wikipedia.org/w/index.php?search=" +
                                encode(String.format("\"%s\"", item.name)), "Wikipedia",
                        item.name, "Wikipedia_Title", false);
            }
        });
    }

    @Override
    protected void initialize() {
        // The title layout is the only view bound here, and hookEvents needs it set before it
        // attaches its handler.
        layout_title = findViewById(R.id.layout_wikipedia_title);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void saveViewToObject(Game item) {

    }

    @Override
    public String getActionText() {
        return "WIKIPEDIA";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_game_wikipedia_search;
    }
}
