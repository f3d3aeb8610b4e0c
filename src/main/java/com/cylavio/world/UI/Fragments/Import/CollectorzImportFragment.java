/*
 * Imports a Collectorz games collection whose name is typed into the search view. LoadGamesTask
 * requests numbered pages one after another on a background thread. It adds each parsed page to
 * one list and updates the action bar subtitle with the running count. Paging stops on an error,
 * on cancellation, or on a page shorter than CollectorzHelper.MAX_COUNT. updateGame then maps the
 * first platform name to a GiantBomb platform.
 */
package com.cylavio.world.UI.Fragments.Import;

import android.os.AsyncTask;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Import.Collectorz.CollectorzHelper;
import com.cylavio.world.Import.Collectorz.Objects.CollectorzGame;
import com.cylavio.world.Import.Collectorz.Objects.CollectorzGames;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.ImportType;
import com.cylavio.world.R;
import com.cylavio.world.UI.Fragments.Base.ImportFragment;

import java.io.IOException;

/**
 * Imports a cloud.collectorz.com games collection by name. Pages are read until one holds fewer
 * than CollectorzHelper.MAX_COUNT games.
 */
public class CollectorzImportFragment extends ImportFragment<CollectorzGame> {
    public static String CLASS_NAME = "CollectorzImportFragment";

    public static CollectorzImportFragment newInstance() {
        return new CollectorzImportFragment();
    }

    public class LoadGamesTask extends AsyncTask<Void, Void, CollectorzGames> {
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
        protected CollectorzGames doInBackground(Void... voids) {
            CollectorzGames allGames = new CollectorzGames();
            // Page numbers start at 1 and are passed to CollectorzHelper.getUrl together with the
            // collection name.
            int pageNumber = 1;

            // Cancellation is checked before each request, so a cancelled task stops after the
            // page in progress and returns what it has.
            while (!isCancelled()) {
                VolleyStringResult result = doVolleyStringRequest(CollectorzHelper.getUrl(query, pageNumber));
                // On a missing or failed response the error message is set and the loop ends.
                // Games from earlier pages stay in allGames.
                if (result == null || result.hasError()) {
                    allGames.errorMessage = "Strange response. Check collection name or try again.";
                    return allGames;
                }
                CollectorzGames games = CollectorzHelper.parseGames(result.response);
                allGames.addAll(games);
                setActionbarSubtitleOnUI(String.format("Found %s games so far", allGames.size()));
                // A short page is taken as the last one. For example, if MAX_COUNT were 50, pages
                // of 50, 50 and 12 games give three requests and 112 games.
                if (games.size() < CollectorzHelper.MAX_COUNT) return allGames;
                pageNumber++;
            }
            return allGames;
        }

        @Override
        protected void onPostExecute(CollectorzGames importGames) {
            super.onPostExecute(importGames);
            resultImportedGames(importGames);
        }
    }

    protected void initialize(View baseLayout) {
        super.initialize(baseLayout);
        App.trackScreen("COLLECTORZ_IMPORT_LIST");
        search_view.setVisibility(View.VISIBLE);
        search_view.setQueryHint("Collectorz Collection Name");
        // Prefills the search with the collection name stored under the profile key, without
        // submitting it.
        search_view.setQuery(AppSettings.getString(getSettingKeyProfile(), null), false);
        edit_search.setVisibility(View.GONE);
        layout_line2.setVisibility(View.GONE);
        text_file_name.setVisibility(View.GONE);
    }

    protected int getHowToLayoutId() {
        return R.layout.how_to_import_collectorz;
    }

    protected String getImportType() {
        return ImportType.Collectorz;
    }

    protected CollectorzGames convertJsonToGameList(String json) throws IOException {
        return new CollectorzGames(json);
    }

    protected String getSettingKeyJsonCache() {
        return "COLLECTORZ_JSON";
    }

    protected String getSettingKeyProfile() {
        return "COLLECTORZ_PROFILE";
    }

    protected AsyncTask getLoadGamesTask(String query) {
        return new LoadGamesTask(query);
    }

    protected Game createGame(CollectorzGame importGame) {
        return getNewGame(importGame);
    }

    protected String getPlatformText(CollectorzGame importGame) {
        return importGame.platform;
    }

    protected void updateGame(Game game, CollectorzGame importGame) {
        super.updateGame(game, importGame);

        // Only the first mapped platform name is used. With no names, the platform set by the base
        // update is kept.
        String[] platformNames = getGBPlatformNames(importGame);
        if (platformNames != null && platformNames.length > 0)
            game.platform = GBHelper.getPlatform(platformNames[0]);
    }
}
