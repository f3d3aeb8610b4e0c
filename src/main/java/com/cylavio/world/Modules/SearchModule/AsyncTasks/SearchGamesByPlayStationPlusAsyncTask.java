/*
 * Loads one page of a region's PlayStation Plus game list from the app's API and shows it through
 * SpecialSearchGameAdapter instead of the default adapter. getUrl puts the encoded region into the
 * path and adds the page number. parseToGamesResults maps each flat JSON game record onto a result
 * with at most one platform.
 */
package com.cylavio.world.Modules.SearchModule.AsyncTasks;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cylavio.world.App;
import com.cylavio.world.JsonHelper;
import com.cylavio.world.Modules.SearchModule.Adapters.SearchGameAdapter;
import com.cylavio.world.Modules.SearchModule.Adapters.SpecialSearchGameAdapter;
import com.cylavio.world.Modules.SearchModule.AsyncTasks.Base.SearchGamesAsyncTask;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGamePlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResults;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGamesByPlayStationPlusAsyncTask extends SearchGamesAsyncTask {
	public static String CLASS_NAME = "SearchGamesByPlayStationPlusAsyncTask";
	/**
	 * Region text used as one path segment of the request URL.
	 */
	private final String region;

	public SearchGamesByPlayStationPlusAsyncTask(String region, Activity context, RecyclerView gamesResultsRecyclerView, SwipeRefreshLayout gamesResultsRefreshLayout,
												 TextView gamesResultsEmptyMessage, int pageNumberToLoad, SearchGameAdapter.OnSearchGameAdapterActions onSearchGameAdapterActions) {
		super(context, gamesResultsRecyclerView, gamesResultsRefreshLayout, gamesResultsEmptyMessage, pageNumberToLoad, onSearchGameAdapterActions);
		this.region = region;
	}

	@Override
	protected SearchGameAdapter getAdapter(Activity context, ListGameResults gamesResults,
										   SearchGameAdapter.OnSearchGameAdapterActions onSearchGameAdapterActions) {
		// Builds SpecialSearchGameAdapter directly rather than calling the parent's getAdapter.
		return new SpecialSearchGameAdapter(context, gamesResults, onSearchGameAdapterActions);
	}

    @Override
    protected String getUrl() throws ParseException {
        // Uri.encode escapes the region, so a slash or space in it stays inside its one path
        // segment.
        String url = App.h.getBaseApiUrl()  + "api/data/playstation-plus/" + Uri.encode(region) + "?page=" + pageNumber;
		App.h.logDebug(CLASS_NAME, "getUrl", "API Url: " + url);
        return url;
    }


    @Override
    protected ListGameResults parseToGamesResults(String jsonSearchResults) throws JSONException {
        JSONArray jsonGames = new JSONArray(jsonSearchResults);
        ListGameResults gameList = new ListGameResults();
        for (int indexGame = 0; indexGame < jsonGames.length(); indexGame++) {
            JSONObject jsonGame = jsonGames.getJSONObject(indexGame);
            ListGameResult gameItem = new ListGameResult();
            // Each record carries two ids. Its own string id is kept in clevergamer_id, and the
            // numeric igdbid becomes game_id, which is 0 when missing.
            gameItem.clevergamer_id = JsonHelper.getString(jsonGame, "id", null);
            gameItem.game_id = JsonHelper.getInt(jsonGame, "igdbid", 0);
            gameItem.game_name = JsonHelper.getString(jsonGame, "name", "");
            gameItem.game_summary = JsonHelper.getString(jsonGame, "description", null);
            // The image URL is stored as given, and no cloudinary id is read from these records.
            gameItem.game_cover_url = JsonHelper.getString(jsonGame, "imageurl", null);

            String sPlatform = JsonHelper.getString(jsonGame, "platformname", null);
            int iPlatform = JsonHelper.getInt(jsonGame, "igdbplatformid", 0);
            // A platform is added only when its name is non-empty; its id can still be 0 if
            // igdbplatformid is missing.
            if (!App.h.isNullOrEmpty(sPlatform)) {
                ListGamePlatformResult platform = new ListGamePlatformResult(iPlatform, sPlatform);
                // Only the readable addedon text is stored; the platform's millisecond date is
                // left unset.
                platform.release_date_string = JsonHelper.getString(jsonGame, "addedon", null);
                gameItem.platforms.add(platform);
            }

            gameList.add(gameItem);
        }
        return gameList;
    }
}
