/*
 * Drives the exchange of game data with clevergamer.net: it checks the server before a first link,
 * turns game lists into JSON, and posts uploads, shares and deletions. The UI-facing paths run
 * network work on a new Thread behind a screen-blocking dialog that is dismissed in finally.
 * Dialogs and toasts are posted back with runOnUiThread. The post helpers return small result
 * objects that the share and upload paths inspect. The private key, user details and post-share
 * behaviour come from AppSettings.
 */
package com.cylavio.world.Modules.CloudShareModule;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.JsonWriter;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.JsonHelper;
import com.cylavio.world.Modules.CloudShareModule.Dialogs.CloudShareDialog;
import com.cylavio.world.Modules.CloudShareModule.Dialogs.CloudShareDoneDialog;
import com.cylavio.world.Modules.CloudShareModule.Objects.CloudShare;
import com.cylavio.world.Modules.CloudShareModule.Objects.CloudShareCollection;
import com.cylavio.world.Modules.CloudShareModule.Objects.CloudShareCollectionGame;
import com.cylavio.world.Modules.CloudShareModule.Objects.CloudShareOptions;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IStringAction;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IVoidAction;
import com.cylavio.world.Modules.Common.WebHelper;
import com.cylavio.world.Objects.Volley.StringVolleyRequest;
import com.cylavio.world._common.Helper;
import com.cylavio.world._common.Objects.Stopwatch;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudShareHelper
{
	/**
	 * Asks the server how many games it holds for the stored private key and calls ok only when
	 * that count is exactly zero; other outcomes go through error. A missing key shows a toast and
	 * returns with neither callback run. The answer arrives asynchronously on the Volley
	 * listeners.
	 */
	public static void canDoInitialUpload(final IVoidAction ok, final IStringAction error)
	{
		if (App.h.isNetworkAvailable() == false) //check network
		{
			error.execute("No internet");
			return;
		}

		String privateKey = AppSettings.getPref("CLEVER_GAMER_PRIVATE_KEY", null);
		String url = WebHelper.getShareGamesCountUrl(privateKey);

		if (App.h.isNullOrEmpty(privateKey))
		{
			App.h.showToast("PrivateKey is required.", Toast.LENGTH_LONG);
			return;
		}

		Response.Listener<String> successListener = new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				try
				{
					if (App.h.isNullOrEmpty(response))
						error.execute("Invalid response from clevergamer.net.\n\nPlease try again later.");
					else
					{
						// A body of "0" runs ok, "3" reports games already on the server, "-1"
						// counts as invalid, and a non-numeric body throws NumberFormatException,
						// which the catch turns into an "Unknown error" message.
						int count = Integer.parseInt(response);
						if (count == 0)
							ok.execute();
						else if (count > 0)
							error.execute("Games already found on server. Can only initialize link when no games are found on the server. Log in on clevergamer.net to remove the games on the server.");
						else
							error.execute("Invalid response from clevergamer.net.\n\nPlease try again later.");
					}
				}
				catch (Exception e)
				{
					error.execute("Unknown error\n\n" + e.getMessage());
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error2)
			{
				error.execute("Unknown error\n\n" + error2);
			}
		};

		StringVolleyRequest req = new StringVolleyRequest(url, null, successListener, errorListener);

		App.requestQueue.add(req);
	}

	/**
	 * Serializes the list as a JSON array with one object per game, each filled by writeJson; an
	 * empty list yields "[]" and an IOException yields null. The elapsed time is logged in finally
	 * either way.
	 */
	public static String convertToJsonString(final List<CloudShareCollectionGame> shareToCloud)
	{
		Stopwatch stopwatch = new Stopwatch();

		StringWriter stringWriter = new StringWriter();
		BufferedWriter bufferedWriter = new BufferedWriter(stringWriter);
		String jsonString = null;

		try
		{
			JsonWriter jsonWriter = new JsonWriter(bufferedWriter);
			jsonWriter.beginArray();

			for (CloudShareCollectionGame game : shareToCloud)
			{
				jsonWriter.beginObject();
				game.writeJson(jsonWriter);
				jsonWriter.endObject();
			}

			jsonWriter.endArray();
			// The BufferedWriter holds output until flushed, so reading the StringWriter earlier
			// would give a partial or empty string.
			bufferedWriter.flush();
			jsonString = stringWriter.toString();
			stringWriter.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			stopwatch.logTime("CloudShareHelper.convertToJsonString");
		}

		return jsonString;
	}

	/**
	 * Returns false when no network is up, or when the wifi-only setting is on and wifi is
	 * unavailable; with that setting off, any network is enough.
	 */
	public static boolean isUploadAllowed()
	{
		if (App.h.isNetworkAvailable() == false) //check network
		{
			App.h.logDebug("CloudShareHelper", "No network available");
			return false;
		}

		if (AppSettings.getBoolean("CLEVER_GAMER_AUTO_UPLOAD_ON_WIFI_ONLY", false) && App.h.isWiFiAvailable() == false)
		{
			App.h.logDebug("CloudShareHelper", "Only allowed on WiFi and no WiFi");
			return false;
		}

		return true;
	}

	/**
	 * Posts a full collection upload and returns the userId from the reply, or null when there is
	 * no reply or the reply lacks userId.
	 */
	public static CloudShareResponse postToWeb(String json)
	{
		JSONObject response = WebHelper.postCloudShareGames(json);

		App.h.logDebug("postToWeb", "response: " + response);

		if (response != null)
		{
			try
			{
				CloudShareResponse csResponse = new CloudShareResponse();
				csResponse.userId = response.getString("userId");
				return csResponse;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Never returns null: a missing reply becomes errorMessage "Invalid response", otherwise url
	 * and errorMessage are copied from the reply, so success rests only on errorMessage staying
	 * empty.
	 */
	public static ClevergamerShareResult postToWebForSharing(String privateKey, String json)
	{
		ClevergamerShareResult result = new ClevergamerShareResult();
		JSONObject response = WebHelper.postShareGame(privateKey, json);

		if (response != null)
		{
			App.h.logDebug("postToWebForSharing", "response: " + response.toString());
			try
			{
				result.url = JsonHelper.getString(response, "url", null, false);
				result.errorMessage = JsonHelper.getString(response, "errorMessage", null, false);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			result.errorMessage = "Invalid response";
		}

		return result;
	}

	public static void shareGame(final Activity activity, final String privateKey, final CloudShareOptions options, final String title, final int mgcId)
	{
		shareGame(activity, privateKey, options, title, mgcId, true);
	}
	public static void shareGame(final Activity activity, final String privateKey, final CloudShareOptions options,
								 final String title, final int mgcId, boolean showScreenBlockingProgressDialog)
	{
		// The dialog is created only when requested and an Activity exists, so pd may be null and
		// finally checks it.
		final Dialog pd = showScreenBlockingProgressDialog && activity != null
				? App.h.showScreenBlockingDialog(activity, "Sharing ...", "Sharing to clevergamer.net.", "Be patient")
				: null;

		final Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// The database read and the post both run on this worker thread, keeping
					// network traffic off the calling thread.
					String json = App.db.getGameDataToShare(options, mgcId).getAsJsonString();
					final ClevergamerShareResult result = postToWebForSharing(privateKey, json);
					App.trackEvent("clevergamer.net", "shareGame", title + ". Success: " + result.isSuccess());
					if (result.isSuccess())
					{
						if (activity != null)
						{
							// Setting 0 opens the url at once, 1 first asks in a confirmation
							// dialog posted to the UI thread, and any other value does nothing
							// after success.
							int postAction = AppSettings.getInt("CLEVER_GAMER_POST_SHARE_ACTION", 0);
							if (postAction == 0)
							{
								App.h.openExternalBrowser(activity, result.url);
							}
							else if (postAction == 1)
							{
								activity.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										App.h.showConfirmationDialog(activity, "Open url?", "Open your game on clevergamer.net?", "Open Url", "No",
												new Helper.OnActionConfirmation()
												{
													@Override
													public void onYes(DialogInterface dialog)
													{
														App.h.openExternalBrowser(activity, result.url);
													}

													@Override
													public void onNo()
													{
													}
												});
									}
								});
							}
						}
					}
					else if (activity != null)
					{
						activity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								App.h.showToast("Failed: " + result.errorMessage, Toast.LENGTH_LONG);
							}
						});
					}
				}
				catch (final Exception e)
				{
					e.printStackTrace();
					if (activity != null)
					{
						activity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								App.h.showToast("Failed: " + e.getMessage(), Toast.LENGTH_LONG);
							}
						});
					}
				}
				finally
				{
					if (pd != null)
						pd.dismiss();
				}
			}
		});

		thread.start();
	}

	/**
	 * Blocking variant that does the work on the calling thread: returns true only when the server
	 * reported no error, and turns any exception into false after printing it.
	 */
	public static boolean shareGame(final String privateKey, final CloudShareOptions options, final int mgcId)
	{
		try
		{
			String json = App.db.getGameDataToShare(options, mgcId).getAsJsonString();
			final ClevergamerShareResult result = postToWebForSharing(privateKey, json);
			App.trackEvent("clevergamer.net", "shareGame", ". Success: " + result.isSuccess());
			if (result.isSuccess())
			{
				App.h.logDebug("", "Upload success: ");
				return true;
			}
			else
			{
				App.h.logDebug("", "Upload failed: " + result.errorMessage);
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Sends a minimal record carrying only mgc_id and is_deleted = true through the same share
	 * endpoint, with the same true/false contract as the blocking shareGame; options is not read
	 * here.
	 */
	public static boolean shareGameDeletion(final String privateKey, final CloudShareOptions options, final int mgc_id)
	{
		try
		{
			CloudShareCollectionGame game = new CloudShareCollectionGame();
			game.mgc_id = mgc_id;
			game.is_deleted = true;
			String json = game.getAsJsonString();
			final ClevergamerShareResult result = postToWebForSharing(privateKey, json);
			App.trackEvent("clevergamer.net", "shareGame", ". Success: " + result.isSuccess());
			if (result.isSuccess())
			{
				App.h.logDebug("", "Upload success: ");
				return true;
			}
			else
			{
				App.h.logDebug("", "Upload failed: " + result.errorMessage);
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Launches a cloud sync only when the upload queue has items, so an empty queue means nothing
	 * happens.
	 */
	public static void startSyncIfNeeded()
	{
		if (App.db.hasCloudUploadQueueItems())
		{
			App.db.launchCloudSync();
		}
	}

	/**
	 * Shows the share dialog prefilled from the stored email, name and user id; the upload runs
	 * only when the dialog fires onShareAction.
	 */
	public static void uploadGames(final Activity activity)
	{
		final CloudShareDialog bsd = new CloudShareDialog();
		final CloudShare share = new CloudShare();

		share.userInfo.email = AppSettings.getString("EMAIL", null);
		share.userInfo.name = AppSettings.getString("NAME", null);
		share.userInfo.user_id = AppSettings.getString("USER_ID", null);

		// Both hold the same userInfo object, so changes the dialog makes to its fields show up in
		// share.userInfo and get saved and uploaded below.
		bsd.userInfo = share.userInfo;

		bsd.onShareAction = new IVoidAction()
		{
			@Override
			public void execute()
			{
				final Dialog pd = App.h.showScreenBlockingDialog(activity, "Sharing ...", "Packaging & uploading your games to clevergamer.net.", "Be patient");

				Thread thread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// Stored before the upload, so the entered name and email persist even
							// if the post later fails.
							AppSettings.setString("NAME", share.userInfo.name);
							AppSettings.setString("EMAIL", share.userInfo.email);

							List<CloudShareCollectionGame> shareToCloudList =
									App.db.getShareToCloud(bsd.options);

							// The fetched list is split by is_wish: owned games go to the "'s
							// games" collection and wishlist games to "'s games wishlist". With
							// both options off, no collection is added.
							if (bsd.options.shareCollection)
							{
								CloudShareCollection sc = new CloudShareCollection();
								sc.name = share.userInfo.name + "'s games";
								sc.games = App.h.getFiltered(shareToCloudList, s -> s.is_wish == false);
								share.collections.add(sc);
							}

							if (bsd.options.shareWishlist)
							{
								CloudShareCollection sc = new CloudShareCollection();
								sc.name = share.userInfo.name + "'s games wishlist";
								sc.games = App.h.getFiltered(shareToCloudList, s -> s.is_wish == true);
								share.collections.add(sc);
							}

							CloudShareResponse response = CloudShareHelper.postToWeb(share.getAsJsonString());

							App.h.logDebug("uploadGame", String.format("userId: %s / %s.", share.userInfo.user_id, response.userId));

							// The returned user id is stored only when it is non-empty, and the
							// done dialog appears only in that case.
							if (!App.h.isNullOrEmpty(response.userId))
							{
								AppSettings.setString("USER_ID", response.userId);

								activity.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										CloudShareDoneDialog csdd = new CloudShareDoneDialog();
										App.h.showDialog(activity, csdd);
									}
								});
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						finally
						{
							// Runs on every path, so dismiss is called even when packaging or
							// posting throws.
							pd.dismiss();
						}
					}
				});

				thread.start();
			}
		};
		App.h.showDialog(activity, bsd);
	}

	public static class CloudShareResponse
	{
		public String userId;
	}

	public static class ClevergamerShareResult
	{
		public String errorMessage;
		public String url;

		/**
		 * Success means no error text: an errorMessage of "Invalid response" gives false, while
		 * null or "" gives true.
		 */
		public boolean isSuccess()
		{
			return App.h.isNullOrEmpty(this.errorMessage);
		}
	}

}
