/*
 * Searches the Games With Gold list from the app's own API, one page per request, by overriding
 * SearchGamesAsyncTask's URL, parsing and adapter hooks. Each JSON element becomes a
 * ListGameResult that carries both an app id and an IGDB id, so DownloadAsGameAsyncTask can later
 * fetch it by either one. Results are shown through SpecialSearchGameAdapter.
 */
package com.cylavio.world.Modules.SearchModule.AsyncTasks;

import android.app.Activity;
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

public class SearchGamesByGamesWithGoldAsyncTask extends SearchGamesAsyncTask {
	public static String CLASS_NAME = "SearchGamesByGamesWithGoldAsyncTask";

	public SearchGamesByGamesWithGoldAsyncTask(Activity activity, RecyclerView rvResults, SwipeRefreshLayout srlRefresh, TextView tvResults, int pageSize, SearchGameAdapter.OnSearchGameAdapterActions onAction) {
		super(activity, rvResults, srlRefresh, tvResults, pageSize, onAction);
	}

	/**
	 * Maps each array element in order. A missing igdbid becomes 0, which sends
	 * DownloadAsGameAsyncTask.getUrl down the clevergamer_id path, and a missing name becomes an
	 * empty string rather than null.
	 */
	private ListGameResults parseJsonToResults(String response) throws JSONException {
		JSONArray a = new JSONArray(response);

		ListGameResults rs = new ListGameResults();
		for (int i = 0; i < a.length(); i++) {
			JSONObject item = a.getJSONObject(i);

			ListGameResult gr = new ListGameResult();
			gr.clevergamer_id = JsonHelper.getString(item, "id", null);
			gr.game_id = JsonHelper.getInt(item, "igdbid", 0);
			gr.game_name = JsonHelper.getString(item, "name", "");
			gr.game_summary = JsonHelper.getString(item, "description", null);
			gr.game_cover_url = JsonHelper.getString(item, "imageurl", null);

			String platformname = JsonHelper.getString(item, "platformname", null);
			int platformId = JsonHelper.getInt(item, "igdbplatformid", 0);
			// At most one platform is attached, and only when platformname is non-empty. Its id
			// may stay 0, and addedon is kept as the date text.
			if (!App.h.isNullOrEmpty(platformname)) {
				ListGamePlatformResult pr = new ListGamePlatformResult(platformId, platformname);
				pr.release_date_string = JsonHelper.getString(item, "addedon", null);
				gr.platforms.add(pr);
			}
			rs.add(gr);
		}
		return rs;
	}

	//region Methods overriding
	@Override
	protected SearchGameAdapter getAdapter(Activity activity, ListGameResults results, SearchGameAdapter.OnSearchGameAdapterActions onAction) {
		// This list uses SpecialSearchGameAdapter in place of the default adapter.
		return new SpecialSearchGameAdapter(activity, results, onAction);
	}

	@Override
	protected String getUrl() throws ParseException {
		// The inherited pageNumber is appended as is, so page 3 gives a URL ending in
		// games-with-gold?page=3.
		String url = App.h.getBaseApiUrl() + "api/data/games-with-gold?page=";
		url += pageNumber;

		App.h.logDebug(CLASS_NAME, "getUrl", "API Url: " + url);
		return url;
	}

	@Override
	protected ListGameResults parseToGamesResults(String response) throws JSONException {
		return parseJsonToResults(response);
	}
	//endregion
}
