/*
 * Imports Xbox 360 or Xbox One games through an Xbox web API that needs both a profile id and an
 * API key. The import type chosen in newInstance is kept in a field and in the fragment arguments,
 * and onCreate restores it. That type selects the request URL, the JSON cache key and the reported
 * import type. LoadGamesTask reads the key from its own input box, validates both values, stores
 * the key and requests the game list, turning HTTP, API and parse failures into an errorMessage on
 * the result. getGBPlatformNames maps each game's titleType to the platform names used for display
 * and for the Game's platform.
 */
package com.cylavio.world.UI.Fragments.Import;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Import.XboxAPI.XboxAPIHelper;
import com.cylavio.world.Import.XboxAPI.XboxApiObjects.XboxApiGame;
import com.cylavio.world.Import.XboxAPI.XboxApiObjects.XboxApiGames;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.ImportType;
import com.cylavio.world.R;
import com.cylavio.world.UI.Fragments.Base.ImportFragment;

import java.io.IOException;

import org.json.JSONException;

public class XboxImportFragment extends ImportFragment<XboxApiGame> {
    public static String CLASS_NAME = "XboxImportFragment";

    /**
     * Holds ImportType.Xbox360 or ImportType.XboxOne; newInstance sets it and onCreate restores it
     * from the arguments.
     */
    private String importType;
    /**
     * Assigned in initialize, so LoadGamesTask can read it only after the layout has been set up.
     */
    private EditText edit_api_key;

    public static XboxImportFragment newInstance(String importType) {
        // Any other type returns null instead of a fragment, so callers must check the result.
        if (importType != ImportType.Xbox360 && importType != ImportType.XboxOne) return null;
        XboxImportFragment fragment = new XboxImportFragment();
        fragment.importType = importType;
        Bundle args = new Bundle();
        args.putString("importType", importType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getString("importType") != null) {
            // intern() yields the pooled instance of the string, so the restored value is the same
            // reference as any equal interned constant.
            importType = getArguments().getString("importType").intern();
        }
    }

    public class LoadGamesTask extends AsyncTask<Void, Void, XboxApiGames> {
        private String query;
        private String apiKey;

        public LoadGamesTask(String query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWait();
            // The key is read here on the UI thread because views must not be touched in
            // doInBackground; the background request then uses the copied value.
            apiKey = edit_api_key.getText().toString();
        }

        @Override
        protected XboxApiGames doInBackground(Void... voids) {
            XboxApiGames xboxApiGames = new XboxApiGames();
            try {
                // Both values must pass the helper checks before any request is made; otherwise
                // the result carries "Invalid Profile or API Key".
                if (XboxAPIHelper.isValidProfileId(query) && XboxAPIHelper.isValidApiKey(apiKey)) {
                    if (!App.h.isEqual(query, AppSettings.getString("XBOX_API_API_KEY", null))) {
                        // The key is stored before the request, so initialize can prefill it next
                        // time even if the request then fails.
                        AppSettings.setString("XBOX_API_API_KEY", apiKey);
                    }
                    VolleyJsonResult volleyJsonResult = doVolleyJsonRequest(XboxAPIHelper.getXboxUrl(query, importType), XboxAPIHelper.getParams(apiKey));
                    if (volleyJsonResult.hasError()) {
                        xboxApiGames.errorMessage = volleyJsonResult.errorMessage;
                        return xboxApiGames;
                    }

                    // The API can answer with success false and an error_message, and that text is
                    // passed through as-is. A false success without error_message falls through to
                    // parsing.
                    if (volleyJsonResult.response != null && volleyJsonResult.response.has("success") && !volleyJsonResult.response.getBoolean("success") && volleyJsonResult.response.has("error_message")) {
                        xboxApiGames.errorMessage = volleyJsonResult.response.getString("error_message");
                        return xboxApiGames;
                    }

                    // Parse errors from the game list get an "Error: " prefix, while JSON errors
                    // raised while reading the success fields reach the outer catch and show only
                    // the bare exception message.
                    try {
                        XboxApiGames tempXboxApiGames = XboxAPIHelper.parseGames(volleyJsonResult.response);
                        if (tempXboxApiGames.hasError()) {
                            xboxApiGames.errorMessage = tempXboxApiGames.errorMessage;
                        } else {
                            xboxApiGames.addAll(tempXboxApiGames);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        xboxApiGames.errorMessage = String.format("Error: %s", e.getMessage());
                    }
                } else {
                    xboxApiGames.errorMessage = "Invalid Profile or API Key";
                }
            } catch (JSONException e) {
                xboxApiGames.errorMessage = e.getMessage();
            }
            return xboxApiGames;
        }

        @Override
        protected void onPostExecute(XboxApiGames importGames) {
            super.onPostExecute(importGames);
            resultImportedGames(importGames);
        }
    }

    @Override
    protected void hookEvents() {
        super.hookEvents();
        // The link in the how-to panel opens the API provider's site, where the key and the
        // profile id are obtained.
        layout_how_to.findViewById(R.id.text_open_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.h.openBrowser(getActivity(),
                        App.FullScreenAdTypes.None,
                        XboxAPIHelper.Url,
                        "XAPI.US",
                        "Get API KEY & PROFILE ID",
                        "XBOXAPI",
                        false);
            }
        });
    }

    protected void initialize(View baseLayout) {
        super.initialize(baseLayout);
        App.trackScreen("XBOX_IMPORT_LIST");
        edit_api_key = baseLayout.findViewById(R.id.edit_api);
        edit_api_key.setVisibility(View.VISIBLE);
        // Prefills the box from the same setting that the task writes before each request.
        edit_api_key.setText(AppSettings.getString("XBOX_API_API_KEY", null));
        search_view.setVisibility(View.VISIBLE);
        search_view.setQueryHint("XBOX Profile User ID");
        search_view.setQuery(AppSettings.getString("XBOX_API_PROFILE_ID", null), false);
        edit_search.setVisibility(View.GONE);
        layout_line2.setVisibility(View.GONE);
        text_file_name.setVisibility(View.GONE);
    }

    protected int getHowToLayoutId() {
        return R.layout.how_to_import_xbox;
    }

    protected String getImportType() {
        return importType;
    }

    protected XboxApiGames convertJsonToGameList(String json) throws IOException {
        return new XboxApiGames(json);
    }

    protected String getSettingKeyJsonCache() {
        // Each console type caches its JSON under its own key; any type other than Xbox360 uses
        // the Xbox One key.
        return ImportType.Xbox360.equals(importType) ? "XBOX_360_API_JSON" : "XBOX_ONE_API_JSON";
    }

    protected String getSettingKeyProfile() {
        return "XBOX_API_PROFILE_ID";
    }

    protected AsyncTask getLoadGamesTask(String query) {
        return new LoadGamesTask(query);
    }

    protected Game createGame(XboxApiGame importGame) {
        // No image URLs are set here; the Game is returned as getNewGame built it.
        Game game = getNewGame(importGame);
        return game;
    }

    protected String[] getGBPlatformNames(XboxApiGame importGame) {
        // titleType "3" lists the store platform first and "1" lists plain Xbox 360 first. Callers
        // use entry 0, so "3" yields "Xbox 360 Games Store", while "DGame" and every other value
        // give "Xbox One".
        if (App.h.isEqual(importGame.titleType, "3")) {
            return new String[]{"Xbox 360 Games Store", "Xbox 360"};
        } else if (App.h.isEqual(importGame.titleType, "1")) {
            return new String[]{"Xbox 360", "Xbox 360 Games Store"};
        } else if (App.h.isEqual(importGame.titleType, "DGame")) {
            return new String[]{"Xbox One"};
        }
        return new String[]{"Xbox One"};
    }

    protected String getPlatformText(XboxApiGame importGame) {
        // Always the first name, which matches the platform that updateGame assigns.
        return getGBPlatformNames(importGame)[0];
    }

    protected void updateGame(Game game, XboxApiGame importGame) {
        super.updateGame(game, importGame);
        game.platform = GBHelper.getPlatform(getGBPlatformNames(importGame)[0]);
        // Only titleType "3" counts as a digital copy; every other type clears the flag.
        game.collector_has_digital = App.h.isEqual(importGame.titleType, "3");
    }
}
