/*
 * Loads one page of games ordered by popularity from the IGDB proxy endpoint, optionally limited
 * to platforms, and converts each game with its release dates into one result. getUrl builds the
 * paged request, and parseToGamesResults hands the response to parseJsonToResults. That method
 * fills covers, platform names from PlatformResults, and release dates. Unlike the just-released
 * task, this parse neither sorts nor groups the results.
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
import com.cylavio.world.Modules.SearchModule.Enumerations.Regions;
import com.cylavio.world.Modules.SearchModule.Enumerations.RegionsHelper;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGamePlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResults;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResults;

import java.text.ParseException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGamesByPopularAsyncTask extends SearchGamesAsyncTask {
	public static String CLASS_NAME = "SearchGamesByPopularAsyncTask";
	/**
	 * Platform ids to filter on; null or empty leaves the filter out.
	 */
	private final List<Integer> selectedPlatformIds;

	public SearchGamesByPopularAsyncTask(Activity context, RecyclerView gamesResultsRecyclerView, SwipeRefreshLayout gamesResultsRefreshLayout,
										 TextView gamesResultsEmptyMessage, List<Integer> selectedPlatformIds, int pageNumberToLoad,
										 SearchGameAdapter.OnSearchGameAdapterActions onSearchGameAdapterActions) {
		super(context, gamesResultsRecyclerView, gamesResultsRefreshLayout, gamesResultsEmptyMessage, pageNumberToLoad, onSearchGameAdapterActions);
		this.selectedPlatformIds = selectedPlatformIds;
	}

	@Override
	protected String getUrl() throws ParseException {
		String url = App.h.getBaseApiUrl() + "api/data/igdb?options=";

		// Fields are requested through release_dates so each game arrives with its release-date
		// entries. With 50 games per page, page 3 starts at offset 150.
		url += Uri.encode("/games/?fields=" + "release_dates.region,release_dates.human,release_dates.date,release_dates.platform,name,summary,cover"
				+ "&offset=" + (pageNumber * 50) + "&limit=" + 50
				+ "&order=popularity:desc");

		if (selectedPlatformIds != null && selectedPlatformIds.size() > 0)
			url += Uri.encode("&filter[release_dates.platform][any]=" + App.h.join(selectedPlatformIds, ","));

		App.h.logDebug(CLASS_NAME, "getUrl", "API Url: " + url);
		return url;
	}

	@Override
	protected ListGameResults parseToGamesResults(String jsonSearchResults) throws JSONException {

		return parseJsonToResults(jsonSearchResults);
	}

	private ListGameResults parseJsonToResults(String jsonSearchResults) throws JSONException {
		JSONArray jsonGames = new JSONArray(jsonSearchResults);
		ListGameResults gameList = new ListGameResults();

		// The user's stored region, fetched once for the whole response.
		Regions userDefinedRegion = RegionsHelper.getRegionFromMgcDb();

		for (int indexGame = 0; indexGame < jsonGames.length(); indexGame++) {
			JSONObject jsonGame = jsonGames.getJSONObject(indexGame);
			ListGameResult gameItem = new ListGameResult();
			// A missing id gives 0 and a missing name gives an empty string, while the summary
			// stays null.
			gameItem.game_id = JsonHelper.getInt(jsonGame, "id", 0);
			gameItem.game_name = JsonHelper.getString(jsonGame, "name", "");
			gameItem.game_summary = JsonHelper.getString(jsonGame, "summary", null);

			JSONObject jsonCover = JsonHelper.getObject(jsonGame, "cover");
			if (jsonCover != null) {
				gameItem.game_cover_url = JsonHelper.getString(jsonCover, "url", null);
				gameItem.game_cover_cloudinary_id = JsonHelper.getString(jsonCover, "cloudinary_id", null);
				// Cover URLs that start with // have no scheme. App.h.use_image_http picks http:
				// or https: for them, while other URLs stay as given.
				if (!App.h.isNullOrEmpty(gameItem.game_cover_url) && gameItem.game_cover_url.startsWith("//")) {
					if (App.h.use_image_http)
						gameItem.game_cover_url = "http:" + gameItem.game_cover_url;
					else
						gameItem.game_cover_url = "https:" + gameItem.game_cover_url;
				}
			}

			// A game without release_dates gets no platforms here.
			JSONArray jsonPlatforms = JsonHelper.getArray(jsonGame, "release_dates");
			if (jsonPlatforms != null) {
				for (int indexPlatform = 0; indexPlatform < jsonPlatforms.length(); indexPlatform++) {
					JSONObject jsonPlatform = jsonPlatforms.getJSONObject(indexPlatform);
					ListGamePlatformResult platform = new ListGamePlatformResult();
					platform.id = JsonHelper.getInt(jsonPlatform, "platform", 0);

					// Platforms are merged by equality within a game. A new one is named through
					// the PlatformResults singleton, and a repeat reuses the stored instance so
					// the updates below apply to it.
					if (!gameItem.platforms.contains(platform)) {
						platform.name = PlatformResults.getInstance().getNameById(platform.id);
						gameItem.platforms.add(platform);
					} else {
						platform = gameItem.platforms.get(gameItem.platforms.indexOf(platform));
					}

					Regions region = RegionsHelper.getRegionFromIgdbJson(jsonPlatform, "region");
					// Unlike the name search, the first entry seen for a platform fixes its text
					// and date, not the earliest one: dates 500 then 300 leave 500.
					if (App.h.isNullOrEmpty(platform.release_date_string))
						platform.release_date_string = JsonHelper.getString(jsonPlatform, "human", null);
					// A first entry with no date leaves 0, so a later entry's date can still fill
					// it.
					if (platform.release_date_in_milliseconds == 0)
						platform.release_date_in_milliseconds = JsonHelper.getLong(jsonPlatform, "date", 0L);

					// Unknown never counts, even when the user's region is also Unknown. The
					// user-region fields take this entry's date and string, and an earlier date
					// replaces an unset (0 or less) or later one.
					if (region != Regions.Unknown && region == userDefinedRegion) { // The region needs to match the user defined region
						long date = JsonHelper.getLong(jsonPlatform, "date", 0L);
						if (platform.release_date_in_milliseconds_user_region <= 0 || date < platform.release_date_in_milliseconds_user_region) {
							platform.release_date_in_milliseconds_user_region = date;
							platform.release_date_string_user_region = JsonHelper.getString(jsonPlatform, "human", null);
						}
					}
				}
			}

			gameList.add(gameItem);
		}

		return gameList;
	}
}
