/*
 * Imports Android games from a CSV export file that the user picks, plugging into ImportFragment's
 * import flow by overriding its hooks. Tapping the file name opens a file browser, and the chosen
 * URI is written to text_file_name before search(true) starts a load. getLoadGamesTask supplies
 * the LoadGamesTask that the base class runs with the query: it shows the wait state, parses the
 * file in the background and passes the result to resultImportedGames. Each imported game gets the
 * platform looked up for "Android" and is flagged as digital. No internet is needed, and the
 * cached JSON and profile live under ANDROID_* setting keys.
 */
package com.cylavio.world.UI.Fragments.Import;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Import.Android.AndroidHelper;
import com.cylavio.world.Import.Android.Objects.AndroidGame;
import com.cylavio.world.Import.Android.Objects.AndroidGames;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.ImportType;
import com.cylavio.world.R;
import com.cylavio.world.UI.Fragments.Base.ImportFragment;

import java.io.IOException;

public class AndroidImportFragment extends ImportFragment<AndroidGame> {
    private boolean hasLoadedGames = false;

    public static AndroidImportFragment newInstance() {
        return new AndroidImportFragment();
    }

    @Override
    protected AndroidGames convertJsonToGameList(String json) throws IOException {
        return new AndroidGames(json);
    }

    @Override
    protected Game createGame(AndroidGame importGame) {
        return getNewGame(importGame);
    }

    @Override
    protected String[] getGBPlatformNames(AndroidGame importGame) {
        // This always returns a one-element array, and updateGame reads index 0, so the array must
        // never be empty.
        return new String[]{"Android"};
    }

    @Override
    protected String getImportType() {
        return ImportType.Android;
    }

    @Override
    protected AsyncTask getLoadGamesTask(String query) {
        return new LoadGamesTask(query);
    }

    @Override
    protected void hookEvents() {
        super.hookEvents();

        text_file_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code passed here must match the one checked in onActivityResult, or
                // the picked file is ignored.
                App.h.startFileBrowser(AndroidImportFragment.this, 69, "Select 'Purchased Apps' export", "*/*", "*.csv");
            }
        });


        layout_how_to.findViewById(R.id.text_click_to_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link in the how-to layout opens the store page for the package id of the
                // export app.
                App.h.openGooglePlay(getActivity(), "com.azefsw.purchasedapps");
            }
        });


    }

    @Override
    protected void initialize(View view) {
        super.initialize(view);

        App.trackScreen("ANDROID_IMPORT_LIST");

        // The search box is hidden because the load query is the file path. The field is prefilled
        // from the value stored under the profile key, so a previously used file is shown again.
        search_view.setVisibility(View.GONE);
        edit_search.setVisibility(View.GONE);
        layout_line2.setVisibility(View.GONE);
        text_file_name.setHint("Click to select PurchasedApps export file");
        text_file_name.setText(AppSettings.getString(getSettingKeyProfile(), null));
        text_file_name.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for this fragment's own request code is handled. The path is
        // the URI string of the picked file, and an empty string produces a toast instead of a
        // load.
        if (resultCode == Activity.RESULT_OK && requestCode == 69) {
            String path = data.getData().toString();
            if (App.h.isNullOrEmpty(path)) {
                App.h.showToast("File does not exist.");
            } else {
                text_file_name.setText(path);
                // search(true) starts a new load that uses the path just shown.
                search(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_open_purchased_apps:
                // Launches the export app if it is installed, otherwise opens its store page;
                // returning true marks the menu item as handled.
                if (App.h.isAppInstalled("com.azefsw.purchasedapps")) {
                    startActivity(getActivity().getPackageManager().getLaunchIntentForPackage("com.azefsw.purchasedapps"));
                } else {
                    App.h.openGooglePlay(getActivity(), "com.azefsw.purchasedapps");
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void updateGame(Game game, AndroidGame importGame) {
        super.updateGame(game, importGame);

        // The platform comes from the first name returned by getGBPlatformNames, which is always
        // "Android", and every imported game is marked as owned digitally.
        game.platform = GBHelper.getPlatform(getGBPlatformNames(importGame)[0]);
        game.collector_has_digital = true;
    }

    @Override
    protected boolean canOpenItemInBrowser() {
        return true;
    }

    @Override
    protected void openItemInBrowser(AndroidGame importGame) {
        // The import item's id is used as the store package id for the browser link.
        App.h.openGooglePlay(getActivity(), importGame.id);
    }

    @Override
    protected int getHowToLayoutId() {
        return R.layout.how_to_import_android;
    }

    @Override
    protected int getMenuId() {
        return R.menu.import_games_android;
    }

    @Override
    protected String getPlatformText(AndroidGame importGame) {
        return "Android";
    }

    @Override
    protected String getSettingKeyJsonCache() {
        return "ANDROID_JSON";
    }

    @Override
    protected String getSettingKeyProfile() {
        return "ANDROID_PROFILE";
    }

    @Override
    protected boolean needsInternet() {
        return false;
    }

    /**
     * Loads games from the file at query off the UI thread. Failures are never thrown to the
     * caller; they come back as an AndroidGames whose errorMessage is set.
     */
    public class LoadGamesTask extends AsyncTask<Void, Void, AndroidGames> {
        private String query;
        public LoadGamesTask(String query) {
            this.query = query;
        }

        @Override
        protected AndroidGames doInBackground(Void... params) {
            AndroidGames results = null;
            try {
                results = AndroidHelper.parseAsGameList(getActivity(), query);
            } catch (ArrayIndexOutOfBoundsException ex) {
                results = new AndroidGames();
                results.errorMessage = "Invalid CSV file.";
            } catch (Exception ex) {
                results = new AndroidGames();
                results.errorMessage = "Error: " + ex.getMessage();
            }

            // Messages containing the errno text ENOENT are replaced, so "Error: ... ENOENT (No
            // such file or directory)" becomes "File not found.".
            if (results.hasError()) {
                if (App.h.containsIgnoreCase(results.errorMessage, "ENOENT")) {
                    results.errorMessage = "File not found.";
                }
            }
            return results;
        }

        @Override
        protected void onPostExecute(AndroidGames games) {
            super.onPostExecute(games);
            resultImportedGames(games);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the wait state shows
            // before parsing starts.
            showWait();
        }
    }
}
