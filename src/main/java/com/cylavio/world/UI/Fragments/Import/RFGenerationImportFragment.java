/*
 * Imports a user's RFGeneration collection by username, fetching result pages one after another.
 * LoadGamesTask starts at page 0 and keeps requesting RFGenerationHelper's URL with parameters for
 * each page. It adds each page's games and updates the action bar count until the parser reports
 * the last page, a request fails or the task is cancelled. Before loading, it shows a link to the
 * user's profile. The collected games go to resultImportedGames, and each Game takes its platform
 * from the first GB platform name.
 */
package com.cylavio.world.UI.Fragments.Import;

import android.os.AsyncTask;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Import.RFGeneration.Objects.RFGenerationGame;
import com.cylavio.world.Import.RFGeneration.Objects.RFGenerationGames;
import com.cylavio.world.Import.RFGeneration.RFGenerationHelper;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.ImportType;
import com.cylavio.world.R;
import com.cylavio.world.UI.Fragments.Base.ImportFragment;

import java.io.IOException;

public class RFGenerationImportFragment extends ImportFragment<RFGenerationGame> {
    public static String CLASS_NAME = "RFGenerationImportFragment";

    public static RFGenerationImportFragment newInstance() {
        return new RFGenerationImportFragment();
    }

    @Override
    protected RFGenerationGames convertJsonToGameList(String json) throws IOException {
        return new RFGenerationGames(json);
    }

    @Override
    protected Game createGame(RFGenerationGame gameItem) {
        return getNewGame(gameItem);
    }

    @Override
    protected String getImportType() {
        return ImportType.RFGeneration;
    }

    @Override
    protected AsyncTask getLoadGamesTask(String query) {
        return new LoadGamesTask(query);
    }

    @Override
    protected String getPlatformText(RFGenerationGame gameItem) {
        // The platform text comes straight from the parsed item, without mapping.
        return gameItem.platform;
    }

    protected void initialize(View parent) {
        super.initialize(parent);

        App.trackScreen("RFGENERATION_IMPORT_LIST");

        search_view.setVisibility(View.VISIBLE);
        search_view.setQueryHint("RFGeneration Username");
        // Prefills the username saved under the key that getSettingKeyProfile returns.
        search_view.setQuery(AppSettings.getString("RFGENERATION_PROFILE", null), false);
        edit_search.setVisibility(View.GONE);
        layout_line2.setVisibility(View.GONE);
        text_file_name.setVisibility(View.GONE);
    }

    @Override
    protected void updateGame(Game game, RFGenerationGame gameItem) {
        super.updateGame(game, gameItem);

        String[] platforms = getGBPlatformNames(gameItem);
        if (platforms != null && platforms.length > 0) {
            game.platform = GBHelper.getPlatform(platforms[0]);
        }
    }

    @Override
    protected int getHowToLayoutId() {
        return R.layout.how_to_import_rfgeneration;
    }

    @Override
    protected String getSettingKeyJsonCache() {
        return "RFGENERATION_JSON";
    }

    @Override
    protected String getSettingKeyProfile() {
        return "RFGENERATION_PROFILE";
    }

    public class LoadGamesTask extends AsyncTask<Void, Void, RFGenerationGames> {
        /**
         * Kept as a field and reset at the start of doInBackground, so each run begins at page 0.
         */
        private int pageNumber;
        private String query;

        public LoadGamesTask(String query) {
            this.query = query;
        }

        @Override
        protected RFGenerationGames doInBackground(Void... params) {
            pageNumber = 0;

            RFGenerationGames games = new RFGenerationGames();
            // isCancelled is checked before every page, so cancelling the task stops further page
            // requests.
            while (!isCancelled()) {
                VolleyStringResult result = doVolleyStringRequest(RFGenerationHelper.getUrl(), RFGenerationHelper.getParams(query, pageNumber));
                // A failed page ends the loop, but games from earlier pages stay in the list next
                // to the error message; a failure on page 2 keeps the games from pages 0 and 1.
                if (result.hasError()) {
                    games.errorMessage = result.errorMessage;
                    break;
                }
                RFGenerationHelper.Result pageResult = RFGenerationHelper.parseGames(result.response);
                games.addAll(pageResult.games);

                setActionbarSubtitleOnUI(String.format("Found %s games so far", games.size()));

                // The parser's isLast flag is the normal exit; without it the loop stops only on
                // an error or on cancellation.
                if (pageResult.isLast) {
                    break;
                }
                pageNumber++;
            }
            return games;
        }

        @Override
        protected void onPostExecute(RFGenerationGames games) {
            super.onPostExecute(games);

            resultImportedGames(games);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows which username is being loaded, with a click that opens that profile page in
            // the browser, before the wait indicator appears.
            showInfo(String.format("Name: %s. Click to open profile", query), App.h.getOpenBrowserClickListener(getActivity(), RFGenerationHelper.getUrlProfile(query), query, "RFGeneration Profile", "RFGenerationProfile"));
            showWait();
        }
    }
}
