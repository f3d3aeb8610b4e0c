/*
 * Offers three links that open YouTube searches for the game's gameplay, review and trailer
 * videos. The card stores no game data, so refreshView and saveViewToObject do nothing. initialize
 * binds the three layouts, and hookEvents needs them set before it attaches the click handlers.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.GameCard;

public class YoutubeGameCard extends GameCard {
    private View layout_gameplay;
    private View layout_review;
    private View layout_trailer;

    public YoutubeGameCard(Activity activity, Game item) {
        super(activity, item);
    }

    /**
     * Adds nothing to the base card's disposal.
     */
    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    protected void hookEvents() {
        // Each handler tracks its own event name, then searches for the quoted game name followed
        // by a keyword, such as "Name" gameplay, URL-encoded as one query.
        layout_gameplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "GAME_YOUTUBE_GAMEPLAY");

                // Unlike the links on the other cards, these pass true as the final openBrowser
                // argument.
                App.h.openBrowser(activity, App.FullScreenAdTypes.ExternalLink, "https://www.youtube.com/results?search_query=" +
                                encode(String.format("\"%s\" gameplay", item.name)), "YouTube",
                        item.name, "YouTube_GamePlay", true);
            }
        });

        // Same pattern as gameplay, with the review keyword and the YouTube_Review label.
        layout_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "GAME_YOUTUBE_REVIEW");

                App.h.openBrowser(activity, App.FullScreenAdTypes.ExternalLink, "https://www.youtube.com/results?search_query=" +
                                encode(String.format("\"%s\" review", item.name)), "YouTube",
                        item.name, "YouTube_Review", true);
            }
        });

        // Same pattern, with the trailer keyword and the YouTube_Trailer label.
        layout_trailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "GAME_YOUTUBE_TRAILER");

                App.h.openBrowser(activity, App.FullScreenAdTypes.ExternalLink, "https://www.youtube.com/results?search_query=" +
                                encode(String.format("\"%s\" trailer", item.name)), "YouTube",
                        item.name, "YouTube_Trailer", true);
            }
        });
    }

    @Override
    protected void initialize() {
        // The card_game_youtube_search layout must contain all three ids, or findViewById yields
        // null and hookEvents fails when it sets a listener.
        layout_gameplay = findViewById(R.id.layout_youtube_gameplay);
        layout_review = findViewById(R.id.layout_youtube_review);
        layout_trailer = findViewById(R.id.layout_youtube_trailer);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void saveViewToObject(Game item) {

    }

    @Override
    public String getActionText() {
        return "YOUTUBE";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_game_youtube_search;
    }
}
