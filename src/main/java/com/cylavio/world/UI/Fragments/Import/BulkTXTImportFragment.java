/*
 * Imports games from a text file the user picks, giving each one the platform chosen in this
 * screen. Picking a file (through onActivityResult), changing the platform or toggling the
 * wishlist box each calls search(true), which runs a new LoadGamesTask. The task parses the file
 * off the UI thread with the current platform name and wishlist flag, and hands the result to
 * resultImportedGames. The chosen platform is kept in the BULKTXT_PROFILE_EXTRA setting, and
 * initialize restores it along with the file path.
 */
package com.cylavio.world.UI.Fragments.Import;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Import.Bulk.BulkTXTHelper;
import com.cylavio.world.Import.Bulk.Objects.BulkTXTGame;
import com.cylavio.world.Import.Bulk.Objects.BulkTXTGames;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.ImportType;
import com.cylavio.world.R;
import com.cylavio.world.UI.Fragments.Base.ImportFragment;
import com.cylavio.world.ViewActions;

import java.io.IOException;

/**
 * Imports a .txt file with one title per line. Every title gets the platform picked here.
 */
public class BulkTXTImportFragment extends ImportFragment<BulkTXTGame> {
    public static String CLASS_NAME = "BulkTXTImportFragment";

    public static BulkTXTImportFragment newInstance() {
        return new BulkTXTImportFragment();
    }

    @Override
    protected BulkTXTGames convertJsonToGameList(String json) throws IOException {
        // The cached string is passed straight to BulkTXTGames, which rebuilds the parsed list
        // from it.
        return new BulkTXTGames(json);
    }

    @Override
    protected Game createGame(BulkTXTGame importGame) {
        return getNewGame(importGame);
    }

    @Override
    protected String getImportType() {
        return ImportType.Bulk;
    }

    @Override
    protected AsyncTask getLoadGamesTask(String query) {
        // Platform text and wishlist state are read when the task is created. Changing either
        // later requires a new search to take effect.
        return new LoadGamesTask(query, select_platform.getText().toString(), check_add_to_wishlist.isChecked());
    }

    @Override
    protected String getPlatformText(BulkTXTGame importGame) {
        return importGame.platform_text;
    }

    @Override
    protected void hookEvents() {
        super.hookEvents();

        // The checkbox value is not stored here. The new search reads it again through
        // getLoadGamesTask.
        check_add_to_wishlist.setOnCheckedChangeListener((compoundButton, b) -> search(true));

        select_platform.setOnClickListener(view -> ViewActions.showSelectionPlatform(getActivity(), null, platform -> {
            select_platform.setText(platform.name);
            // The platform is persisted so initialize can restore it the next time the screen
            // opens.
            AppSettings.setString("BULKTXT_PROFILE_EXTRA", platform.name);
            search(true);
        }));

        // Request code 69 must match the check in onActivityResult.
        text_file_name.setOnClickListener(view -> App.h.startFileBrowser(BulkTXTImportFragment.this, 69, "Select txt file", "*/*", "*.txt"));
    }

    @Override
    protected void initialize(View view) {
        super.initialize(view);

        App.trackScreen("BulkTXT_IMPORT_LIST");

        search_view.setVisibility(View.GONE);
        edit_search.setVisibility(View.GONE);
        layout_line2.setVisibility(View.VISIBLE);
        select_platform.setHint("Click to select platform");
        // Restores the last chosen platform and the file path saved under the profile key. Both
        // stay empty (hint only) when nothing is stored.
        select_platform.setText(AppSettings.getString("BULKTXT_PROFILE_EXTRA", null));
        text_file_name.setHint("Click to select txt file");
        text_file_name.setText(AppSettings.getString(getSettingKeyProfile(), null));
        text_file_name.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with request code 69 counts as a file pick. Other results are
        // left to the base class, which is called first.
        if (resultCode == Activity.RESULT_OK && requestCode == 69) {
            // The picked file arrives as the Intent's data URI, as a string. That string is shown
            // as the file name and used by search.
            String path = data.getDataString();
            if (App.h.isNullOrEmpty(path)) {
                App.h.showToast("File does not exist.");
            } else {
                text_file_name.setText(path);
                search(true);
            }
        }
    }

    @Override
    protected void updateGame(Game game, BulkTXTGame importGame) {
        super.updateGame(game, importGame);

        // An empty platform_text leaves whatever platform the base updateGame set, instead of
        // looking up an empty name.
        if (!App.h.isNullOrEmpty(importGame.platform_text)) {
            game.platform = GBHelper.getPlatform(importGame.platform_text);
        }
    }

    @Override
    protected int getHowToLayoutId() {
        return R.layout.how_to_import_bulktxt;
    }

    @Override
    protected String getSettingKeyJsonCache() {
        return "BULKTXT_JSON";
    }

    @Override
    protected String getSettingKeyProfile() {
        return "BULKTXT_PROFILE";
    }

    @Override
    protected boolean needsInternet() {
        // The file is read locally, so the import works without a connection.
        return false;
    }

    public class LoadGamesTask extends AsyncTask<Void, Void, BulkTXTGames> {
        private String query;
        private String platform;
        private boolean isWishlist;

        public LoadGamesTask(String query, String platform, boolean wishlist) {
            this.query = query;
            this.platform = platform;
            this.isWishlist = wishlist;
        }

        @Override
        protected BulkTXTGames doInBackground(Void... params) {
            BulkTXTGames results;
            // Any parse failure becomes an empty result carrying an error message, so
            // onPostExecute always gets a non-null list.
            try {
                results = BulkTXTHelper.parseAsGameList(getActivity(), query, platform, isWishlist);
            } catch (Exception ex) {
                results = new BulkTXTGames();
                results.errorMessage = "Error: " + ex.getMessage();
            }

            // ENOENT, the system's missing-file code, is shown as a readable message.
            if (results.hasError() && App.h.containsIgnoreCase(results.errorMessage, "ENOENT")) {
                results.errorMessage = "File not found.";
            }
            return results;
        }

        @Override
        protected void onPostExecute(BulkTXTGames games) {
            super.onPostExecute(games);
            // Runs on the UI thread and passes the games, or their error message, to the base
            // fragment for display.
            resultImportedGames(games);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWait();
        }
    }
}
