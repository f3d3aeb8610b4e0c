/*
 * Shows a game's Metacritic score and platform, using score data cached on the Game item when it
 * can and a fetch otherwise. doRequest chooses between a cached JSON blob, a cached "checked,
 * nothing found" marker, and a fetch that runs MCHelper.getScores on a new thread and passes the
 * result back to the UI thread. A found score is copied onto the item and shown; a miss triggers
 * one retry with platform id 0 and then records the empty result. Tapping the last-updated text
 * forces a new fetch.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.cylavio.world.App;
import com.cylavio.world.Import.Metacritic.MCHelper;
import com.cylavio.world.Import.Metacritic.Objects.MCGameInfo;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.GameCard;

import java.util.Date;
import java.util.concurrent.ExecutionException;

public class MetacriticGameCard extends GameCard {
    private TextView text_last_updated;
    private View text_open_url;
    private TextView text_platform;
    private TextView text_score;
    private TextView text_info;

    private Request<String> request = null;


    public MetacriticGameCard(Activity activity, Game game) {
        super(activity, game);
    }


    public void dispose() {
        super.dispose();

        if (request != null) {
            request.cancel();
            request = null;
        }
    }


    @Override
    protected void hookEvents() {
        text_last_updated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshView(true);
            }
        });
    }


    @Override
    protected void initialize() {
        text_platform = (TextView)findViewById(R.id.mc_platform);
        text_score = (TextView)findViewById(R.id.mc_score);
        text_info = (TextView)findViewById(R.id.text_info);
        text_open_url = findViewById(R.id.text_open_url);
        text_last_updated = (TextView)findViewById(R.id.text_refresh);
    }


    @Override
    public void refreshView() {
        refreshView(false);
    }

    private void refreshView(boolean forceRefresh) {
        // Without a platform the id is 0, so a miss is recorded at once instead of being retried.
        long platform_id = (item.hasPlatform()) ? item.platform.gb_id : 0;
        doRequest(platform_id, forceRefresh);
    }

    private void setLastUpdated() {
        // Guards against a call before initialize has bound the views or without a game.
        if (item == null || text_last_updated == null)
            return;

        text_last_updated.setText(String.format("Updated %s. Click to refresh", App.h.convertToSystemDateTimeString(item.mc_score_updated_on)));
    }

    public void doRequest(final long platform_id, final boolean refresh) {
        // Cached JSON is used only when it is non-empty and starts with an opening brace and a
        // quote; refresh set to true skips this branch and the next.
        if (!refresh && !App.h.isNullOrEmpty(item.mc_json) && item.mc_json.startsWith("{\"")) {
            show((MCGameInfo)App.h.convertFromJsonString(MCGameInfo.class, item.mc_json));
        }
        else if (!refresh && item.mc_score_updated_on != null && App.h.isNullOrEmpty(item.mc_json)) {
            // Reached in the state left after a miss: an update date set and an empty JSON string.
            // A stored mc_score of 85 is shown alone; 0 or below means not found.
            if (item.mc_score > 0) {
                text_info.setVisibility(View.GONE);
                text_score.setText(String.valueOf(item.mc_score));
            }
            else {
                showInfo("Game not found on Metacritic.com");
            }

            setLastUpdated();
        }
        else {
            if (!App.h.isNetworkAvailable(activity)) {
                showInfo("No internet connection.");
            }
            else {
                showProgressbar();

                // getScores blocks, so it runs off the UI thread, and only the view updates that
                // follow are posted back with runOnUiThread.
                new Thread(() -> {
                    try {
                        MCGameInfo mc = MCHelper.getScores(item.name, item.platform != null ? item.platform.name : "");

                        runOnUiThread(() -> {
                                if (mc == null || App.h.isNullOrEmpty(mc.score)) {
                                    // The retry keeps the refresh flag and passes platform id 0,
                                    // so a second miss lands in the inner else and stops there.
                                    if (platform_id > 0) {
                                        doRequest(0, refresh);              // Retry without platform
                                    }
                                    else {
                                        // Empty JSON plus a new date is the marker the second
                                        // branch of doRequest recognises on later views.
                                        item.mc_json = "";
                                        item.mc_score_updated_on = new Date();

                                        showInfo("No score (yet?) on Metacritic.com");
                                        setLastUpdated();
                                        showBrowserIcon(MCHelper.getSearchUrl(item.name, item.hasPlatform() ? item.platform.gb_id : 0), "Metacritic");
                                    }
                                }
                                else {
                                    // updateGame writes the result onto the Game item so later
                                    // views can take the cached path.
                                    mc.updateGame(item);
                                    // Show results
                                    MetacriticGameCard.this.show(mc);
                                    MetacriticGameCard.this.showData();
                                }
                        });
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        }
    }


    private void showProgressbar() {
        text_last_updated.setText("Refreshing ...");
        text_open_url.setVisibility(View.GONE);
        text_info.setVisibility(View.GONE);
    }


    private void show(MCGameInfo mc) {
        text_info.setVisibility(View.GONE);
        text_score.setText(mc.score);
        text_platform.setText(mc.platform_name);
        setLastUpdated();

        // Without a detail page URL, the link falls back to a search URL built from the name and
        // platform id.
        if (App.h.isNullOrEmpty(mc.detail_url))
            showBrowserIcon(MCHelper.getSearchUrl(item.name, item.hasPlatform() ? item.platform.gb_id : 0), "Metacritic");
        else
            showBrowserIcon(mc.detail_url, "Metacritic");
    }


    /**
     * An empty URL hides the link view and removes its listener, so an earlier link cannot stay
     * clickable.
     */
    protected void showBrowserIcon(final String url, final String title) {
        if (App.h.isNullOrEmpty(url)) {
            text_open_url.setVisibility(View.GONE);
            text_open_url.setOnClickListener(null);
        }
        else {
            text_open_url.setVisibility(View.VISIBLE);
            text_open_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "METACRITIC");

                    App.h.openBrowser(activity, App.FullScreenAdTypes.ExternalLink, url, title, item.name, title, false);
                }
            });
        }
    }


    protected void showData() {
        text_info.setVisibility(View.GONE);
    }


    /**
     * Also hides the link view; the not-found path calls showBrowserIcon afterwards to offer a
     * search link again.
     */
    protected void showInfo(String text) {
        text_open_url.setVisibility(View.GONE);
        text_info.setText(text);
        text_info.setVisibility(View.VISIBLE);
    }


    public void saveViewToObject(Game game) {}


    @Override
    public String getActionText() {
        return "METACRITIC";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_game_metacritic;
    }
}
