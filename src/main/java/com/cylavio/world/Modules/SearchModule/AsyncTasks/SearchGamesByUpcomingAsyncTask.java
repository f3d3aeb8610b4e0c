/*
 * Fetches and parses one page of upcoming game releases from the app's IGDB proxy endpoint for the
 * shared search-list logic in SearchGamesAsyncTask. getUrl builds a release_dates query. It keeps
 * dates from SearchHelper.getTodayDateOnlyInMilliseconds(+1) onward and can also keep only the
 * selected platforms. parseToGamesResults turns the JSON array into one ListGameResult per release
 * record, sorts the list and passes it to groupSearchGamesResultsByPlatforms. Paging depends on
 * the inherited pageNumber field.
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

public class SearchGamesByUpcomingAsyncTask extends SearchGamesAsyncTask {

  /**
   * Logging tag passed to App.h.logDebug in getUrl.
   */
  public static String CLASS_NAME = "SearchGamesByJustReleasedAsyncTask";

  //region Properties
  private final List<Integer> selectedPlatformIds;
  //endregion Properties

  //region Constructor
  public SearchGamesByUpcomingAsyncTask(Activity activity, RecyclerView recyclerViewGames,
                                        SwipeRefreshLayout swipeRefreshLayoutGames, TextView textViewNoResultFound, int listLimit,
                                        List<Integer> selectedPlatformIds, SearchGameAdapter.OnSearchGameAdapterActions onSearchGameAdapterActions) {
    super(activity, recyclerViewGames, swipeRefreshLayoutGames, textViewNoResultFound, listLimit, onSearchGameAdapterActions);
    // A null or empty list turns off the platform filter in getUrl; the caller's list is kept by
    // reference.
    this.selectedPlatformIds = selectedPlatformIds;
  }
  //endregion Constructor

  //region Methods
  @Override
  protected String getUrl() throws ParseException {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(App.h.getBaseApiUrl());
    stringBuilder.append("api/data/igdb?options=");

    StringBuilder optionsStringBuilder = new StringBuilder();
    optionsStringBuilder.append("release_dates/?");
    optionsStringBuilder.append("fields=region,game.name,game.summary,game.cover,platform.name,date,human&");
    optionsStringBuilder.append("expand=game,platform&");
    optionsStringBuilder.append("order=date:asc&");
    // Page size is fixed at 50 here: pageNumber 0 gives offset=0, and pageNumber 2 gives
    // offset=100, each with limit=50.
    optionsStringBuilder.append("offset=");
    optionsStringBuilder.append((pageNumber * 50));
    optionsStringBuilder.append("&");
    optionsStringBuilder.append("limit=");
    optionsStringBuilder.append(50);
    optionsStringBuilder.append("&");
    optionsStringBuilder.append("filter[date][gte]=");
    // The lower date bound is whatever SearchHelper.getTodayDateOnlyInMilliseconds returns for +1;
    // with order=date:asc, the earliest qualifying releases come first.
    optionsStringBuilder.append(SearchHelper.getTodayDateOnlyInMilliseconds(+1));

    //Filtra por plataforma
    if(selectedPlatformIds != null && selectedPlatformIds.size() > 0) {
      optionsStringBuilder.append("&");
      optionsStringBuilder.append("filter[platform][any]=");
      optionsStringBuilder.append(App.h.join(selectedPlatformIds, ","));
    }

    // The whole options string is percent-encoded as one value, so its own &, [, ] and commas
    // reach the proxy inside options instead of splitting into separate parameters of the outer
    // URL.
    stringBuilder.append(Uri.encode(optionsStringBuilder.toString()));

    String finalUrl = stringBuilder.toString();
    App.h.logDebug(CLASS_NAME, "getUrl", "API Url: " + finalUrl);

    return finalUrl;
  }

  @Override
  protected ListGameResults parseToGamesResults(String jsonResponse) throws JSONException {
    // parseJsonToResults already sorts, so the grouping step receives an ordered list.
    ListGameResults gameResults = parseJsonToResults(jsonResponse);

    return groupSearchGamesResultsByPlatforms(gameResults);
  }

  //JSON Response
  private ListGameResults parseJsonToResults(String jsonResponse) throws JSONException {
    // Each array element is a release-date record, not a game, so a game with several dated
    // releases gives several ListGameResult entries, each with at most one platform; a response
    // that is not an array throws JSONException.
    JSONArray jsonArrayGames = new JSONArray(jsonResponse);
    ListGameResults resultsGames = new ListGameResults();
    for(int i= 0; i < jsonArrayGames.length(); i++){
      JSONObject jsonObjectGames = jsonArrayGames.getJSONObject(i);
      ListGameResult resultGame = new ListGameResult();

      //region
      resultGame.region = RegionsHelper.getRegionFromIgdbJson(jsonObjectGames, "region");
      //endregion

      long date = JsonHelper.getLong(jsonObjectGames, "date", 0);
      String human = JsonHelper.getString(jsonObjectGames, "human", null);

      // platform
      JSONObject jsonObjectPlatform = JsonHelper.getObject(jsonObjectGames, "platform");
      if(jsonObjectPlatform != null) {
        ListGamePlatformResult platformResult = new ListGamePlatformResult(
            JsonHelper.getInt(jsonObjectPlatform, "id", 0),
            JsonHelper.getString(jsonObjectPlatform, "name", null)
        );

        // Date and human-readable text belong to this release record, so they go on the platform
        // entry rather than the game; a missing date becomes 0.
        platformResult.release_date_in_milliseconds = date;
        platformResult.release_date_string = human;

        resultGame.platforms.add(platformResult);
      }

      // game
      JSONObject jsonObjectGame = JsonHelper.getObject(jsonObjectGames, "game");
      // Without a game object, the entry keeps its default id and name but is still added to the
      // results.
      if(jsonObjectGame != null) {
        resultGame.game_id = JsonHelper.getInt(jsonObjectGame, "id", 0);
        resultGame.game_name = JsonHelper.getString(jsonObjectGame, "name", "");
        resultGame.game_summary = JsonHelper.getString(jsonObjectGame, "summary", null);

        // Cover
        JSONObject jsonObjectCover = JsonHelper.getObject(jsonObjectGame, "cover");
        if(jsonObjectCover != null) {
          resultGame.game_cover_url = JsonHelper.getString(jsonObjectCover, "url", null);
          resultGame.game_cover_cloudinary_id = JsonHelper.getString(jsonObjectCover, "cloudinary_id", null);
        }
      }

      resultsGames.add(resultGame);
    }
    
    return sort(resultsGames);
  }

  private ListGameResults sort(ListGameResults results) {
    if(results == null) return null;
    if(results.size() == 0) return results;

    // Null entries sort after all non-null ones; ties from compareReleaseDayThenNameThenPlatform
    // fall back to exact release milliseconds and then game_name, both compared through
    // App.h.compareTo.
    Collections.sort(results, (o1, o2) -> {
      if(o1 == null)
        return o2 == null ? 0 : 1;
      else {
        if(o2 == null)
          return -1;
        else {
          int result = compareReleaseDayThenNameThenPlatform(o1, o2);
          if(result != 0) return result;

          result = App.h.compareTo(o1.getReleaseDateInMS(), o2.getReleaseDateInMS());
          if(result != 0) return result;

          result = App.h.compareTo(o1.game_name, o2.game_name);
          return result;
        }
      }
    });

    return results;
  }
  //endregion Methods
}
