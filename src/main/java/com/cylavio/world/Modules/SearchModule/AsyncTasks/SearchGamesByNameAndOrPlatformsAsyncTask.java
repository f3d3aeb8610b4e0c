/*
 * Searches games by text, by a platform, or both, through the app's search endpoint, and shows the
 * results with display options taken from the owning fragment. validateParameters rejects a
 * request that has neither text nor platforms before the parent's checks run. getUrl builds the
 * paged request, and parseToGamesResults turns each game and its release dates into one result
 * with a merged platform list. filterResults hands results to the inherited filtering unless the
 * text starts with "=". After the parent's onPostExecute, the optional onPostAction runs when the
 * results report success.
 */
package com.cylavio.world.Modules.SearchModule.AsyncTasks;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cylavio.world.App;
import com.cylavio.world.JsonHelper;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IVoidAction;
import com.cylavio.world.Modules.SearchModule.Adapters.SearchGameAdapter;
import com.cylavio.world.Modules.SearchModule.AsyncTasks.Base.SearchGamesAsyncTask;
import com.cylavio.world.Modules.SearchModule.Enumerations.Regions;
import com.cylavio.world.Modules.SearchModule.Enumerations.RegionsHelper;
import com.cylavio.world.Modules.SearchModule.Fragments.SearchGamesByNameAndOrPlatformsFragment;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGamePlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResults;
import com.cylavio.world.Modules.SearchModule.SearchHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGamesByNameAndOrPlatformsAsyncTask extends SearchGamesAsyncTask {
	public static String CLASS_NAME = "SearchGamesByNameAndOrPlatformsAsyncTask";
	private final String searchText;
	private final List<Integer> platformIds;
	private final SearchGamesByNameAndOrPlatformsFragment searchFragment;
	/**
	 * Optional callback set by the caller; it runs only after a load whose results report success.
	 */
	public IVoidAction onPostAction = null;

	public SearchGamesByNameAndOrPlatformsAsyncTask(
			SearchGamesByNameAndOrPlatformsFragment searchFragment,
			RecyclerView gamesResultsRecyclerView, SwipeRefreshLayout gamesResultsRefreshLayout, TextView gamesResultsEmptyMessage, int pageNumberToLoad,
			String searchText, List<Integer> platformIds, SearchGameAdapter.OnSearchGameAdapterActions onSearchGameAdapterActions) {
		super(searchFragment.getActivity(), gamesResultsRecyclerView, gamesResultsRefreshLayout, gamesResultsEmptyMessage, pageNumberToLoad, onSearchGameAdapterActions);
		this.searchFragment = searchFragment;
		this.searchText = searchText;
		this.platformIds = platformIds;
	}

	@Override
	protected SearchGameAdapter getAdapter(Activity context, ListGameResults gamesResults, SearchGameAdapter.OnSearchGameAdapterActions onSearchGameAdapterActions) {
		SearchGameAdapter searchGameAdapter = super.getAdapter(context, gamesResults, onSearchGameAdapterActions);
		// Copies the fragment's display flags onto the adapter that the parent builds.
		searchGameAdapter.showPlatformsOnSearchResults = searchFragment.showPlatformsOnSearchResults;
		searchGameAdapter.showDetailButtonOnSearchResults = searchFragment.showDetailButtonOnSearchResults;
		searchGameAdapter.allowMultiselect = searchFragment.allowMultiselect;
		return searchGameAdapter;
	}

	@Override
	protected void filterResults(ListGameResults games) {
		// A search text starting with "=" returns the results unfiltered; any other text, or none,
		// goes through the parent's filtering.
		if (!App.h.isNullOrEmpty(searchText) && searchText.startsWith("="))
			return; // Don't filter the results

		super.filterResults(games);
	}

	@Override
	protected String getUrl() throws ParseException, UnsupportedEncodingException {
		// The page number is sent as it is rather than turned into an offset, with 50 results per
		// page.
		String url = App.h.getBaseApiUrl() + "api/data/search?page=" + pageNumber + "&limit=" + 50;

		if (!App.h.isNullOrEmpty(searchText))
			url += "&q=" + URLEncoder.encode(searchText, "UTF-8");

		if (platformIds != null && platformIds.size() > 0) // Only the first selected platform is sent
			url += "&p=" + String.valueOf(platformIds.get(0));

		App.h.logDebug(CLASS_NAME, "getUrl", "API Url: " + url);
		return url;
	}

	@Override
	protected void onPostExecute(ListGameResults games) {
		super.onPostExecute(games);

		// games is dereferenced here, so the parent must pass a non-null result.
		if (this.onPostAction != null && games.isSuccess())
			this.onPostAction.execute();
	}

	@Override
	protected ListGameResults parseToGamesResults(String jsonSearchResults) throws JSONException {
		JSONArray jsonGames = new JSONArray(jsonSearchResults);
		ListGameResults gameList = new ListGameResults();
		// The user's stored region, read once per parse and compared with each release date's
		// region below.
		Regions userDefinedRegion = RegionsHelper.getRegionFromMgcDb();
		for (int indexGame = 0; indexGame < jsonGames.length(); indexGame++) {
			JSONObject jsonGame = jsonGames.getJSONObject(indexGame);
			ListGameResult gameItem = new ListGameResult();
			gameItem.game_id = JsonHelper.getInt(jsonGame, "id", 0);
			gameItem.game_name = JsonHelper.getString(jsonGame, "name", "");
			gameItem.game_summary = JsonHelper.getString(jsonGame, "summary", null);
			JSONObject jsonCover = JsonHelper.getObject(jsonGame, "cover");
			if (jsonCover != null) {
				gameItem.game_cover_url = JsonHelper.getString(jsonCover, "url", null);
				gameItem.game_cover_cloudinary_id = JsonHelper.getString(jsonCover, "cloudinary_id", null);
			}
			JSONArray jsonPlatforms = JsonHelper.getArray(jsonGame, "release_dates");

			// Several release-date entries can name the same platform; they are merged into one
			// platform entry per game.
			if (jsonPlatforms != null) {

				for (int indexPlatform = 0; indexPlatform < jsonPlatforms.length(); indexPlatform++) {
					JSONObject jsonPlatform = jsonPlatforms.getJSONObject(indexPlatform);
					ListGamePlatformResult platform = new ListGamePlatformResult();
					platform.id = JsonHelper.getInt(jsonPlatform, "platform", 0);

					SearchHelper.addToPlatformListIfNotYetInList(gameItem.platforms, platform);
					// After the helper call, indexOf finds the list's element equal to this one,
					// so the updates below land on the stored entry rather than on the new copy.
					platform = gameItem.platforms.get(gameItem.platforms.indexOf(platform)); // Update the platform already in the list

					Regions region = RegionsHelper.getRegionFromIgdbJson(jsonPlatform, "region");
					long date = JsonHelper.getLong(jsonPlatform, "date", 0L);
					// Keeps the earliest date across entries, with 0 counting as not yet set.
					// Dates 500 then 300 leave 300, and 300 then 500 also leave 300.
					if (platform.release_date_in_milliseconds == 0 || date < platform.release_date_in_milliseconds) {
						platform.release_date_in_milliseconds = date;
						platform.release_date_string = JsonHelper.getString(jsonPlatform, "human", null);
					}
					if (region != Regions.Unknown && region == userDefinedRegion) { // The region needs to match the user defined region
						// The same earliest-date rule applies to dates in the user's region, with
						// any value of 0 or less treated as unset.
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

	@Override
	protected ListGameResults validateParameters() {
		// Text alone, platforms alone, or both go on to the parent's validation; only the case
		// with neither is rejected here.
		if (App.h.isNullOrEmpty(searchText)) {
			if (platformIds == null || platformIds.size() == 0)
				return new ListGameResults("Search text or platform has to be entered."); // Error as neither search text nor platform was given.
		}

		return super.validateParameters(); // Validate the parameters from the parent class.
	}
}
