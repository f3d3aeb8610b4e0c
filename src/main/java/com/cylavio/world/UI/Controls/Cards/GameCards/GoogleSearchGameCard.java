/*
 * Offers three shortcuts that open Google searches for the game's name: a review search, an
 * exact-title search and a news search. Each listener logs its own event, builds its query from
 * item.name at click time, passes it through encode and opens it with the browser helper. Nothing
 * is shown from or saved to the game.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.GameCard;

public class GoogleSearchGameCard extends GameCard {
    public GoogleSearchGameCard(Activity activity, Game item) {
        super(activity, item);
    }

    //region Fields

    private View layout_view;
    private View layout_title;
    private View layout_news;

    //endregion

    //region Override

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    protected void hookEvents() {
        layout_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "GOOGLE_GAME_REVIEW");

                // For a game named Halo the query text is "Halo" review, quoted so that Google
                // matches the name as a phrase, and encode is applied before it is appended.
                App.h.openBrowser(activity, App.FullScreenAdTypes.ExternalLink,
                        "https://www.google.com/search?ie=utf-8&oe=utf-8&aq=t&q=" + encode(String.format("\"%s\" review", item.name)),
                        "Google Review", item.name, "Google_Review", false);
            }
        });

        layout_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "GOOGLE_GAME_TITLE");

                // Uses the same base URL as the review search, but the query is only the quoted
                // name.
                App.h.openBrowser(activity, App.FullScreenAdTypes.ExternalLink,
                        "https://www.google.com/search?ie=utf-8&oe=utf-8&aq=t&q=" + encode(String.format("\"%s\"", item.name)),
                        "Google Search", item.name, "Google_Title", false);
            }
        });

        layout_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "GOOGLE_GAME_NEWS");

                // A different base URL whose tbm=nws parameter selects Google's news results; the
                // query is the quoted name, as in the title search.
                App.h.openBrowser(activity, App.FullScreenAdTypes.ExternalLink,
                        "https://www.google.com/search?prmd=ivns&source=lnms&tbm=nws&q=" + encode(String.format("\"%s\"", item.name)),
                        "Google News", item.name, "Google_News", false);
            }
        });
    }

    @Override
    protected void initialize() {
        // The review area is held in layout_view, so the field name does not match its view id.
        layout_view = findViewById(R.id.layout_google_review);
        layout_title = findViewById(R.id.layout_google_title);
        layout_news = findViewById(R.id.layout_google_news);
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void saveViewToObject(Game obj) {
    }

    @Override
    public String getActionText() {
        return "GOOGLE";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_game_google_search;
    }

    //endregion
}
