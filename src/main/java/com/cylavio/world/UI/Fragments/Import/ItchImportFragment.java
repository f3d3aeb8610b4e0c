/*
 * Imports a user's itch.io games by username. The user types a name into the search view, which is
 * prefilled from the saved profile setting. The base ImportFragment gets a LoadGamesTask from
 * getLoadGamesTask; that task fetches the URL built by ItchHelper on a background thread and hands
 * the parsed ItchGames to resultImportedGames. Each ItchGame becomes a Game whose four image sizes
 * all point at its single image_url. Its platform is resolved from the first of the fixed PC/Mac
 * names.
 */
package com.cylavio.world.UI.Fragments.Import;

import android.os.AsyncTask;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Import.Itch.ItchHelper;
import com.cylavio.world.Import.Itch.Objects.ItchGame;
import com.cylavio.world.Import.Itch.Objects.ItchGames;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.ImportType;
import com.cylavio.world.R;
import com.cylavio.world.UI.Fragments.Base.ImportFragment;

import java.io.IOException;

public class ItchImportFragment extends ImportFragment<ItchGame> {
    public static String CLASS_NAME = "ItchImportFragment";

    public static ItchImportFragment newInstance() {
        return new ItchImportFragment();
    }

    @Override
    protected ItchGames convertJsonToGameList(String json) throws IOException {
        return new ItchGames(json);
    }

    @Override
    protected Game createGame(ItchGame gameItem) {
        Game game = getNewGame(gameItem);
        // The source gives one image, so every size slot reuses it, and a caller asking for any
        // size gets the same picture.
        game.image_url_thumb = gameItem.image_url;
        game.image_url_small = gameItem.image_url;
        game.image_url_medium = gameItem.image_url;
        game.image_url_large = gameItem.image_url;
        return game;
    }

    @Override
    protected String[] getGBPlatformNames(ItchGame gameItem) {
        // Every itch.io item gets the same list whatever its content; updateGame uses only index
        // 0, so each imported game is mapped to the PC platform.
        return new String[] {"PC", "Mac"};
    }

    @Override
    protected String getImportType() {
        return ImportType.ItchIo;
    }

    @Override
    protected AsyncTask getLoadGamesTask(String query) {
        return new LoadGamesTask(query);
    }

    protected void initialize(View parent) {
        super.initialize(parent);

        App.trackScreen("ITCH_IMPORT_LIST");

        search_view.setVisibility(View.VISIBLE);
        search_view.setQueryHint("Itch Username");
        // Reads the key that getSettingKeyProfile returns; passing false sets the text without
        // submitting a search.
        search_view.setQuery(AppSettings.getString(getSettingKeyProfile(), null), false);
        edit_search.setVisibility(View.GONE);
        layout_line2.setVisibility(View.GONE);
        text_file_name.setVisibility(View.GONE);
    }

    @Override
    protected void updateGame(Game game, ItchGame gameItem) {
        super.updateGame(game, gameItem);

        String[] platforms = getGBPlatformNames(gameItem);
        if (platforms != null && platforms.length > 0) {
            game.platform = GBHelper.getPlatform(platforms[0]);
        }
    }

    @Override
    protected int getHowToLayoutId() {
        return R.layout.how_to_import_itchio;
    }

    @Override
    protected String getPlatformText(ItchGame gameItem) {
        return "PC";
    }

    @Override
    protected String getSettingKeyJsonCache() {
        return "ITCHIO_JSON";
    }

    @Override
    protected String getSettingKeyProfile() {
        return "ITCHIO_PROFILE";
    }

    public class LoadGamesTask extends AsyncTask<Void, Void, ItchGames> {
        private String query;

        public LoadGamesTask(String query) {
            this.query = query;
        }

        @Override
        protected ItchGames doInBackground(Void... params) {
            String url = ItchHelper.getUrl(query);
            VolleyStringResult result = doVolleyStringRequest(url);
            // A failed request comes back as an empty ItchGames that carries the error message
            // instead of throwing, so onPostExecute still runs and resultImportedGames receives
            // the error.
            if (result.hasError()) {
                ItchGames games = new ItchGames();
                games.errorMessage = result.errorMessage;
                return games;
            }
            return ItchHelper.parseGames(result.response);
        }

        @Override
        protected void onPostExecute(ItchGames games) {
            super.onPostExecute(games);

            resultImportedGames(games);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground, so the wait indicator is visible for
            // the whole request.
            showWait();
        }
    }
}
