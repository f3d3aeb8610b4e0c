/*
 * Imports a Steam user's owned games into the library as a specialisation of ImportFragment. The
 * search text goes to LoadGamesTask, which resolves it to a Steam user, saves that user, fetches
 * the owned-games JSON and parses it. Every failure becomes an errorMessage on the returned
 * SteamGames rather than an exception. The result goes to resultImportedGames, and the createGame,
 * findGameIGDB and updateGame hooks turn each SteamGame into a Game with Steam-specific images,
 * matching, platform and label.
 */
package com.cylavio.world.UI.Fragments.Import;

import android.os.AsyncTask;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Import.InternetGamesDB.Objects.IGDB2Game;
import com.cylavio.world.Import.Steam.SteamHelper;
import com.cylavio.world.Import.Steam.SteamObjects.SteamGame;
import com.cylavio.world.Import.Steam.SteamObjects.SteamGames;
import com.cylavio.world.Import.Steam.SteamObjects.SteamUser;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.ImportType;
import com.cylavio.world.R;
import com.cylavio.world.UI.Fragments.Base.ImportFragment;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SteamImportFragment extends ImportFragment<SteamGame> {
    public static String CLASS_NAME = "SteamImportFragment";

    public static SteamImportFragment newInstance() {
        return new SteamImportFragment();
    }

    /**
     * Fetches and parses off the UI thread, while onPreExecute and onPostExecute run on the UI
     * thread, where showWait and resultImportedGames can update views.
     */
    public class LoadGamesTask extends AsyncTask<Void, Void, SteamGames> {
        private String query;
        /**
         * Set in doInBackground from the resolved query; it stays null when the query cannot be
         * resolved.
         */
        private SteamUser steamUser;

        public LoadGamesTask(String query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWait();
        }

        @Override
        protected SteamGames doInBackground(Void... voids) {
            SteamGames steamGames = new SteamGames();
            // Accepts a custom URL name or a profile id. A null result is reported as "Invalid
            // user", while a user carrying its own error passes that error's message through.
            steamUser = SteamHelper.convertToSteamId64(query);
            if (steamUser == null) {
                steamGames.errorMessage = "Invalid user";
            } else if (steamUser.hasErrors()) {
                steamGames.errorMessage = steamUser.errorMessage;
            }
            // Both error branches stop here, before save, so an unresolved user is never stored or
            // used in a request.
            if (steamGames.hasError()) return steamGames;

            // The user is saved before the games request, so the save happens even if the fetch
            // that follows fails.
            steamUser.save();
            VolleyJsonResult volleyJsonResult = doVolleyJsonRequest(SteamHelper.getUrlForOwnedGames(steamUser.id));
            if (volleyJsonResult.hasError()) steamGames.errorMessage = volleyJsonResult.errorMessage;
            if (steamGames.hasError()) return steamGames;

            try {
                // An empty library arrives as game_count 0 inside "response", and that case
                // returns a hint about profile visibility instead of an empty list. A missing
                // "response" object or missing count falls through to the parser.
                if (volleyJsonResult.response.has("response")) {
                    JSONObject o = volleyJsonResult.response.getJSONObject("response");
                    if (o.has("game_count") && o.getInt("game_count") == 0) {
                        steamGames.errorMessage = "No games found. Is your profile public?";
                        return steamGames;
                    }
                }
                // Parser errors are copied onto the result rather than thrown; games are added
                // only when the parse has no error.
                SteamGames tempSteamGames = SteamHelper.parseAsGameList(volleyJsonResult.response);
                if (tempSteamGames.hasError()) steamGames.errorMessage = tempSteamGames.errorMessage;
                else steamGames.addAll(tempSteamGames);
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON becomes a message such as "Error fetching games (...)" that
                // carries the exception text.
                steamGames.errorMessage = String.format("Error fetching games (%s)", e.getMessage());
            }
            return steamGames;
        }

        @Override
        protected void onPostExecute(SteamGames steamGames) {
            super.onPostExecute(steamGames);
            resultImportedGames(steamGames);
        }
    }

    protected void initialize(View baseLayout) {
        super.initialize(baseLayout);
        App.trackScreen("STEAM_IMPORT_LIST");
        search_view.setVisibility(View.VISIBLE);
        search_view.setQueryHint("CustomURL / Profile Id");
        search_view.setQuery(new SteamUser().getUserName(), false);
        edit_search.setVisibility(View.GONE);
        layout_line2.setVisibility(View.GONE);
        text_file_name.setVisibility(View.GONE);
    }

    protected int getHowToLayoutId() {
        return R.layout.how_to_import_steam;
    }

    protected String getImportType() {
        return ImportType.Steam;
    }

    /**
     * Builds the list from stored JSON text; the parsing happens in the SteamGames constructor.
     */
    protected SteamGames convertJsonToGameList(String json) throws IOException {
        return new SteamGames(json);
    }

    protected String getSettingKeyJsonCache() {
        return "STEAM_JSON";
    }

    protected String getSettingKeyProfile() {
        return "STEAM_PROFILE";
    }

    protected AsyncTask getLoadGamesTask(String query) {
        return new LoadGamesTask(query);
    }

    @Override
    protected boolean canOpenItemInBrowser() {
        return true;
    }

    @Override
    protected void openItemInBrowser(SteamGame importGame) {
        App.h.openBrowser(getActivity(),
                App.FullScreenAdTypes.None,
                SteamHelper.getUrlGame(importGame),
                "Steam",
                importGame.name,
                "STEAM_GAME",
                false);
    }

    protected Game createGame(SteamGame importGame) {
        Game game = getNewGame(importGame);
        // Steam gives one image per game here, so the single URL built from the game id and
        // image_url_logo fills every size slot.
        String image_url = SteamHelper.getImageUrl(importGame.id, importGame.image_url_logo);
        game.image_url_thumb = image_url;
        game.image_url_small = image_url;
        game.image_url_medium = image_url;
        game.image_url_large = image_url;
        return game;
    }

    @Override
    protected IGDB2Game findGameIGDB(List<IGDB2Game> igdb2Games, SteamGame importGame) {
        // An IGDB entry whose steam_id equals the Steam game id wins outright; the base class
        // matching runs only when no entry carries this id.
        for (IGDB2Game igdbGame : igdb2Games) {
            if (App.h.isEqual(importGame.id, igdbGame.steam_id)) return igdbGame;
        }
        return super.findGameIGDB(igdb2Games, importGame);
    }

    /**
     * Order matters: updateGame uses entry 0, so every imported Steam game gets the PC platform.
     */
    protected String[] getGBPlatformNames(SteamGame importGame) {
        return new String[]{"PC", "Mac"};
    }

    protected String getPlatformText(SteamGame importGame) {
        return "PC";
    }

    protected void updateGame(Game game, SteamGame importGame) {
        super.updateGame(game, importGame);
        game.platform = GBHelper.getPlatform(getGBPlatformNames(importGame)[0]);
        // Everything from this source is treated as owned digitally, so the digital flag is set
        // for each game and playtime is copied over.
        game.collector_has_digital = true;
        game.playtime = importGame.play_time;

        Label label = SteamHelper.getSteamLabel();
        // The contains check keeps the Steam label from being added twice when an existing game is
        // updated again.
        if (!game.labels.contains(label)) game.labels.add(label);
    }
}
