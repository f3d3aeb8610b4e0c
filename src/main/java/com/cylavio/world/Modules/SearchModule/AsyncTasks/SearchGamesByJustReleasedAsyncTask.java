/*
 * Loads one page of release-date entries from the IGDB proxy endpoint, newest dates first and
 * optionally limited to chosen platforms, and turns them into game results for the shared search
 * list. getUrl builds the request from the page number and platform ids given to the constructor.
 * parseToGamesResults turns the response into one result per entry, sorts them, and passes them to
 * the inherited grouping by platforms.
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
import com.cylavio.world.Modules.SearchModule.AsyncTasks.Base.SearchGamesAsyncTask;
import com.cylavio.world.Modules.SearchModule.Enumerations.RegionsHelper;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGamePlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResults;
import com.cylavio.world.Modules.SearchModule.SearchHelper;

import java.text.ParseException;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGamesByJustReleasedAsyncTask extends SearchGamesAsyncTask {
	public static String CLASS_NAME = "SearchGamesByJustReleasedAsyncTask";
	/**
	 * Platform ids to filter on; null or empty means no platform filter is added to the request.
	 */
	private final List<Integer> selectedPlatformIds;

	public SearchGamesByJustReleasedAsyncTask(Activity context, RecyclerView gamesResultsRecyclerView, SwipeRefreshLayout gamesResultsRefreshLayout,
											  TextView gamesResultsEmptyMessage, List<Integer> selectedPlatformIds, int pageNumberToLoad,
											  SearchGameAdapter.OnSearchGameAdapterActions onSearchGameAdapterActions) {
		super(context, gamesResultsRecyclerView, gamesResultsRefreshLayout, gamesResultsEmptyMessage, pageNumberToLoad, onSearchGameAdapterActions);
		this.selectedPlatformIds = selectedPlatformIds;
	}

	@Override
	protected String getUrl() throws ParseException {
		String url = App.h.getBaseApiUrl() + "api/data/igdb?options=";

		// The whole option string is URI-encoded as one query value. Pages hold 50 entries, so
		// page 2 starts at offset 100. Only entries dated before the value from
		// SearchHelper.getTodayDateOnlyInMilliseconds(1) are requested.
		url += Uri.encode("release_dates/?fields=region,game.name,game.summary,game.cover,platform.name,date,human&expand=game,platform&order=date:desc"
				+ "&offset=" + (pageNumber * 50) + "&limit=" + 50
				+ "&filter[date][lt]=" + SearchHelper.getTodayDateOnlyInMilliseconds(1));

		if (selectedPlatformIds != null && selectedPlatformIds.size() > 0)
			url += Uri.encode("&filter[platform][any]=" + App.h.join(selectedPlatformIds, ","));

		App.h.logDebug(CLASS_NAME, "getUrl", "API Url: " + url);
		return url;
	}

	@Override
	protected ListGameResults parseToGamesResults(String jsonSearchResults) throws JSONException {

		// Parsing already sorts the entries, so the grouping step receives them in sorted order.
		ListGameResults games = parseJsonToResults(jsonSearchResults);
		return groupSearchGamesResultsByPlatforms(games);

	}

	private ListGameResults parseJsonToResults(String jsonSearchResults) throws JSONException {
		JSONArray jsonGames = new JSONArray(jsonSearchResults);
		ListGameResults gameList = new ListGameResults();
		// Each array element is one release-date entry and becomes its own result, so a game with
		// several entries yields several results at this stage.
		for (int indexGame = 0; indexGame < jsonGames.length(); indexGame++) {
			JSONObject jsonGame = jsonGames.getJSONObject(indexGame);

			ListGameResult gameItem = new ListGameResult();
			gameItem.region = RegionsHelper.getRegionFromIgdbJson(jsonGame, "region");
			long date = JsonHelper.getLong(jsonGame, "date", 0L);
			String humanDate = JsonHelper.getString(jsonGame, "human", null);
			JSONObject jsonPlatform = JsonHelper.getObject(jsonGame, "platform");
			// A result gets at most one platform, carrying this entry's date and readable date
			// string; without a platform object it has none.
			if (jsonPlatform != null) {
				ListGamePlatformResult platform = new ListGamePlatformResult(JsonHelper.getInt(jsonPlatform, "id", 0), JsonHelper.getString(jsonPlatform, "name", null));
				platform.release_date_in_milliseconds = date;
				platform.release_date_string = humanDate;
				gameItem.platforms.add(platform);
			}

			JSONObject jsonGameInformation = JsonHelper.getObject(jsonGame, "game");
			// Without a game object the result keeps the ListGameResult defaults for id, name,
			// summary and cover.
			if (jsonGameInformation != null) {
				gameItem.game_id = JsonHelper.getInt(jsonGameInformation, "id", 0);
				gameItem.game_name = JsonHelper.getString(jsonGameInformation, "name", "");
				gameItem.game_summary = JsonHelper.getString(jsonGameInformation, "summary", null);
				JSONObject jsonCover = JsonHelper.getObject(jsonGameInformation, "cover");
				if (jsonCover != null) {
					gameItem.game_cover_url = JsonHelper.getString(jsonCover, "url", null);
					gameItem.game_cover_cloudinary_id = JsonHelper.getString(jsonCover, "cloudinary_id", null);
				}
			}

			gameList.add(gameItem);
		}

		return sort(gameList);
	}

	private ListGameResults sort(ListGameResults games) {
		if (games == null)
			return games;

		// Ties left by compareReleaseDayThenNameThenPlatform are broken by the full release date,
		// negated so the later date comes first.
		Collections.sort(games, (game1, game2) -> {
			int result = compareReleaseDayThenNameThenPlatform(game1, game2);
			if (result != 0)
				return result;
			else
				return App.h.compareTo(game1.getReleaseDateInMS(), game2.getReleaseDateInMS()) * -1;
		});

		return games;
	}
}
