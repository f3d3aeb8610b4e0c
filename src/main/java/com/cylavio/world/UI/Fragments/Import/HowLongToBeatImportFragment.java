/*
 * Imports a HowLongToBeat user's games list. LoadGamesTask sends a single request with the
 * username as parameters and parses the whole response at once, without paging. updateGame copies
 * the rating and playtime onto each game. It maps the game's list state to one of the four
 * ImportHelper labels and adds a GameDLC entry for each imported DLC.
 */
package com.cylavio.world.UI.Fragments.Import;

import android.os.AsyncTask;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Import.HowLongToBeat.HLTBHelper;
import com.cylavio.world.Import.HowLongToBeat.HowLongToBeatObjects.HLTBGame;
import com.cylavio.world.Import.HowLongToBeat.HowLongToBeatObjects.HLTBGames;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameDLC;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.ImportType;
import com.cylavio.world.R;
import com.cylavio.world.UI.Fragments.Base.ImportFragment;

import java.io.IOException;

/**
 * Imports a HowLongToBeat user's games list. Each game's list becomes a label, and its rating,
 * playtime and DLC are copied onto the game.
 */
public class HowLongToBeatImportFragment extends ImportFragment<HLTBGame> {
    public static String CLASS_NAME = "HowLongToBeatImportFragment";

    public static HowLongToBeatImportFragment newInstance() {
        return new HowLongToBeatImportFragment();
    }

    public class LoadGamesTask extends AsyncTask<Void, Void, HLTBGames> {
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
        protected HLTBGames doInBackground(Void... voids) {
            // The username travels in the parameters built by HLTBHelper.getParams, not in the
            // URL.
            VolleyStringResult result = doVolleyStringRequest(HLTBHelper.getUrl(), HLTBHelper.getParams(query));
            if (result.hasError()) {
                HLTBGames games = new HLTBGames();
                // The request's own error message is passed through unchanged for the base
                // fragment to show.
                games.errorMessage = result.errorMessage;
                return games;
            }
            return HLTBHelper.parseGames(result.response);
        }

        @Override
        protected void onPostExecute(HLTBGames importGames) {
            super.onPostExecute(importGames);
            resultImportedGames(importGames);
        }
    }

    protected void initialize(View baseLayout) {
        super.initialize(baseLayout);
        App.trackScreen("HLTB_IMPORT_LIST");
        search_view.setVisibility(View.VISIBLE);
        search_view.setQueryHint("HowLongToBeat Username");
        search_view.setQuery(AppSettings.getString(getSettingKeyProfile(), null), false);
        edit_search.setVisibility(View.GONE);
        layout_line2.setVisibility(View.GONE);
        text_file_name.setVisibility(View.GONE);
    }

    protected int getHowToLayoutId() {
        return R.layout.how_to_import_howlongtobeat;
    }

    protected String getImportType() {
        return ImportType.HowLongToBeat;
    }

    protected HLTBGames convertJsonToGameList(String json) throws IOException {
        return new HLTBGames(json);
    }

    protected String getSettingKeyJsonCache() {
        // Setting keys come from AppSettings constants rather than literals as in the other import
        // screens.
        return AppSettings.HLTB_JSON;
    }

    protected String getSettingKeyProfile() {
        return AppSettings.HLTB_PROFILE;
    }

    protected AsyncTask getLoadGamesTask(String query) {
        return new LoadGamesTask(query);
    }

    protected Game createGame(HLTBGame importGame) {
        return getNewGame(importGame);
    }

    protected String getPlatformText(HLTBGame importGame) {
        return importGame.platform;
    }

    protected void updateGame(Game game, HLTBGame importGame) {
        super.updateGame(game, importGame);

        String[] platformNames = getGBPlatformNames(importGame);
        if (platformNames != null && platformNames.length > 0)
            game.platform = GBHelper.getPlatform(platformNames[0]);

        // Rating and playtime are always overwritten with the imported values, even for a game
        // that already existed.
        game.user_rating = importGame.rating;
        game.playtime = importGame.playtime_in_minutes;

        Label label = null;
        // Only Playing, Backlog, Completed and Retired map to a label. Any other state leaves
        // label null, so no label is added.
        switch (importGame.state) {
            case Playing:
                label = ImportHelper.getLabelPlaying();
                break;
            case Backlog:
                label = ImportHelper.getLabelBacklog();
                break;
            case Completed:
                label = ImportHelper.getLabelCompleted();
                break;
            case Retired:
                label = ImportHelper.getLabelRetired();
                break;
        }
        // The label is added only when absent, so re-importing does not duplicate it.
        if (label != null && !game.labels.contains(label))
            game.labels.add(label);

        // Each DLC becomes a GameDLC holding only its name and a link back to the game. The
        // entries are appended to dlc_items without checking for ones already there.
        for (HLTBGame importDlc : importGame.dlcs) {
            GameDLC dlc = new GameDLC();
            dlc.game = game;
            dlc.name = importDlc.name;
            game.dlc_items.add(dlc);
        }
    }
}
