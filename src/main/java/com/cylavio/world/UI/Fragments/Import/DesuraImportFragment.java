/*
 * Imports the game list of a Desura user. LoadGamesTask first looks up the user and saves them,
 * then shows their name with a link to the profile. It then reads game pages until one reports no
 * next page, adding every page to one list. Every imported game is treated as a digital PC game
 * and gets the Desura label. Single items can also be opened in the browser.
 */
package com.cylavio.world.UI.Fragments.Import;

import android.os.AsyncTask;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.Import.Desura.DesuraHelper;
import com.cylavio.world.Import.Desura.DesuraObjects.DesuraGame;
import com.cylavio.world.Import.Desura.DesuraObjects.DesuraGames;
import com.cylavio.world.Import.Desura.DesuraObjects.DesuraUser;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.ImportType;
import com.cylavio.world.R;
import com.cylavio.world.UI.Fragments.Base.ImportFragment;

import java.io.IOException;

/**
 * Imports the games of a Desura member, page by page. Every game is a PC game with the Desura
 * label.
 */
public class DesuraImportFragment extends ImportFragment<DesuraGame> {
    public static String CLASS_NAME = "DesuraImportFragment";

    public static DesuraImportFragment newInstance() {
        return new DesuraImportFragment();
    }

    public class LoadGamesTask extends AsyncTask<Void, Void, DesuraGames> {
        private String query;

        public LoadGamesTask(String query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWait();
        }

        @Override
        protected DesuraGames doInBackground(Void... voids) {
            DesuraGames allGames = new DesuraGames();

            // An unknown user ends the task before any game page is requested.
            DesuraUser user = DesuraHelper.getUser(query);
            if (user == null) {
                allGames.errorMessage = "Invalid user";
                return allGames;
            }
            user.save();
            // showInfo touches views, so it is posted to the UI thread from this background
            // method.
            runOnUiThread(() -> showInfo(String.format("Name: %s. Click to open profile", user.displayName),
                    App.h.getOpenBrowserClickListener(getActivity(), user.url, user.displayName, "Desura Profile", "Desura Profile")));

            int pageNumber = 1;
            // Paging stops on cancellation, on a failed response (keeping games already collected)
            // or when a page's hasNext is false.
            while (!isCancelled()) {
                VolleyStringResult result = doVolleyStringRequest(DesuraHelper.getUrlGames(query, pageNumber));
                if (result == null || result.hasError()) {
                    allGames.errorMessage = "Strange response. Check user or try again.";
                    return allGames;
                }
                DesuraGames games = DesuraHelper.parseAsGameList(result.response);
                allGames.addAll(games);
                setActionbarSubtitleOnUI(String.format("Found %s games so far", allGames.size()));
                // Unlike a count limit, the end is taken from each page's hasNext flag. So a last
                // page that happens to be full still ends the loop.
                if (!games.hasNext) return allGames;
                pageNumber++;
            }
            return allGames;
        }

        @Override
        protected void onPostExecute(DesuraGames importGames) {
            super.onPostExecute(importGames);
            resultImportedGames(importGames);
        }
    }

    protected void initialize(View baseLayout) {
        super.initialize(baseLayout);
        App.trackScreen("DESURA_IMPORT_LIST");
        search_view.setVisibility(View.VISIBLE);
        search_view.setQueryHint("Desura Username");
        // Prefills the search with the username a new DesuraUser holds, without submitting it.
        search_view.setQuery(new DesuraUser().username, false);
        edit_search.setVisibility(View.GONE);
        layout_line2.setVisibility(View.GONE);
        text_file_name.setVisibility(View.GONE);
    }

    protected int getHowToLayoutId() {
        return R.layout.how_to_import_desura;
    }

    protected String getImportType() {
        return ImportType.Desura;
    }

    protected DesuraGames convertJsonToGameList(String json) throws IOException {
        return new DesuraGames(json);
    }

    protected String getSettingKeyJsonCache() {
        return "DESURA_JSON";
    }

    protected String getSettingKeyProfile() {
        return "DESURA_PROFILE";
    }

    protected AsyncTask getLoadGamesTask(String query) {
        return new LoadGamesTask(query);
    }

    @Override
    protected boolean canOpenItemInBrowser() {
        // Turns on the base fragment's option to open an item, which calls openItemInBrowser
        // below.
        return true;
    }

    @Override
    protected void openItemInBrowser(DesuraGame importGame) {
        App.h.openBrowser(getActivity(),
                App.FullScreenAdTypes.None,
                DesuraHelper.getUrlGame(importGame),
                "Desura",
                importGame.name,
                "DESURA_GAME",
                false);
    }

    protected Game createGame(DesuraGame importGame) {
        Game game = getNewGame(importGame);
        // The list only has an icon, so the same URL serves as both thumbnail and small image.
        game.image_url_thumb = importGame.icon_url;
        game.image_url_small = importGame.icon_url;
        return game;
    }

    /**
     * Every Desura game maps to the single platform name PC.
     */
    protected String[] getGBPlatformNames(DesuraGame importGame) {
        return new String[]{"PC"};
    }

    protected String getPlatformText(DesuraGame importGame) {
        return "PC";
    }

    protected void updateGame(Game game, DesuraGame importGame) {
        super.updateGame(game, importGame);
        // Index 0 always exists because getGBPlatformNames always returns a one-element array.
        game.platform = GBHelper.getPlatform(getGBPlatformNames(importGame)[0]);
        game.collector_has_digital = true;

        Label label = DesuraHelper.getDesuraLabel();
        // The label is added only if missing, so importing the same game again does not duplicate
        // it.
        if (!game.labels.contains(label)) game.labels.add(label);
    }
}
