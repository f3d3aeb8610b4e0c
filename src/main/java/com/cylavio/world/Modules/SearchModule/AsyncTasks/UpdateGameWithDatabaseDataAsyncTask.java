/*
 * Refreshes one locally stored Game with IGDB detail data in the background. doInBackground loads
 * the game by local id, builds a games/<igdb_id> query with getUrl and blocks on a Volley
 * RequestFuture. It then parses the first array element with parseJsonToResult, copies the fields
 * onto the same Game object with convertGameResultToGame, and saves it with
 * SaveOptions.PostEvents. Callers set the optional onPre and onPost hooks before execute();
 * AsyncTask runs them on the UI thread around the background work. Network, timeout and JSON
 * failures, an empty reply and cancellation all end the task without saving.
 */
package com.cylavio.world.Modules.SearchModule.AsyncTasks;

import android.net.Uri;
import android.os.AsyncTask;

import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.JsonHelper;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IVoidAction;
import com.cylavio.world.Modules.SearchModule.Enumerations.RegionsHelper;
import com.cylavio.world.Modules.SearchModule.IgdbHelper;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail.DetailGameCompanyResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail.DetailGameNameResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail.DetailGameReleaseDateResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail.DetailGameResult;
import com.cylavio.world.Modules.SearchModule.VolleyRequests.IgdbStringVolleyRequest;
import com.cylavio.world.Objects.Data.Game;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGameWithDatabaseDataAsyncTask extends AsyncTask<Void, Void, Void> {

  //region Actions
  public IVoidAction onPre;
  /**
   * Not called after cancellation, because AsyncTask then calls onCancelled instead of
   * onPostExecute; it does run after an early return or a caught failure, so it cannot tell
   * whether the save happened.
   */
  public IVoidAction onPost;
  //endregion Actions

  //region Properties
  private final int gameId;
  //endregion Properties

  //region Constructor
  public UpdateGameWithDatabaseDataAsyncTask(int gameId) {
    // Local database id used with App.db.getById, not the IGDB id.
    this.gameId = gameId;
  }
  //endregion Constructor

  //region Methods
  @Override
  protected Void doInBackground(Void... params) {
    Game gameToUpdate = App.db.getById(Game.class, gameId);
    // A game missing locally or without a positive igdb_id has nothing to query, so the task ends
    // before any request is queued.
    if(gameToUpdate == null) return null;
    if(gameToUpdate.igdb_id <= 0) return null;

    String url = getUrl(gameToUpdate.igdb_id);

    RequestFuture<String> requestFuture = RequestFuture.newFuture();
    // The same future is both the success and the error listener, so a Volley error comes out of
    // get() as an ExecutionException.
    IgdbStringVolleyRequest request = new IgdbStringVolleyRequest(url, null, requestFuture, requestFuture);
    App.requestQueue.add(request);

    // Cancellation is checked only between steps; a request already queued stays in
    // App.requestQueue.
    if(isCancelled()) return null;

    try {
      // Blocks this background thread for at most 5 seconds; a slower reply throws
      // TimeoutException and the stored game is left unchanged.
      String jsonResponse = requestFuture.get(5, TimeUnit.SECONDS);

      DetailGameResult gameResult = parseJsonToResult(jsonResponse);
      if(gameResult == null) return null;

      if(isCancelled()) return null;

      Game game = convertGameResultToGame(gameResult, gameToUpdate);

      if(isCancelled()) return null;

      // This is the only write; every earlier return leaves the stored row untouched, even though
      // convertGameResultToGame has already changed the in-memory object.
      App.db.saveGame(game, SaveOptions.PostEvents);
    } catch (JSONException | InterruptedException | ExecutionException | TimeoutException e) {
      // Failures are only printed; doInBackground still returns normally, so onPost runs.
      e.printStackTrace();
    }

    return null;
  }



  @Override
  protected void onPreExecute() {
    super.onPreExecute();

    if(onPre != null)
      onPre.execute();
  }

  @Override
  protected void onPostExecute(Void param) {
    super.onPostExecute(param);

    if(onPost != null)
      onPost.execute();
  }

  /**
   * The IGDB id goes into the path, for example 1234 gives games/1234?fields=...; the options
   * string is percent-encoded so it travels as one value of the options parameter.
   */
  private String getUrl(long gameId) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(App.h.getBaseApiUrl());
    stringBuilder.append("api/data/igdb?options=");

    String optionsString = "games/"+gameId+"?" +
        "fields=id,name,url,created_at,updated_at,summary,storyline,developers.name," +
        "developers.website,developers.country,developers.logo,developers.description,publishers.name," +
        "publishers.website,publishers.country,publishers.logo,publishers.description,category," +
        "game_modes,genres,franchises,first_release_date,release_dates,cover&" +
        "expand=developers,publishers,game_modes,genres,franchises";
    stringBuilder.append(Uri.encode(optionsString));

    String finalUrl = stringBuilder.toString();

    return finalUrl;
  }

  private DetailGameResult parseJsonToResult(String jsonResponse) throws JSONException {
    JSONArray jsonArray = new JSONArray(jsonResponse);
    // Only the first element is read; an empty array yields null, which makes doInBackground stop
    // without saving.
    if(jsonArray.length() > 0) {
      JSONObject jsonObject = jsonArray.getJSONObject(0);

      DetailGameResult result = new DetailGameResult();

      //region Result Values
      result.id = JsonHelper.getInt(jsonObject, "id", 0);
      result.name = JsonHelper.getString(jsonObject, "name", null);
      result.url = JsonHelper.getString(jsonObject, "url", null);
      result.created_at = JsonHelper.getLong(jsonObject, "created_at", 0);
      result.updated_at = JsonHelper.getLong(jsonObject, "updated_at", 0);
      result.summary = JsonHelper.getString(jsonObject, "summary", null);
      result.storyline = JsonHelper.getString(jsonObject, "storyline", null);
      //endregion

      // Developers
      JSONArray jsonArrayDevelopers = JsonHelper.getArray(jsonObject, "developers");
      if(jsonArrayDevelopers != null) {
        for(int x= 0; x < jsonArrayDevelopers.length(); x++){
          // Entries that are not JSON objects are skipped rather than failing the parse.
          if (jsonArrayDevelopers.opt(x) instanceof JSONObject) {
            JSONObject objDeveloper = jsonArrayDevelopers.getJSONObject(x);
            DetailGameCompanyResult developer = new DetailGameCompanyResult();
            result.developers.add(developer);

            developer.id = JsonHelper.getInt(objDeveloper, "id", 0);
            developer.name = JsonHelper.getString(objDeveloper, "name", null);
            developer.website = JsonHelper.getString(objDeveloper, "website", null);
            developer.country = JsonHelper.getString(objDeveloper, "country", null);
            developer.description = JsonHelper.getString(objDeveloper, "description", null);

            JSONObject jsonObjectLogo = JsonHelper.getObject(objDeveloper, "logo");
            if(jsonObjectLogo != null) {
              developer.logo_url = JsonHelper.getString(jsonObjectLogo, "url", null);
              developer.logo_cloudinary_id = JsonHelper.getString(jsonObjectLogo, "cloudinary_id", null);
            }
          }
        }
      }

      // Publishers
      JSONArray jsonArrayPublishers = JsonHelper.getArray(jsonObject, "publishers");
      if(jsonArrayPublishers != null) {
        for(int x= 0; x < jsonArrayPublishers.length(); x++){
          // Same skip rule as for developers.
          if (jsonArrayPublishers.opt(x) instanceof JSONObject) {
            JSONObject objPublisher = jsonArrayPublishers.getJSONObject(x);
            DetailGameCompanyResult publisher = new DetailGameCompanyResult();
            result.publishers.add(publisher);

            publisher.id = JsonHelper.getInt(objPublisher, "id", 0);
            publisher.name = JsonHelper.getString(objPublisher, "name", null);
            publisher.website = JsonHelper.getString(objPublisher, "website", null);
            publisher.country = JsonHelper.getString(objPublisher, "country", null);
            publisher.description = JsonHelper.getString(objPublisher, "description", null);

            JSONObject jsonObjectLogo = JsonHelper.getObject(objPublisher, "logo");
            if(jsonObjectLogo != null) {
              publisher.logo_url = JsonHelper.getString(jsonObjectLogo, "url", null);
              publisher.logo_cloudinary_id = JsonHelper.getString(jsonObjectLogo, "cloudinary_id", null);
            }
          }
        }
      }

      result.category = JsonHelper.getInt(jsonObject, "category", 0);

      // Game Modes
      JSONArray jsonArrayGameModes = JsonHelper.getArray(jsonObject, "game_modes");
      if(jsonArrayGameModes != null) {
        for(int h= 0; h < jsonArrayGameModes.length(); h++){
          // Here every entry must be an object: getJSONObject throws JSONException otherwise,
          // which abandons the whole update in doInBackground.
          JSONObject objGameMode = jsonArrayGameModes.getJSONObject(h);
          DetailGameNameResult gameMode = new DetailGameNameResult(JsonHelper.getInt(objGameMode, "id", 0), JsonHelper.getString(objGameMode, "name", null));
          result.game_modes.add(gameMode);
        }
      }

      // Genres
      JSONArray jsonArrayGenres = JsonHelper.getArray(jsonObject, "genres");
      if(jsonArrayGenres != null) {
        for(int g= 0; g < jsonArrayGenres.length(); g++){
          JSONObject objGenre = jsonArrayGenres.getJSONObject(g);
          DetailGameNameResult genre = new DetailGameNameResult(JsonHelper.getInt(objGenre, "id", 0), JsonHelper.getString(objGenre, "name", null));
          result.genres.add(genre);
        }
      }

      // Franchises
      JSONArray jsonArrayFranchises = JsonHelper.getArray(jsonObject, "franchises");
      if(jsonArrayFranchises != null) {
        for(int g= 0; g < jsonArrayFranchises.length(); g++){
          JSONObject objFranchise = jsonArrayFranchises.getJSONObject(g);
          DetailGameNameResult franchise = new DetailGameNameResult(JsonHelper.getInt(objFranchise, "id", 0), JsonHelper.getString(objFranchise, "name", null));
          result.franchises.add(franchise);
        }
      }

      // Release Dates
      result.first_release_date = JsonHelper.getLong(jsonObject, "first_release_date", 0);

      JSONArray jsonArrayReleaseDates = JsonHelper.getArray(jsonObject, "release_dates");
      if(jsonArrayReleaseDates != null) {
        for(int r= 0; r < jsonArrayReleaseDates.length(); r++){
          DetailGameReleaseDateResult releaseDate = new DetailGameReleaseDateResult();
          result.release_dates.add(releaseDate);

          // The same object requirement holds for release dates; the region is reduced to its
          // short text, and a missing date becomes 0.
          JSONObject jsonObjectRD = jsonArrayReleaseDates.getJSONObject(r);

          releaseDate.region_text = RegionsHelper.getRegionShortText(RegionsHelper.getRegionFromIgdbJson(jsonObjectRD, "region"));
          releaseDate.release_date_string = JsonHelper.getString(jsonObjectRD, "human", null);
          releaseDate.release_date_in_milliseconds = JsonHelper.getLong(jsonObjectRD, "date", 0);
        }
      }

      // Cover
      JSONObject jsonObjectCover = JsonHelper.getObject(jsonObject, "cover");
      if(jsonObjectCover != null) {
        result.cover_url = JsonHelper.getString(jsonObjectCover, "url", null);
        result.cover_cloudinary_id = JsonHelper.getString(jsonObjectCover, "cloudinary_id", null);
      }

      return result;
    } else
      return null;
  }

  private Game convertGameResultToGame(DetailGameResult source, Game game) {
    game.igdb_id = source.id;
    game.name = source.name;
    // first_release_date is 0 when the field was absent and is still passed through
    // IgdbHelper.convertIgdbDateToDate.
    game.release_date = IgdbHelper.convertIgdbDateToDate(source.first_release_date);

    // With a storyline, it becomes the short description and summary fills description; without
    // one, summary becomes the short description and description keeps its earlier value.
    if(!App.h.isNullOrEmpty(source.storyline)) {
      game.description_short = source.storyline;
      game.description = source.summary;
    } else {
      game.description_short = source.summary;
    }

    // The answer's entries replace the game's stored links, so each stands once.
    game.developers = App.db.getDevelopersByGameId(game.id);
    // The list loaded for game.id is emptied in place and refilled, so an empty developers array
    // in the response leaves the game with none.
    game.developers.clear();
    for (DetailGameCompanyResult cp : source.developers) {
      game.developers.add(IgdbHelper.getDeveloper(cp));
    }

    game.publishers = App.db.getPublishersByGameId(game.id);
    // Same load, clear and refill order as developers.
    game.publishers.clear();
    for (DetailGameCompanyResult cp : source.publishers) {
      game.publishers.add(IgdbHelper.getPublisher(cp));
    }

    // Thumb and small share the list-size URL; medium and large use the detail and full variants.
    game.image_url_thumb = source.getUrlForList();
    game.image_url_small = source.getUrlForList();
    game.image_url_medium = source.getUrlForDetail();
    game.image_url_large = source.getUrlForFull();

    game.genres = App.db.getGenresByGameId(game.id);
    // Genres and franchises follow the same load, clear and refill order, so their contents come
    // only from the response.
    game.genres.clear();
    for (DetailGameNameResult gn : source.genres) {
      game.genres.add(IgdbHelper.getGenre(gn));
    }

    game.franchises = App.db.getFranchisesByGameId(game.id);
    game.franchises.clear();
    for (DetailGameNameResult fr : source.franchises) {
      game.franchises.add(IgdbHelper.getFranchise(fr));
    }

    return game;
  }
  //endregion Methods
}
