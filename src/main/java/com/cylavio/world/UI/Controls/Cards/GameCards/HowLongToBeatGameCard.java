/*
 * Shows HowLongToBeat playtimes for one game, using data cached on the Game item when it can and a
 * network fetch otherwise. refreshView takes one of three paths: a cached JSON blob is parsed and
 * shown, a cached "checked, nothing found" marker shows the stored main-story number or a
 * not-found message, and anything else posts a Volley request whose parsed response is written
 * back onto the item and shown. The request field holds the call in flight so dispose can cancel
 * it, and tapping the last-updated text forces a fresh fetch.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cylavio.world.App;
import com.cylavio.world.Import.HowLongToBeat.HLTBHelper;
import com.cylavio.world.Import.HowLongToBeat.HowLongToBeatObjects.HLTBGameInfo;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Volley.StringVolleyRequest;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.GameCard;

import java.util.Date;

public class HowLongToBeatGameCard extends GameCard {
    private TextView text_combined;
    private TextView text_completionist;
    private TextView text_last_updated;
    private View text_open_url;
    private TextView text_main_plus_extra;
    private TextView text_main_story;
    private TextView text_info;

    /**
     * Holds the most recent request only; it is replaced on each fetch and cleared once cancelled
     * in dispose.
     */
    private Request<String> request = null;


    public HowLongToBeatGameCard(Activity activity, Game game) {
        super(activity, game);
    }


    @Override
    public void dispose() {
        super.dispose();

        // Cancelling keeps Volley from delivering a late response into a card whose views have
        // been torn down.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }


    @Override
    protected void hookEvents() {
        // The refresh label doubles as the refresh button; passing true skips both cache branches,
        // so a fetch starts whenever the network is available.
        text_last_updated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshView(true);
            }
        });
    }


    @Override
    protected void initialize() {
        text_combined = (TextView)findViewById(R.id.how_long_to_beat_combined);
        text_completionist = (TextView)findViewById(R.id.how_long_to_beat_completionist);
        text_main_plus_extra = (TextView)findViewById(R.id.how_long_to_beat_main_plus_extra);
        text_main_story = (TextView)findViewById(R.id.how_long_to_beat_main_story);
        text_info = (TextView)findViewById(R.id.text_info);
        text_open_url = findViewById(R.id.text_open_url);
        text_last_updated = (TextView)findViewById(R.id.text_refresh);
    }


    @Override
    public void refreshView() {
        refreshView(false);
    }

    public void refreshView(boolean forceReload) {
        // Cached JSON is parsed only when it is non-empty and begins with an opening brace and a
        // quote, so an empty or non-object value falls through to the checks below.
        if (!forceReload && !App.h.isNullOrEmpty(item.hltb_json) && item.hltb_json.startsWith("{\"")) {
            HLTBGameInfo hltb = (HLTBGameInfo)App.h.convertFromJsonString(HLTBGameInfo.class, item.hltb_json);
            show(hltb);
        }
        else if (!forceReload && item.hltb_main_story_updated_on != null && App.h.isNullOrEmpty(item.hltb_json)) {
            // Reached in the state the response handler leaves after a miss: an update date set
            // and an empty JSON string. Only hltb_main_story is stored then, so a value of 12
            // shows "12" in the main-story field and the other fields keep their layout text.
            if (item.hltb_main_story > 0) {
                text_info.setVisibility(View.GONE);
                text_main_story.setText(String.valueOf(item.hltb_main_story));
            }
            else {
                showInfo("Game not found on HowLongToBeat.com");
            }

            setLastUpdated();
        }
        else {
            if (!App.h.isNetworkAvailable(activity)) {
                showInfo("No internet connection.");
            }
            else {
                // The label reads "Refreshing ..." until show or setLastUpdated overwrites it.
                showProgressbar();

                request = new StringVolleyRequest(Request.Method.POST, HLTBHelper.getUrlNew(), "https://howlongtobeat.com", null, HLTBHelper.getHeaders(), HLTBHelper.getBody(item.name), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        // Without a name there is nothing to match the response against, so the
                        // card is left unchanged.
                        if (App.h.isNullOrEmpty(item.name))
                            return;

                        HLTBGameInfo hltb = HLTBHelper.getParsedScoresFromJson(json, item.name);

                        // A missing main-story value counts as not found even if other times
                        // parsed. The empty JSON plus a new date is the marker the second branch
                        // of refreshView recognises, so later views show the message without
                        // another request.
                        if (hltb == null || App.h.isNullOrEmpty(hltb.main_story)) {
                            item.hltb_json = "";
                            item.hltb_main_story_updated_on = new Date();

                            setLastUpdated();
                            showInfo("Game not found on HowLongToBeat.com");
                            showBrowserIcon(HLTBHelper.getUrlScores(item.name), "How Long To Beat");
                        }
                        else {
                            // updateGame copies the parsed values onto the Game item, so the next
                            // refreshView(false) can take the cached path.
                            hltb.updateGame(item);
                            show(hltb);
                            HowLongToBeatGameCard.this.showData();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        HowLongToBeatGameCard.this.showInfo("Could not contact HowLongToBeat.com");
                        showBrowserIcon(HLTBHelper.getUrlScores(item.name), "How Long To Beat");
                    }
                });

                App.requestQueue.add(request);
            }
        }
    }

    public void setLastUpdated() {
        text_last_updated.setText(String.format("Updated %s. Click to refresh", App.h.convertToSystemDateTimeString(item.hltb_main_story_updated_on)));
    }


    public void show(HLTBGameInfo hltb) {
        text_info.setVisibility(View.GONE);
        text_main_story.setText(hltb.main_story);
        text_main_plus_extra.setText(hltb.main_and_extra);
        text_completionist.setText(hltb.completionist);
        text_combined.setText(hltb.combined);
        setLastUpdated();

        // Without a direct link in the parsed result, the link falls back to a URL built from the
        // game name.
        if (App.h.isNullOrEmpty(hltb.url))
            showBrowserIcon(HLTBHelper.getUrlScores(item.name), "How Long To Beat");
        else
            showBrowserIcon(hltb.url, "How Long To Beat");
    }


    /**
     * An empty URL hides the link view and detaches its listener, so a link from an earlier result
     * cannot stay clickable.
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
                    App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "HOW_LONG_TO_BEAT");

                    App.h.openBrowser(activity, App.FullScreenAdTypes.ExternalLink, url, title, item.name, title, true);
                }
            });
        }
    }


    protected void showData() {
        text_info.setVisibility(View.GONE);
    }


    private void showProgressbar() {
        text_last_updated.setText("Refreshing ...");
        text_open_url.setVisibility(View.GONE);
        text_info.setVisibility(View.GONE);
    }

    /**
     * Also hides the link view; the not-found and error paths call showBrowserIcon afterwards to
     * offer a link again.
     */
    protected void showInfo(String text) {
        text_open_url.setVisibility(View.GONE);
        text_info.setText(text);
        text_info.setVisibility(View.VISIBLE);
    }


    @Override
    public String getActionText() {
        return "HOW LONG TO BEAT";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_game_how_long_to_beat;
    }

    @Override
    public void saveViewToObject(Game game) {

    }
}
