/*
 * Fetches full details for one game picked from a search list and turns them into a local Game,
 * doing the network work off the UI thread. doInBackground calls getGame, which builds the request
 * URL, waits on a Volley future, parses the response into a DetailGameResult and converts it. The
 * conversion resolves developers, publishers, genres, franchises and platform against App.db
 * before creating new objects. When the converted game has no platform but the list entry names
 * exactly one, doInBackground looks that platform up and chooses a release date for it. The
 * OnAction callbacks run pre before the work and onSuccess or onFail after it.
 */
package com.cylavio.world.Modules.SearchModule.AsyncTasks;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.JsonHelper;
import com.cylavio.world.Modules.SearchModule.Enumerations.Regions;
import com.cylavio.world.Modules.SearchModule.Enumerations.RegionsHelper;
import com.cylavio.world.Modules.SearchModule.IgdbHelper;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail.DetailGameCompanyResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail.DetailGameNameResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail.DetailGameReleaseDateResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail.DetailGameResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGamePlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResults;
import com.cylavio.world.Modules.SearchModule.VolleyRequests.IgdbStringVolleyRequest;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Data.Publisher;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadAsGameAsyncTask extends AsyncTask<Void, Void, DownloadAsGameAsyncTask.Result> {
	public static String CLASS_NAME = "DownloadAsGameAsyncTask";

	/**
	 * Receives pre, onSuccess and onFail; each is called without a null check, so it must be set.
	 */
	private final OnAction onAction;
	private final Activity activity;
	/**
	 * The chosen search entry; its game_id, clevergamer_id, barcode and platforms drive the whole
	 * lookup.
	 */
	private final ListGameResult gameResult;

	/**
	 * Blocks the calling thread for up to 10 seconds waiting on the response, so it must run off
	 * the main thread, as doInBackground does. Every interrupt, network, timeout or parse failure
	 * is logged and returned as a Result with the same retry message, which makes isSuccess false;
	 * the barcode is copied onto the game unchanged.
	 */
	public static Result getGame(final int igdbId, final String clevergamerId, String barcode) {
		try {
			RequestFuture<String> future = RequestFuture.newFuture();
			IgdbStringVolleyRequest request = new IgdbStringVolleyRequest(
					getUrl(igdbId, clevergamerId), null, future, future);
			// The future is both the success and the error listener, so a Volley error surfaces
			// from future.get as an ExecutionException.
			App.requestQueue.add(request);

			// Only the first element of the response array is read. An empty array throws a
			// JSONException with "No result found", so it is reported as a failure.
			DetailGameResult result = parseJsonToResult(future.get(10, TimeUnit.SECONDS));

			Result output = new Result();
			output.game = convertGameResultToGame(result, barcode);
			output.game_result = result;
			return output;
		} catch (InterruptedException e) {
			App.h.logException(CLASS_NAME, e);
			return new Result("Something went wrong fetching the data. Try again.");
		} catch (ExecutionException e) {
			App.h.logException(CLASS_NAME, e);
			return new Result("Something went wrong fetching the data. Try again.");
		} catch (JSONException e) {
			App.h.logException(CLASS_NAME, e);
			return new Result("Something went wrong fetching the data. Try again.");
		} catch (TimeoutException e) {
			App.h.logException(CLASS_NAME, e);
			return new Result("Something went wrong fetching the data. Try again.");
		}
	}

	public DownloadAsGameAsyncTask(Activity activity, ListGameResult gameResult, OnAction onAction) {
		this.activity = activity;
		this.onAction = onAction;
		this.gameResult = gameResult;
	}

	@Override
	protected Result doInBackground(Void... params) {
		// A cancelled task returns an empty Result, whose null errorMessage counts as success but
		// whose game is null; AsyncTask calls onCancelled rather than onPostExecute in that case.
		if (isCancelled())
			return new Result();
		Result result = getGame(gameResult.game_id, gameResult.clevergamer_id, gameResult.barcode);
		//sort out platform
		if (result.game != null && result.game.platform == null
				&& gameResult.platforms != null && gameResult.platforms.size() == 1) {
			ListGamePlatformResult pr = gameResult.platforms.get(0);
			// getPlatform may create and save a new Platform record here.
			result.game.platform = getPlatform(pr.id);
			if (result.game.platform != null) {
				//get release date from platform
				Regions myRegion = RegionsHelper.getRegionFromMgcRegionId(AppSettings.getInt("MY_REGION", 0));

				int platformId = result.game.platform.igdb_id;
				Date release_date_1 = null;
				Date release_date_2 = null;
				Date release_date_3 = null;
				Date release_date_4 = null;
				// Entries for this platform are sorted into buckets by region preference, while
				// release_date_4 is overwritten by each entry for any other platform and ends as
				// the last one seen.
				for (DetailGameReleaseDateResult rdr : result.game_result.release_dates) {
					if (rdr.platform_id == platformId) {
						if (rdr.region == myRegion) {
							if (release_date_1 == null)
								release_date_1 = IgdbHelper.convertIgdbDateToDate(rdr.release_date_in_milliseconds);
						} else if (rdr.region == Regions.Worldwide) {
							if (release_date_2 == null)
								release_date_2 = IgdbHelper.convertIgdbDateToDate(rdr.release_date_in_milliseconds);
						} else {
							if (release_date_3 == null)
								release_date_3 = IgdbHelper.convertIgdbDateToDate(rdr.release_date_in_milliseconds);
						}
					} else {
						release_date_4 = IgdbHelper.convertIgdbDateToDate(rdr.release_date_in_milliseconds);
					}
				}
				if (release_date_1 != null) { //if we have my region date, use this one
					result.game.release_date = release_date_1;
				} else if (release_date_2 != null) { //else use worldwide release date
					result.game.release_date = release_date_2;
				} else if (release_date_3 != null) { //else use third party date
					result.game.release_date = release_date_3;
				} else if (result.game.release_date != null) { //else use the last date of another platform
					result.game.release_date = release_date_4;
				}
			} else {
				// The platform is unknown to both App.db and PlatformResults, so the list entry's
				// own date for it is used instead.
				result.game.release_date = IgdbHelper.convertIgdbDateToDate(pr.release_date_in_milliseconds);
			}
		}
		return result;
	}

	/**
	 * Items with a positive IGDB id are fetched through the server's IGDB proxy. Others, such as
	 * Games With Gold entries whose igdbid defaulted to 0, use the app's own game endpoint with
	 * clevergamerId.
	 */
	private static String getUrl(int igdbId, String clevergamerId) {
		String url;
		if (igdbId > 0) {
			String filter = "games/" + igdbId
					+ "?fields=id,name,url,created_at,updated_at,summary,storyline,developers.name,developers.website,"
					+ "developers.country,developers.logo,developers.description,"
					+ "publishers.name,publishers.website,publishers.country,publishers.logo,publishers.description,"
					+ "category,game_modes,genres,first_release_date,release_dates,cover&expand=developers,publishers,game_modes,genres";

			// Uri.encode escapes the whole filter, including its ?, = and & characters, so it
			// travels as the single options parameter instead of splitting into separate query
			// parameters.
			url = App.h.getBaseApiUrl() + "api/data/igdb?options=" + Uri.encode(filter);
			App.h.logDebug(CLASS_NAME, "getUrl", url);
		} else {
			// clevergamerId is inserted as is; String.format renders a null id as the text null.
			url = String.format(App.h.getBaseApiUrl() + "api/data/game/%s", clevergamerId);
		}
		return url;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		onAction.pre();
	}

	@Override
	protected void onPostExecute(final Result result) {
		super.onPostExecute(result);

		// Routing depends on errorMessage alone, which only getGame's catch blocks set.
		if (result.isSuccess()) {
			onAction.onSuccess(result);

		} else {
			onAction.onFail(result.errorMessage);
		}
	}

	public interface OnAction {
		void pre();

		void onSuccess(Result result);

		void onFail(String errorMessage);
	}

	/**
	 * Carries either an errorMessage or the converted game plus the parsed detail it came from;
	 * game_result is kept so doInBackground can reread the release dates.
	 */
	public static class Result {
		public String errorMessage;
		public Game game;
		public DetailGameResult game_result;

		public Result() {

		}

		public Result(String errorMessage) {
			this.errorMessage = errorMessage;
		}

		/**
		 * Null or empty errorMessage means success.
		 */
		public boolean isSuccess() {
			return App.h.isNullOrEmpty(errorMessage);
		}
	}

	//region Api Methods
	private static DetailGameResult parseJsonToResult(String response) throws JSONException {
		// Absent fields fall back to 0 or null through JsonHelper. A nested array entry that is
		// not a JSON object throws JSONException, which getGame reports as a failure.
		JSONArray items = new JSONArray(response);

		if (items.length() > 0) {
			JSONObject item = items.getJSONObject(0);

			DetailGameResult d = new DetailGameResult();
			d.id = JsonHelper.getInt(item, "id", 0);
			d.name = JsonHelper.getString(item, "name", null);
			d.url = JsonHelper.getString(item, "url", null);
			d.created_at = JsonHelper.getLong(item, "created_at", 0);
			d.updated_at = JsonHelper.getLong(item, "updated_at", 0);
			d.summary = JsonHelper.getString(item, "summary", null);
			d.storyline = JsonHelper.getString(item, "storyline", null);

			//developers
			JSONArray ars = JsonHelper.getArray(item, "developers");
			// The loops require each array entry to be an object with id and name, matching the
			// expand list in getUrl's filter.
			if (ars != null) {
				for (int i = 0; i < ars.length(); i++) {
					JSONObject subItem = ars.getJSONObject(i);
					DetailGameCompanyResult sr = new DetailGameCompanyResult();
					d.developers.add(sr);
					sr.id = JsonHelper.getInt(subItem, "id", 0);
					sr.name = JsonHelper.getString(subItem, "name", null);
					sr.website = JsonHelper.getString(subItem, "website", null);
					sr.country = JsonHelper.getString(subItem, "country", null);
					sr.description = JsonHelper.getString(subItem, "description", null);

					JSONObject logo = JsonHelper.getObject(subItem, "logo");
					// Logo is optional; without it both logo fields stay unset.
					if (logo != null) {
						sr.logo_url = JsonHelper.getString(logo, "url", null);
						sr.logo_cloudinary_id = JsonHelper.getString(logo, "cloudinary_id", null);
					}
				}
			}

			//publishers
			ars = JsonHelper.getArray(item, "publishers");
			if (ars != null) {
				for (int i = 0; i < ars.length(); i++) {
					JSONObject subItem = ars.getJSONObject(i);
					DetailGameCompanyResult sr = new DetailGameCompanyResult();
					d.publishers.add(sr);
					sr.id = JsonHelper.getInt(subItem, "id", 0);
					sr.name = JsonHelper.getString(subItem, "name", null);
					sr.website = JsonHelper.getString(subItem, "website", null);
					sr.country = JsonHelper.getString(subItem, "country", null);
					sr.description = JsonHelper.getString(subItem, "description", null);

					JSONObject logo = JsonHelper.getObject(subItem, "logo");
					if (logo != null) {
						sr.logo_url = JsonHelper.getString(logo, "url", null);
						sr.logo_cloudinary_id = JsonHelper.getString(logo, "cloudinary_id", null);
					}
				}
			}

			d.category = JsonHelper.getInt(item, "category", 0);

			//game modes
			ars = JsonHelper.getArray(item, "game_modes");
			if (ars != null) {
				for (int i = 0; i < ars.length(); i++) {
					JSONObject subItem = ars.getJSONObject(i);

					d.game_modes.add(new DetailGameNameResult(JsonHelper.getInt(subItem, "id", 0),
							JsonHelper.getString(subItem, "name", null)));
				}
			}

			//genres
			ars = JsonHelper.getArray(item, "genres");
			if (ars != null) {
				for (int i = 0; i < ars.length(); i++) {
					JSONObject subItem = ars.getJSONObject(i);

					d.genres.add(new DetailGameNameResult(JsonHelper.getInt(subItem, "id", 0),
							JsonHelper.getString(subItem, "name", null)));
				}
			}

			//franchises
			ars = JsonHelper.getArray(item, "franchises");
			if (ars != null) {
				for (int i = 0; i < ars.length(); i++) {
					JSONObject subItem = ars.getJSONObject(i);

					d.franchises.add(new DetailGameNameResult(JsonHelper.getInt(subItem, "id", 0),
							JsonHelper.getString(subItem, "name", null)));
				}
			}

			d.first_release_date = JsonHelper.getLong(item, "first_release_date", 0);

			//release dates
			ars = JsonHelper.getArray(item, "release_dates");
			if (ars != null) {
				for (int i = 0; i < ars.length(); i++) {
					DetailGameReleaseDateResult rd = new DetailGameReleaseDateResult();
					d.release_dates.add(rd);
					JSONObject subItem = ars.getJSONObject(i);
					// The region value is mapped to a Regions entry and a short label; a missing
					// platform becomes 0.
					rd.region = RegionsHelper.getRegionFromIgdbJson(subItem, "region");
					rd.region_text = RegionsHelper.getRegionShortText(rd.region);
					rd.release_date_string = JsonHelper.getString(subItem, "human", null);
					rd.release_date_in_milliseconds = JsonHelper.getLong(subItem, "date", 0);
					rd.platform_id = JsonHelper.getInt(subItem, "platform", 0);
				}
			}

			//cover
			JSONObject jo = JsonHelper.getObject(item, "cover");
			if (jo != null) {
				d.cover_url = JsonHelper.getString(jo, "url", null);
				d.cover_cloudinary_id = JsonHelper.getString(jo, "cloudinary_id", null);
			}

			return d;
		}
		throw new JSONException("No result found");
	}
	//endregion

	//region Object conversion
	private static Game convertGameResultToGame(DetailGameResult gr, String barcode) {
		// Copies the basic fields, resolves related records through the get helpers, and derives
		// the release date and the platform from the release-date list. The region comes from the
		// MY_REGION setting, defaulting to 0.
		Game game = new Game();
		game.barcode = barcode;
		game.igdb_id = gr.id;
		game.name = gr.name;

		//summary
		if (!App.h.isNullOrEmpty(gr.storyline)) {
			// A storyline over 500 characters is cut to 500 plus " ..." for the short text and
			// joined with the summary for the long one; a 620-character storyline gives a
			// 504-character description_short. A shorter storyline becomes the short text, with
			// the summary as the description.
			if (gr.storyline.length() > 500) {
				game.description_short = gr.storyline.substring(0, 500) + " ...";
				game.description = gr.storyline + "\n\n" + gr.summary;
			} else {
				game.description_short = gr.storyline;
				game.description = gr.summary;
			}
		} else if (!App.h.isNullOrEmpty(gr.summary)) {
			// With only a summary, a long one is truncated the same way and kept whole as
			// description. A summary of 500 characters or fewer fills description_short only,
			// leaving description as Game sets it.
			if (gr.summary.length() > 500) {
				game.description_short = gr.summary.substring(0, 500) + " ...";
				game.description = gr.summary;
			} else {
				game.description_short = gr.summary;
			}
		}

		//developers
		for (DetailGameCompanyResult dr : gr.developers) {
			// Companies with a null or empty name are skipped.
			if (!App.h.isNullOrEmpty(dr.name))
				game.developers.add(getDeveloper(dr));
		}

		//publishers
		for (DetailGameCompanyResult pr : gr.publishers) {
			if (!App.h.isNullOrEmpty(pr.name))
				game.publishers.add(getPublisher(pr));
		}

		//image
		game.image_url_thumb = gr.getUrlForList();
		// Both thumb and small use the list-size cover URL.
		game.image_url_small = gr.getUrlForList();
		game.image_url_medium = gr.getUrlForDetail();
		game.image_url_large = gr.getUrlForFull();

		// The stored region both tags the game and selects which region's release date
		// getReleaseDate prefers.
		game.region_id = AppSettings.getInt("MY_REGION", 0);

		//genres
		for (DetailGameNameResult nr : gr.genres) {
			// Genres and franchises are added without the name check used for companies.
			game.genres.add(getGenre(nr));
		}

		//franchises
		for (DetailGameNameResult nr : gr.franchises) {
			game.franchises.add(getFranchise(nr));
		}

		//release dates
		game.release_date = getReleaseDate(gr.release_dates, RegionsHelper.getRegionFromMgcRegionId(game.region_id));

		//platform
		game.platform = getPlatform(gr.release_dates);
		return game;
	}

	/**
	 * Looks up by IGDB id, then by name. A name match gets the IGDB id set on the returned object,
	 * which is not saved here. A miss builds a new unsaved Developer whose thumb equals its small
	 * image.
	 */
	private static Developer getDeveloper(DetailGameCompanyResult gcr) {
		Developer d = App.db.getDeveloperByIgdbId(gcr.id);
		if (d != null)
			return d;
		d = App.db.getDeveloperByName(gcr.name);
		if (d != null) {
			d.igdb_id = gcr.id;
			return d;
		}

		d = new Developer();
		d.igdb_id = gcr.id;
		d.name = gcr.name;
		d.location_country = gcr.country;
		d.description = gcr.description;
		d.image_url_large = gcr.getUrlForFull();
		d.image_url_medium = gcr.getUrlForDetail();
		d.image_url_small = gcr.getUrlForList();
		d.image_url_thumb = d.image_url_small;
		return d;
	}

	/**
	 * Same lookup order and fallback as getDeveloper, for publishers.
	 */
	private static Publisher getPublisher(DetailGameCompanyResult gcr) {
		Publisher p = App.db.getPublisherByIgdbId(gcr.id);
		if (p != null)
			return p;
		p = App.db.getPublisherByName(gcr.name);
		if (p != null) {
			p.igdb_id = gcr.id;
			return p;
		}

		p = new Publisher();
		p.igdb_id = gcr.id;
		p.name = gcr.name;
		p.location_country = gcr.country;
		p.description = gcr.description;
		p.image_url_large = gcr.getUrlForFull();
		p.image_url_medium = gcr.getUrlForDetail();
		p.image_url_small = gcr.getUrlForList();
		p.image_url_thumb = p.image_url_small;
		return p;
	}

	/**
	 * IGDB id first, then name, else a new unsaved Genre.
	 */
	private static Genre getGenre(DetailGameNameResult nr) {
		Genre g = App.db.getGenreByIgdbId(nr.id);
		if (g != null)
			return g;
		g = App.db.getGenreByName(nr.name);
		if (g != null) {
			g.igdb_id = nr.id;
			return g;
		}

		g = new Genre();
		g.igdb_id = nr.id;
		g.name = nr.name;
		return g;
	}

	/**
	 * Works like getGenre, but the IGDB id is written to gb_id on a name match and on creation.
	 */
	private static Franchise getFranchise(DetailGameNameResult nr) {
		Franchise f = App.db.getFranchiseByIgdbId(nr.id);
		if (f != null)
			return f;
		f = App.db.getFranchiseByName(nr.name);
		if (f != null) {
			f.gb_id = nr.id;
			return f;
		}

		f = new Franchise();
		f.gb_id = nr.id;
		f.name = nr.name;
		return f;
	}

	/**
	 * Returns the earliest date for the given region if there is one, else the earliest overall.
	 * With my region at 200 and 150 and another region at 100, it yields 150; with no entries for
	 * my region it yields 100; an empty list yields null.
	 */
	private static Date getReleaseDate(List<DetailGameReleaseDateResult> result, Regions region) {
		long region_release_date = 0;
		long released = 0;

		for (DetailGameReleaseDateResult rd : result) {
			// A stored 0 counts as unset, so the next entry replaces it.
			if (released == 0 || rd.release_date_in_milliseconds < released)
				released = rd.release_date_in_milliseconds;

			if (rd.region == region) {
				if (region_release_date == 0 || rd.release_date_in_milliseconds < region_release_date)
					region_release_date = rd.release_date_in_milliseconds;
			}
		}

		if (region_release_date > 0) {
			return IgdbHelper.convertIgdbDateToDate(region_release_date);
		} else if (released > 0) {
			return IgdbHelper.convertIgdbDateToDate(released);
		}
		return null;
	}

	/**
	 * platform_id becomes -1 on the first mismatch, and the outer check then ignores the rest. [6,
	 * 6] gives 6; [6, 48, 6] gives -1 and so null; an empty list stays 0 and gives null.
	 */
	private static Platform getPlatform(List<DetailGameReleaseDateResult> result) {
		// a platform is only returned when all release dates share the same one
		int platform_id = 0;
		for (DetailGameReleaseDateResult sr : result) {
			if (platform_id >= 0) {
				if (platform_id > 0 && platform_id != sr.platform_id)
					platform_id = -1;
				else
					platform_id = sr.platform_id;
			}
		}
		if (platform_id > 0)
			return getPlatform(platform_id);

		return null;
	}

	/**
	 * Searches App.db by IGDB id, then the PlatformResults catalog for a name, then App.db by that
	 * name. An id of 0, or one absent from the catalog, returns null.
	 */
	private static Platform getPlatform(int platformId) {
		if (platformId == 0)
			return null;

		//find or create platform
		Platform p = App.db.getPlatformByIgdbId(platformId);
		if (p != null)
			return p;

		PlatformResult source = PlatformResults.getInstance().getById(platformId);
		if (source == null)
			return null;

		p = App.db.getPlatformByName(source.name);
		if (p != null){
			p.igdb_id = platformId;
			return p;
		}

		// Unlike the other helpers, a new platform is filled from the catalog entry and saved at
		// once with SaveOptions.PostEvents.
		p = new Platform();
		p.igdb_id = platformId;
		p.name = source.name;
		if (source != null)
			IgdbHelper.updatePlatform(source, p);

		App.db.save(p, SaveOptions.PostEvents);
		return p;
	}
	//endregion
}
