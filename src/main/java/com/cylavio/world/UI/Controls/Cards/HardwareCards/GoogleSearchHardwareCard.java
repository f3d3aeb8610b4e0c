/*
 * Card with two tappable areas that open a Google web search for the hardware item in the browser.
 * Each search text joins the item's platforms with spaces and adds its name and its edition (an
 * empty string when it has none); the review search also appends "review". The text is URL-encoded
 * and put into a fixed search URL, and an analytics event is logged before the browser opens. The
 * card holds no editable state, so saving and refreshing do nothing.
 */
package com.cylavio.world.UI.Controls.Cards.HardwareCards;

import android.app.Activity;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.HardwareCards.Base.HardwareCard;

public class GoogleSearchHardwareCard extends HardwareCard {
    /**
     * Both views are found in initialize and must be set before hookEvents attaches their click
     * handlers.
     */
    private View layout_review;
    private View layout_title;

    public GoogleSearchHardwareCard(Activity activity, Hardware item) {
        super(activity, item);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public String getActionText() { return "GOOGLE"; }

    @Override
    protected int getLayoutId() { return R.layout.card_hardware_google_search; }

    @Override
    protected void initialize() {
        layout_review = findViewById(R.id.layout_google_review);
        layout_title = findViewById(R.id.layout_google_title);
    }

    @Override
    protected void hookEvents() {
        layout_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "HARDWARE_GOOGLE_REVIEW");
                // Example: platforms ["PC"], name "X", edition "Gold" gives the query "PC X Gold
                // review" before encoding.
                App.h.openBrowser(activity, App.FullScreenAdTypes.ExternalLink, "https://www.google.com/search?ie=utf-8&oe=utf-8&aq=t&q=" + encode(String.format("%s %s %s review", App.h.join(item.platforms, " "), item.name, !App.h.isNullOrEmpty(item.edition) ? item.edition : "")), "Google Review", item.name, "Google_Review", false);
            }
        });

        layout_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "HARDWARE_GOOGLE_TITLE");
                App.h.openBrowser(activity, App.FullScreenAdTypes.ExternalLink, "https://www.google.com/search?ie=utf-8&oe=utf-8&aq=t&q=" + encode(String.format("%s %s %s", App.h.join(item.platforms, " "), item.name, !App.h.isNullOrEmpty(item.edition) ? item.edition : "")), "Google Search", item.name, "Google_Search", false);
            }
        });
    }

    @Override
    public void saveViewToObject(Hardware item) { }

    @Override
    public void refreshView() { }
}
