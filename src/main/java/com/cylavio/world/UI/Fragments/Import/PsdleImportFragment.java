/*
 * Imports PlayStation download lists from a Psdle CSV export file chosen on the device, without
 * network access. Tapping the file-name field opens a file browser. The chosen URI comes back in
 * onActivityResult, is shown in the field and starts a search. LoadGamesTask then parses that
 * path, passed as the query, into PsdleGames on a background thread. Each PsdleGame becomes a Game
 * marked as a digital copy, and PS Plus titles also get the PS Plus label once. Before comparison,
 * owned-game IDs lose their true/false suffix.
 */
package com.cylavio.world.UI.Fragments.Import;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Import.Psdle.Objects.PsdleGame;
import com.cylavio.world.Import.Psdle.Objects.PsdleGames;
import com.cylavio.world.Import.Psdle.PsdleHelper;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.ImportType;
import com.cylavio.world.R;
import com.cylavio.world.UI.Fragments.Base.ImportFragment;

import java.io.IOException;
import java.util.HashSet;

public class PsdleImportFragment extends ImportFragment<PsdleGame> {
    public static String CLASS_NAME = "PsdleImportFragment";

    public static PsdleImportFragment newInstance() {
        return new PsdleImportFragment();
    }

    @Override
    protected PsdleGames convertJsonToGameList(String json) throws IOException {
        return new PsdleGames(json);
    }

    @Override
    protected Game createGame(PsdleGame gameItem) {
        return getNewGame(gameItem);
    }

    @Override
    protected String getImportType() {
        return ImportType.Psdle;
    }

    @Override
    protected AsyncTask getLoadGamesTask(String query) {
        return new LoadGamesTask(query);
    }

    @Override
    protected HashSet<String> getOwnedImportGame() {
        // Builds a new set instead of editing the base result. IDs that differ only by suffix
        // collapse into one entry; for example, "X_true" and "X_false" both become "X".
        HashSet<String> result = super.getOwnedImportGame();
        HashSet<String> fixed = new HashSet<>();
        for (String id : result) {
            // strip a trailing "_false" or "_true" from the id
            if (id.endsWith("_false")) {
                // 6 and 5 are the lengths of "_false" and "_true", so "abc_false" becomes "abc".
                fixed.add(id.substring(0, id.length() - 6));
            } else if (id.endsWith("_true")) {
                fixed.add(id.substring(0, id.length() - 5));
            } else {
                fixed.add(id);
            }
        }
        return fixed;
    }

    @Override
    protected String getPlatformText(PsdleGame gameItem) {
        return gameItem.platform_text;
    }

    @Override
    protected void hookEvents() {
        super.hookEvents();

        text_file_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code passed here is the one onActivityResult checks, so the two must
                // be changed together.
                App.h.startFileBrowser(PsdleImportFragment.this, 69, "Select psdle export file", "*/*", "*.csv");
            }
        });

        layout_how_to.findViewById(R.id.text_click_to_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.h.openBrowser(getActivity(), App.FullScreenAdTypes.None, "http://psdle.example/", "Psdle", "Import games from download list", "PSDLE", false);
            }
        });
    }

    @Override
    protected void initialize(View view) {
        super.initialize(view);

        App.trackScreen("PSDLE_IMPORT_LIST");

        search_view.setVisibility(View.GONE);
        edit_search.setVisibility(View.GONE);
        layout_line2.setVisibility(View.GONE);
        text_file_name.setHint("Click to select Psdle export file");
        // Shows the last file path, stored under the key that getSettingKeyProfile returns.
        text_file_name.setText(AppSettings.getString("PSDLE_PROFILE", null));
        text_file_name.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers and results for other request codes are ignored; data is read only
        // after both checks pass.
        if (resultCode == Activity.RESULT_OK && requestCode == 69) {
            String path = data.getDataString();
            if (App.h.isNullOrEmpty(path)) {
                App.h.showToast("File does not exist.");
            } else {
                text_file_name.setText(path);
                // Starts loading the newly chosen file right away, without a further tap.
                search(true);
            }
        }
    }

    @Override
    protected void updateGame(Game game, PsdleGame gameItem) {
        super.updateGame(game, gameItem);

        String[] platforms = getGBPlatformNames(gameItem);
        if (platforms != null && platforms.length > 0) {
            game.platform = GBHelper.getPlatform(platforms[0]);
        }

        // Every Psdle entry is recorded as a digital copy; PS Plus titles also get the PS Plus
        // label.
        game.collector_has_digital = true;
        if (gameItem.is_psn_plus) {
            game.collector_has_digital = true;
            Label label = ImportHelper.getPSPlusLabel();
            // Labels are compared by code, so updating the same game again does not add a second
            // PS Plus label.
            if (!App.h.hasSameLabelByCode(game.labels, label)) {
                game.labels.add(label);
            }
        }
    }

    @Override
    protected int getHowToLayoutId() {
        return R.layout.how_to_import_psdle;
    }

    @Override
    protected String getSettingKeyJsonCache() {
        return "PSDLE_JSON";
    }

    @Override
    protected String getSettingKeyProfile() {
        return "PSDLE_PROFILE";
    }

    /**
     * The export file is read locally, so this import does not require a connection.
     */
    @Override
    protected boolean needsInternet() {
        return false;
    }

    public class LoadGamesTask extends AsyncTask<Void, Void, PsdleGames> {
        private String query;

        public LoadGamesTask(String query) {
            this.query = query;
        }

        @Override
        protected PsdleGames doInBackground(Void... params) {
            PsdleGames games;
            try {
                // The query is the file path or URI taken from the field. Any exception becomes an
                // error message on an empty list, so onPostExecute still runs.
                games = PsdleHelper.parseAsGameList(getActivity(), query);
            } catch (Exception e) {
                games = new PsdleGames();
                games.errorMessage = "Error: " + e.getMessage();
            }
            // A file-system error containing ENOENT is turned into a readable message; "Error: ...
            // ENOENT ..." becomes "File not found.".
            if (games.hasError() && App.h.containsIgnoreCase(games.errorMessage, "ENOENT")) {
                games.errorMessage = "File not found.";
            }
            return games;
        }

        @Override
        protected void onPostExecute(PsdleGames games) {
            super.onPostExecute(games);

            resultImportedGames(games);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showWait();
        }
    }
}
