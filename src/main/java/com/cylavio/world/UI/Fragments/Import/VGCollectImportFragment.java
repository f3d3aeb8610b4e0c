/*
 * Imports a VGCollect user's collection, fetched as text page by page, into the library.
 * LoadGamesTask shows a link to the profile and then requests numbered pages for the username. It
 * retries each failed request, parses each page and accumulates games until the parser reports the
 * last page or the task is cancelled. updateGame maps the collector fields, region codes and
 * platform strings onto a Game, and getLabel finds or creates the labels it attaches.
 */
package com.cylavio.world.UI.Fragments.Import;

import android.os.AsyncTask;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Import.VGCollect.Objects.VGGame;
import com.cylavio.world.Import.VGCollect.Objects.VGGames;
import com.cylavio.world.Import.VGCollect.VGCollectHelper;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.ImportType;
import com.cylavio.world.R;
import com.cylavio.world.UI.Fragments.Base.ImportFragment;

import java.io.IOException;

public class VGCollectImportFragment extends ImportFragment<VGGame> {
    public static String CLASS_NAME = "VGCollectImportFragment";

    public static VGCollectImportFragment newInstance() {
        return new VGCollectImportFragment();
    }

    /**
     * pageNumber is reset to 1 at the start of doInBackground, so each run begins from the first
     * page.
     */
    public class LoadGamesTask extends AsyncTask<Void, Void, VGGames> {
        private String query;
        private int pageNumber;

        public LoadGamesTask(String query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the fetch; tapping the info bar opens the user's
            // VGCollect profile in the browser.
            showInfo(String.format("Name: %s. Click to open profile", query),
                    App.h.getOpenBrowserClickListener(getActivity(), VGCollectHelper.getUrlProfile(query), query, "VGCollect Profile", "VGCollect Profile"));
            showWait();
        }

        @Override
        protected VGGames doInBackground(Void... voids) {
            VGGames allGames = new VGGames();
            pageNumber = 1;

            // Pages are requested until parseGames flags the last one. Cancelling stops before the
            // next page and returns the games collected so far.
            while (!isCancelled()) {
                int attempt = 0;
                VolleyStringResult volleyStringResult;
                // Retry each page up to 5 times
                do {
                    attempt++;
                    volleyStringResult = doVolleyStringRequest(VGCollectHelper.getUrl(query, pageNumber), null);
                } while (attempt < 5 && (volleyStringResult == null || volleyStringResult.hasError()));
                // A page that still fails after the retries aborts the whole import; games from
                // earlier pages are returned together with the error message.
                if (volleyStringResult == null || volleyStringResult.hasError()) {
                    allGames.errorMessage = "Strange response. Check user or try again.";
                    return allGames;
                }
                VGCollectHelper.Result result = VGCollectHelper.parseGames(volleyStringResult.response);
                allGames.addAll(result.games);
                // Reports progress from the background thread through the UI helper, e.g. "Found
                // 50 games so far" after pages of 30 and 20 games.
                setActionbarSubtitleOnUI(String.format("Found %s games so far", allGames.size()));
                if (result.is_last) return allGames;
                pageNumber++;
            }
            return allGames;
        }

        @Override
        protected void onPostExecute(VGGames importGames) {
            super.onPostExecute(importGames);
            resultImportedGames(importGames);
        }
    }

    protected void initialize(View baseLayout) {
        super.initialize(baseLayout);
        App.trackScreen("VGCOLLECT_IMPORT_LIST");
        search_view.setVisibility(View.VISIBLE);
        search_view.setQueryHint("VGCollect Username");
        // The username stored under the same key that getSettingKeyProfile returns is offered as
        // the starting query.
        search_view.setQuery(AppSettings.getString("VGCOLLECT_PROFILE", null), false);
        edit_search.setVisibility(View.GONE);
        layout_line2.setVisibility(View.GONE);
        text_file_name.setVisibility(View.GONE);
    }

    protected int getHowToLayoutId() {
        return R.layout.how_to_import_vgcollect;
    }

    protected String getImportType() {
        return ImportType.VGCollect;
    }

    protected VGGames convertJsonToGameList(String json) throws IOException {
        return new VGGames(json);
    }

    protected String getSettingKeyJsonCache() {
        return "VGCOLLECT_JSON";
    }

    protected String getSettingKeyProfile() {
        return "VGCOLLECT_PROFILE";
    }

    /**
     * The site's own platform string is shown unchanged; updateGame maps selected values to labels
     * or editions.
     */
    protected String getPlatformText(VGGame importGame) {
        return importGame.platform_text;
    }

    protected AsyncTask getLoadGamesTask(String query) {
        return new LoadGamesTask(query);
    }

    protected Game createGame(VGGame vgGame) {
        Game game = getNewGame(vgGame);
        // Only one image URL is available, so it fills every size slot.
        game.image_url_thumb = vgGame.image_url;
        game.image_url_small = vgGame.image_url;
        game.image_url_medium = vgGame.image_url;
        game.image_url_large = vgGame.image_url;
        return game;
    }

    protected void updateGame(Game game, VGGame importGame) {
        super.updateGame(game, importGame);
        Label labelToAdd = null;
        game.edition = importGame.edition;
        game.collector_has_box = importGame.box;
        game.collector_other_text = importGame.notes;
        game.collector_has_disc_or_card = importGame.cart;
        game.collector_has_manual = importGame.manual;
        game.collector_has_other = importGame.other;
        game.purchased_price = importGame.purchased_price;
        game.purchased_date = importGame.purchased_date;
        // created_on takes the purchase date, replacing whatever value the game held before this
        // line.
        game.created_on = importGame.purchased_date;

        // Only the four listed region codes set an id; any other code, or an empty or null one,
        // leaves region_id as it was.
        if (!App.h.isNullOrEmpty(importGame.region_text)) {
            switch (importGame.region_text) {
                case "US":
                    game.region_id = 1;
                    break;
                case "AU":
                    game.region_id = 11;
                    break;
                case "EU":
                    game.region_id = 2;
                    break;
                case "JP":
                    game.region_id = 6;
                    break;
            }
        }

        // The platform names come from the base class implementation; nothing is set when it
        // returns null or an empty array.
        String[] platformNames = getGBPlatformNames(importGame);
        if (platformNames != null && platformNames.length > 0)
            game.platform = GBHelper.getPlatform(platformNames[0]);

        // Store platforms become labels, for example "GOG.com" adds the CODE_GOG label. The Atari
        // 8-bit variants instead overwrite the edition copied above with the media type, and any
        // other platform adds nothing here.
        switch (importGame.platform_text) {
            case "Steam":
                labelToAdd = getLabel("CODE_STEAM");
                break;
            case "GOG.com":
                labelToAdd = getLabel("CODE_GOG");
                break;
            case "PC - Digital":
                labelToAdd = getLabel("CODE_DIGITAL");
                break;
            case "Game.com":
                labelToAdd = getLabel("CODE_GAME_COM");
                break;
            case "Atari 8-Bit - (Disks)":
                game.edition = "Disk";
                break;
            case "Atari 8-Bit - (Tapes)":
                game.edition = "Tape";
                break;
            case "Atari 8-Bit - (Cart)":
                game.edition = "Cart";
                break;
        }

        // The contains check stops repeated imports from adding the same label twice.
        if (labelToAdd != null && !game.labels.contains(labelToAdd)) {
            game.labels.add(labelToAdd);
        }
    }

    /**
     * Looks the label up by code. When none exists, it builds the default label for that code and
     * saves it with PostEvents before returning it, so a later call finds the saved label instead
     * of creating another.
     */
    public static Label getLabel(String code) {
        Label label = App.db.getLabelByCode(code);
        if (label == null) {
            label = Label.getDefaultLabel(code);
            App.db.save(label, SaveOptions.PostEvents);
        }
        return label;
    }
}
