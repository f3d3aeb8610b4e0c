/*
 * Imports PlayStation games for one console generation by reading a user's PsnProfiles listing
 * page by page. The Type given to newInstance decides every per-platform answer: the GB platform
 * names, the import type and the JSON cache key, with PS4 as the fallback for any unlisted value.
 * LoadGamesTask requests pages in the background until a page repeats or keeps coming back empty.
 * It then either hands the games to resultImportedGames or, when nothing was found, shows
 * instructions with a link that opens the site so the user can start the profile import there.
 */
package com.cylavio.world.UI.Fragments.Import;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Import.Playstation.Objects.PSGame;
import com.cylavio.world.Import.Playstation.Objects.PSGames;
import com.cylavio.world.Import.Playstation.PsnProfileHelper;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.ImportType;
import com.cylavio.world.R;
import com.cylavio.world.UI.Fragments.Base.ImportFragment;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class PlaystationImportFragment extends ImportFragment<PSGame> {
    public static String CLASS_NAME = "PS3ImportFragment";

    /**
     * This is set by newInstance and restored from the arguments when the system recreates the
     * fragment. A fragment created any other way has a null type, and
     * getSettingKeyJsonCache then returns no cache key.
     */
    private PsnProfileHelper.Type type;

    public static PlaystationImportFragment newInstance(PsnProfileHelper.Type type) {
        PlaystationImportFragment fragment = new PlaystationImportFragment();
        fragment.type = type;
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments only while the field is still null, so a type that newInstance set
        // directly on the same instance is kept.
        if (type == null && getArguments() != null) {
            type = (PsnProfileHelper.Type) getArguments().getSerializable("type");
        }
    }

    @Override
    protected PSGames convertJsonToGameList(String json) throws IOException {
        return new PSGames(json);
    }

    @Override
    protected Game createGame(PSGame gameItem) {
        return getNewGame(gameItem);
    }

    @Override
    protected String[] getGBPlatformNames(PSGame gameItem) {
        // PS3, PS5 and Vita map to two names, the console and its network store; getPlatformText
        // and updateGame use only the first. PS4 and any unlisted type fall through to the single
        // PS4 name.
        switch (type) {
            case PS5:
                return new String[]{"Playstation 5", "PlayStation Network (PS5)"};
            case PS3:
                return new String[]{"Playstation 3", "PlayStation Network (PS3)"};
            case PSVita:
                return new String[]{"Playstation Vita", "PlayStation Network (Vita)"};
            case PS4:
            default:
                return new String[]{"Playstation 4"};
        }
    }

    @Override
    protected String getImportType() {
        switch (type) {
            case PS5:
                return ImportType.PS5;
            case PS3:
                return ImportType.PS3;
            case PSVita:
                return ImportType.PSVita;
            case PS4:
            default:
                return ImportType.PS4;
        }
    }

    @Override
    protected AsyncTask getLoadGamesTask(String query) {
        return new LoadGamesTask(query);
    }

    @Override
    protected String getPlatformText(PSGame gameItem) {
        // Shows the console name; for PS3 that is "Playstation 3", not the network entry.
        return getGBPlatformNames(gameItem)[0];
    }

    @Override
    protected String getSettingKeyJsonCache() {
        if (type == null) {
            return null;
        }
        switch (type) {
            case PS5:
                return "PS5_JSON";
            case PS3:
                return "PS3_JSON";
            case PSVita:
                return "PSVITA_JSON";
            case PS4:
            default:
                return "PS4_JSON";
        }
    }

    @Override
    protected void hookEvents() {
        super.hookEvents();

        layout_how_to.findViewById(R.id.text_click_to_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the PsnProfiles site in the app's browser with no full-screen ad.
                App.h.openBrowser(getActivity(), App.FullScreenAdTypes.None, PsnProfileHelper.PsnProfilesUrl,
                        "PsnProfiles", "Enter your username", "PSNP", false);
            }
        });
    }

    @Override
    protected void initialize(View view) {
        super.initialize(view);

        App.trackScreen("PLAYSTATION_IMPORT_LIST");

        search_view.setVisibility(View.VISIBLE);
        search_view.setQueryHint("PSN Username");
        // Every console type shares the PSN_PROFILE key that getSettingKeyProfile returns, so one
        // saved username prefills the field for all PlayStation imports.
        search_view.setQuery(AppSettings.getString("PSN_PROFILE", null), false);
        edit_search.setVisibility(View.GONE);
        layout_line2.setVisibility(View.GONE);
        text_file_name.setVisibility(View.GONE);
    }

    @Override
    protected void updateGame(Game game, PSGame gameItem) {
        super.updateGame(game, gameItem);

        // getGBPlatformNames returns at least one name for every case of the switch, so index 0 is
        // present.
        game.platform = GBHelper.getPlatform(getGBPlatformNames(gameItem)[0]);
    }

    @Override
    protected int getHowToLayoutId() {
        return R.layout.how_to_import_playstation;
    }

    @Override
    protected String getSettingKeyProfile() {
        return "PSN_PROFILE";
    }

    public class LoadGamesTask extends AsyncTask<Void, Void, PSGames> {
        private String query;

        public LoadGamesTask(String query) {
            this.query = query;
        }

        @Override
        protected PSGames doInBackground(Void... params) {
            PSGames games = new PSGames();

            List<PSGame> pageGames;
            // Counts consecutive empty pages. It is reset after each non-empty page, and after the
            // loop it decides whether the NO_FIND error is set.
            int loopCounter = 0;
            // Pages start at 1, and the loop has no exit condition of its own; it ends only at the
            // repeated-page check or on the fourth empty result in a row.
            for (int pageNumber = 1; ; pageNumber++) {
                // The parameters depend on the username, console type and page, and they go into
                // the request as its headers map.
                Map<String, String> headers = PsnProfileHelper.getParams(query, type, pageNumber);
                VolleyStringResult result = doVolleyStringRequest(Request.Method.GET, PsnProfileHelper.getUrl(type, query, pageNumber), headers);
                pageGames = PsnProfileHelper.parseGames(result.response, type);
                // Only the last name on the new page is compared with the last game collected so
                // far, so a site that serves its final page again for higher page numbers ends the
                // loop here. The games.size() > 0 guard skips this check on the first page.
                if (pageGames != null && pageGames.size() > 0 && games.size() > 0 && pageGames.get(pageGames.size() - 1).name.equals(games.get(games.size() - 1).name)) {
                    break; // same page returned again, stop paging
                }
                if (pageGames.size() == 0) { // empty list . repeat, the site can be funny
                    loopCounter++;
                    try {
                        // Waits two seconds between retries, so four empty attempts on one page
                        // take about eight seconds.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (loopCounter >= 4) { // failed 4 times in a row, stop
                        break;
                    }
                    pageNumber--; // repeat this page by forcing a loop
                    continue;
                }
                loopCounter = 0; // reset

                games.addAll(pageGames);

                // Posts the running total to the action bar from the background thread; after two
                // pages totalling 40 games it reads "Found 40 games so far".
                setActionbarSubtitleOnUI(String.format("Found %s games so far", games.size()));
            }

            // When some games were already collected, four empty pages just end the import with
            // what was found. NO_FIND is set only when the total is zero.
            if (games.size() == 0 && loopCounter >= 4) { // all retries returned no games
                games.errorMessage = "NO_FIND";
            }

            return games;
        }

        @Override
        protected void onPostExecute(final PSGames games) {
            super.onPostExecute(games);

            // NO_FIND is the marker set in doInBackground. Instead of being passed on, it is
            // replaced by a clickable explanation; every other result goes to resultImportedGames.
            if (games.hasError() && App.h.isEqual(games.errorMessage, "NO_FIND")) {
                showInfo("Could not find games via PsnProfile.<br /><br />Enter your username once on PsnProfile.com,<br />this will trigger the import into PsnProfile.<br /><br />Click here to open the site,<br />enter your username at the top of the site<br /><br />Make sure your profile is set to public.<br />No games can be found when set to private.", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        App.h.openBrowser(getActivity(), App.FullScreenAdTypes.None, PsnProfileHelper.getGeneralUrl(), "PsnProfile", "User import activation", "psnprofile", false);
                    }
                });
            } else {
                resultImportedGames(games);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before paging starts, so the wait indicator covers every page
            // request.
            showWait();
        }
    }
}
