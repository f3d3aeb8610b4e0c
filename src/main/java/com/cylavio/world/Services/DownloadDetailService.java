/*
 * Fills in missing data for stored games, hardware, platforms, genres, franchises, developers and
 * publishers, and adds release dates, Metacritic scores, HowLongToBeat times and prices.
 * onStartCommand starts a DownloadDetailsTask unless a run is active. The task sets the static
 * isRunning flag and calls each update step over and over while the step returns true and
 * shouldContinue holds. It repeats the whole pass while details_downloaded is set. shouldContinue
 * stops the service, and so clears the flag and ends the loops, when the device is offline, Wi-Fi
 * is required but missing, or a backup or restore runs.
 */
package com.cylavio.world.Services;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.GameValueNow.GameValueNowHelper;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Import.GiantBomb.Objects.GBPlatform;
import com.cylavio.world.Import.GiantBomb.Objects.GBPlatforms;
import com.cylavio.world.Import.HowLongToBeat.HLTBHelper;
import com.cylavio.world.Import.HowLongToBeat.HowLongToBeatObjects.HLTBGameInfo;
import com.cylavio.world.Import.Metacritic.MCHelper;
import com.cylavio.world.Import.Metacritic.Objects.MCGameInfo;
import com.cylavio.world.Import.TheGamesDB.TGDBHelper;
import com.cylavio.world.NotificationHelper;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world.Objects.Volley.StringVolleyRequest;
import com.cylavio.world._common.Objects.Stopwatch;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadDetailService extends IntentService {


    private static final String CLASS_NAME = "DownloadDetailService";

    /**
     * Shared by all instances and read by other code through isRunning(). stopService clears it,
     * and shouldContinue returns it, so clearing it ends every step loop at its next item.
     */
    public static Boolean isRunning = false;
    private static Date started_on;
    /**
     * Set to true by any step that saved new data during a pass; the task's outer do-while repeats
     * the pass only while it is true.
     */
    private Boolean details_downloaded = false;
    /**
     * The task of the current run, kept so that cancelRunningTask can interrupt it.
     */
    private DownloadDetailsTask downloadDetailsTask = null;

    public DownloadDetailService() {
        super("DownloadDetailService");

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling with interruption makes a pending Thread.sleep in sleepForGB or isOnline
        // throw InterruptedException, which ends doInBackground.
        cancelRunningTask();
        stopService();

    }


    @Override
    protected void onHandleIntent(Intent intent) {

    }

    /**
     * Does not call the IntentService implementation, so the work runs in DownloadDetailsTask
     * rather than in onHandleIntent. A start during an active run is ignored.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (!isRunning()) {
            startDetailDownload();
        }

        // START_STICKY lets the system recreate the service after killing it, and that restart
        // comes back through this method.
        return Service.START_STICKY;
    }



    //region ## start, cancel, is online, stop ##

    private void cancelRunningTask() {
        // A task that has already finished is left alone; cancel(true) interrupts the worker
        // thread of a task that is still running.
        if (downloadDetailsTask != null && downloadDetailsTask.getStatus() != AsyncTask.Status.FINISHED){
            downloadDetailsTask.cancel(true);
        }
    }

    /**
     * wait for 2 minutes to see if the device is online again
     */
    private boolean isOnline() {
        if (App.h.isNetworkAvailable()) {
            return true;
        } else {
            try {
                // i is the number of seconds left, so the notification counts down from 120 to 1
                // while the network is polled once per second.
                for (int i = 120; i > 0; i--) {
                    if (App.h.isNetworkAvailable()) {
                        return true;
                    }

                    NotificationHelper.showNotification(this, "No internet connection.", String.format("Retrying once after %s seconds.", i));
                    Thread.sleep(1000);
                }
                // The network stayed away for all 120 checks, so the run ends here as well as
                // returning false. An interruption instead only logs and returns false.
                stopService();

            } catch (InterruptedException e) {
                App.h.logWarn(CLASS_NAME, "isOnline", e.toString());
            }
            return false;
        }
    }

    private boolean shouldContinue() {


        try {
            // Each failed condition calls stopService, which clears isRunning, and the return
            // value is read from that flag. One failed check is therefore enough to stop every
            // step.
            if (!isOnline()) {
                stopService();
            }
            // The Wi-Fi check applies only when download_details_only_on_wifi is on.
            if (App.h == null || (App.h.download_details_only_on_wifi && App.h.isWiFiAvailable() == false)) {
                stopService();
            }
            // isRunning() also turns false while a backup or restore runs, so such a run stops the
            // downloads.
            if (!isRunning()) {
                stopService();
            }
        } catch (Exception e) {
            // Any error during the checks stops the service and forces the flag to false, so the
            // caller's loops end. An error raised while stopping is swallowed.
            App.h.logException(CLASS_NAME, e);
            try {
                stopService();
                isRunning = false;
            } catch (Exception se) {
            }

        }

        return isRunning;
    }


    /**
     * make sure there are at least 1.5 seconds between two GiantBomb requests
     */
    private void sleepForGB(Stopwatch stopwatch) throws InterruptedException {
        // The stopwatch starts before the item's request, so only the rest of the 1.5 seconds is
        // slept. For example, a request that took 400 ms leads to 1100 ms of sleep, and one that
        // took 2000 ms gives a negative value and no sleep.
        long ms = 1500 - stopwatch.getEllapsedMilliseconds();
        if (ms > 0) {
            Thread.sleep(ms);
        }
    }

    private void startDetailDownload() {
        if (isRunning()) {
            return;
        }

        // Any unfinished earlier task is interrupted before it is replaced, so only one task holds
        // downloadDetailsTask.
        cancelRunningTask();

        downloadDetailsTask = new DownloadDetailsTask();
        // The thread pool executor lets this long task run without waiting behind other AsyncTasks
        // on the default serial executor.
        downloadDetailsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void stopService() {
        // The flag is cleared first so that a step still looping sees shouldContinue return false
        // at its next item.
        isRunning = false;
        stopForeground(true);
        stopSelf();
    }

    //endregion

    //region ## download async task ##

    private class DownloadDetailsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (!isRunning()) {
                try {

                    // The flag must be set before the loops, because shouldContinue returns it and
                    // would otherwise stop the run at once.
                    isRunning = true;
                    started_on = new Date();


                    // Each inner while calls its step again as long as the step returns true,
                    // which steps do when their query gave exactly 50 rows. Every new call runs a
                    // fresh query. The outer loop then runs all steps again while any of them
                    // saved data.
                    do {
                        details_downloaded = false;

                        while (shouldContinue() && updateGameDetails()) {
                        }
                        while (shouldContinue() && updateHardwareDetails()) {
                        }
                        while (shouldContinue() && updatePlatformDetails()) {
                        }
                        while (shouldContinue() && updateGenreDetails()) {
                        }
                        while (shouldContinue() && updateFranchiseDetails()) {
                        }
                        while (shouldContinue() && updateDeveloperDetails()) {
                        }
                        while (shouldContinue() && updatePublisherDetails()) {
                        }
                        while (shouldContinue() && updateReleaseDates()) {
                        }
                        // The Metacritic and HowLongToBeat steps run only when their settings are
                        // on, and the settings are read again before every call.
                        while (shouldContinue() && AppSettings.getBoolean("DOWNLOAD_MC", AppSettings.DOWNLOAD_MC_DEFAULT) && updateMetacriticScores()) {
                        }
                        while (shouldContinue() && AppSettings.getBoolean("DOWNLOAD_HLTB", AppSettings.DOWNLOAD_HLTB_DEFAULT) && updateHowLongToBeat()) {
                        }
                        while (shouldContinue() && updatePrices()) {
                        }

                    } while (details_downloaded);

                } catch (InterruptedException e) {
                    // Both catches only log. An interruption from cancel(true) ends the run here.
                    App.h.logException(CLASS_NAME, e);
                } catch (Exception e) {
                    App.h.logException(CLASS_NAME, e);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // AsyncTask calls this on the main thread only when the task was not cancelled; a
            // cancelled run is stopped through onDestroy instead.
            super.onPostExecute(aVoid);
            stopService();

        }
    }

    //endregion

    //region ## is running ##

    public boolean isRunning() {
        // Reports false while a backup or restore runs even if the flag is set, so starts are not
        // blocked then but shouldContinue stops the run.
        return (isRunning && !App.isBackupOrRestoreRunning);
    }

    //endregion

    //region ## update ##

    public boolean updateGameDetails() throws InterruptedException {
        // The flag is reset here and in updateHardwareDetails, so whether the pass repeats depends
        // only on this call and the steps after it.
        details_downloaded = false;
        List<Game> list = App.db.getAllNoDetailInfo(Game.class);
        for (Game game : list) {
            if (!shouldContinue()) {
                return false;
            }

            Stopwatch stopwatch = new Stopwatch();

            try {
                // Rows with no TheGamesDB id, no GiantBomb id and no detail URL are skipped, and
                // without the GiantBomb pause. A game with only a detail URL passes this check but
                // fails both branches below, so it takes the retry path.
                if (game.gb_id <= 0 && game.tgdb_id <= 0 && App.h.isNullOrEmpty(game.gb_api_detail_url)) {
                    continue;
                }

                NotificationHelper.showNotification(this, "Downloading game info", game.name);

                // TheGamesDB is tried first when the game has an id there; GiantBomb is used only
                // if that is missing or fails.
                if (game.tgdb_id > 0 && TGDBHelper.updateGameDetail(game)) {
                    details_downloaded = true;
                } else if (game.gb_id > 0 && GBHelper.updateGameDetail(game)) {
                    details_downloaded = true;
                } else {
                    //update retry
                    game.gb_download_retries += 1;
                    App.h.logDebug(CLASS_NAME, "updateGame", String.format("Game '%s' details downloaded failed (retries:%s)", game.name, game.gb_download_retries));
                    // The raised retry count is saved, so it stays on the row for later queries.
                    App.db.saveGame(game, SaveOptions.None);
                }

            } catch (Exception e) {
                // On an error the item is left unchanged, and the pause below still follows.
                App.h.logDebug(CLASS_NAME, e.toString());

            }

            sleepForGB(stopwatch);
        }

        // Returns true only for a list of exactly 50 rows, so the caller calls this step again.
        return (list.size() == 50);
    }

    public boolean updateReleaseDates() throws InterruptedException {
        // Without a MY_REGION setting this step does nothing and returns false.
        if (!AppSettings.hasSetting("MY_REGION")) {
            return false;
        }


        // Counts only the games a request was attempted for; the return value compares this count
        // instead of the list size.
        int count = 0;
        List<Game> list = App.db.getAllGameNoRegionApiUrl();
        for (Game game : list) {
            if (!shouldContinue()) {
                return false;
            }

            Stopwatch stopwatch = new Stopwatch();

            // The platform is reloaded before its GiantBomb id is read in the check below.
            App.db.refresh(game.platform);
            // Needs a GiantBomb id for the game and, if the game has a platform, for that platform
            // too. Other games are neither counted nor paused for.
            if (game.gb_id > 0 && (!game.hasPlatform() || game.platform.gb_id > 0)) {
                count++;
                NotificationHelper.showNotification(this, "Downloading release date info", game.name);

                try {

                    if (GBHelper.updateReleaseDate(game)) {
                        details_downloaded = true;
                    } else {
                        game.release_gb_download_retries += 1;
                        App.h.logDebug(CLASS_NAME, "updateReleaseDates", String.format("Game Release Info '%s' downloaded failed (retries:%s)", game.name, game.release_gb_download_retries));
                        App.db.save(game, SaveOptions.None);
                    }
                } catch (Exception e) {
                    App.h.logDebug(CLASS_NAME, e.toString());
                    // A request that threw is taken back out of the count. For example, 50 rows
                    // where 3 fail this way give 47, and the step is not repeated.
                    count--;
                }

                sleepForGB(stopwatch);
            }

        }

        return (count == 50);
    }

    public boolean updateHardwareDetails() throws InterruptedException {
        // Resets the flag like updateGameDetails does, so any success of the game step in this
        // pass no longer counts for repeating it.
        details_downloaded = false;
        List<Hardware> list = App.db.getAllNoDetailInfo(Hardware.class);
        for (Hardware hardware : list) {
            if (!shouldContinue()) {
                return false;
            }

            Stopwatch stopwatch = new Stopwatch();

            try {
                // Skipped rows with no GiantBomb id and no detail URL bypass the pause.
                if (hardware.gb_id <= 0 && App.h.isNullOrEmpty(hardware.gb_api_detail_url)) {
                    continue;
                }

                NotificationHelper.showNotification(this, "Downloading hardware info", hardware.name);

                // Hardware is looked up only on GiantBomb.
                if (GBHelper.updateHardwareDetail(hardware)) {
                    details_downloaded = true;
                } else {
                    //update retry
                    hardware.gb_download_retries += 1;
                    App.h.logDebug(CLASS_NAME, "updateHardware", String.format("Hardware '%s' details downloaded failed (retries:%s)", hardware.name, hardware.gb_download_retries));
                    App.db.saveHardware(hardware, SaveOptions.None);
                }

            } catch (Exception e) {
                App.h.logDebug(CLASS_NAME, e.toString());
            }

            sleepForGB(stopwatch);
        }

        return (list.size() == 50);
    }

    public boolean updatePlatformDetails() throws InterruptedException {

        List<Platform> list = App.db.getAllNoDetailInfo(Platform.class);
        // An empty list returns before the bundled platform file is read, which saves parsing the
        // asset when nothing is pending.
        if (list == null || list.size() == 0) {
            return false;
        }

        App.h.logDebug(CLASS_NAME, "updatePlatformDetails: " + list.size());
        GBPlatforms platforms = null;
        try {
            Stopwatch stopwatch = new Stopwatch();
            // The bundled GiantBomb platform data is read and parsed once per call. On an IO or
            // JSON error platforms stays null, and every platform falls through to a download.
            String content = App.h.readContentFromAsset(App.context, "data_gb_platforms_detail.json");
            if (!App.h.isNullOrEmpty(content)) {
                platforms = GBHelper.parseAsPlatformList(new JSONObject(content));
            }
            stopwatch.logTime("platforms loaded");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        App.h.logDebug(CLASS_NAME, "updatePlatformDetails: loaded platforms" + (platforms != null ? platforms.size() : 0));

        platformLoop:
        for (Platform platform : list) {
            if (!shouldContinue()) {
                return false;
            }

            if (platform.gb_id <= 0 && App.h.isNullOrEmpty(platform.gb_api_detail_url)) {
                continue;
            }

            Stopwatch stopwatch = new Stopwatch();
            NotificationHelper.showNotification(this, "Downloading platform info", platform.name);

            try {
                //## HAS ALREADY BEEN DOWNLOADED ##
                if (platforms != null && platforms.size() > 0) {
                    // Linear search by GiantBomb id. The first match fills the platform and saves
                    // it with PostEvents, and the platform counts as downloaded.
                    for (GBPlatform gbPlatform : platforms) {
                        if (gbPlatform.gb_id == platform.gb_id) {
                            App.h.logDebug(CLASS_NAME, "updatePlatformDetails: found platforms" + gbPlatform.name);
                            gbPlatform.updatePlatform(platform);
                            App.db.update(platform, SaveOptions.PostEvents);

                            details_downloaded = true;
                            // taken from the bundled data, so no request and no wait
                            continue platformLoop;
                        }
                    }
                }

                //## DOWNLOAD DATA FOR VALUES THAT COULD NOT BE FOUND ##
                if (GBHelper.updatePlatformDetail(platform)) {
                    // Reached only for platforms with no match in the bundled data, or when that
                    // data could not be loaded.
                    details_downloaded = true;
                } else {
                    //update retry
                    platform.gb_download_retries += 1;
                    App.h.logDebug(CLASS_NAME, "updatePlatform", String.format("Platform '%s' details downloaded failed (retries:%s)", platform.name, platform.gb_download_retries));
                    // Unlike the other steps, a platform's retry is saved with PostEvents.
                    App.db.save(platform, SaveOptions.PostEvents);
                }

            } catch (Exception e) {
                App.h.logDebug(CLASS_NAME, e.toString());
            }

            sleepForGB(stopwatch);
        }

        return (list.size() == 50);
    }

    public boolean updateGenreDetails() throws InterruptedException {
        // Follows the hardware pattern, with GiantBomb only and the same skip and pause, but keeps
        // details_downloaded as set by earlier steps.
        List<Genre> list = App.db.getAllNoDetailInfo(Genre.class);
        for (Genre genre : list) {
            if (!shouldContinue()) {
                return false;
            }

            if (genre.gb_id <= 0 && App.h.isNullOrEmpty(genre.gb_api_detail_url)) {
                continue;
            }

            Stopwatch stopwatch = new Stopwatch();
            NotificationHelper.showNotification(this, "Downloading genre info", genre.name);

            try {
                if (GBHelper.updateGenreDetail(genre)) {
                    details_downloaded = true;
                } else {
                    //update retry
                    genre.gb_download_retries += 1;
                    App.h.logDebug(CLASS_NAME, "updateGenre", String.format("Genre '%s' details downloaded failed (retries:%s)", genre.name, genre.gb_download_retries));
                    App.db.save(genre, SaveOptions.None);
                }

            } catch (Exception e) {
                App.h.logDebug(CLASS_NAME, e.toString());
            }

            sleepForGB(stopwatch);
        }

        return (list.size() == 50);
    }

    public boolean updateFranchiseDetails() throws InterruptedException {
        // Same GiantBomb pattern as updateGenreDetails, applied to franchises.
        List<Franchise> list = App.db.getAllNoDetailInfo(Franchise.class);
        for (Franchise franchise : list) {
            if (!shouldContinue()) {
                return false;
            }

            if (franchise.gb_id <= 0 && App.h.isNullOrEmpty(franchise.gb_api_detail_url)) {
                continue;
            }

            Stopwatch stopwatch = new Stopwatch();
            NotificationHelper.showNotification(this, "Downloading franchise info", franchise.name);

            try {
                if (GBHelper.updateFranchiseDetail(franchise)) {
                    details_downloaded = true;
                } else {
                    //update retry
                    franchise.gb_download_retries += 1;
                    App.h.logDebug(CLASS_NAME, "updateFranchise", String.format("Franchise '%s' details downloaded failed (retries:%s)", franchise.name, franchise.gb_download_retries));
                    App.db.save(franchise, SaveOptions.None);
                }
            } catch (Exception e) {
                App.h.logDebug(CLASS_NAME, e.toString());

            }

            sleepForGB(stopwatch);
        }

        return (list.size() == 50);
    }

    public boolean updateDeveloperDetails() throws InterruptedException {
        // Same GiantBomb pattern as updateGenreDetails, applied to developers.
        List<Developer> list = App.db.getAllNoDetailInfo(Developer.class);
        for (Developer developer : list) {
            if (!shouldContinue()) {
                return false;
            }

            if (developer.gb_id <= 0 && App.h.isNullOrEmpty(developer.gb_api_detail_url)) {
                continue;
            }

            Stopwatch stopwatch = new Stopwatch();
            NotificationHelper.showNotification(this, "Downloading developer info", developer.name);

            try {
                if (GBHelper.updateDeveloperDetail(developer)) {
                    details_downloaded = true;
                } else {
                    //update retry
                    developer.gb_download_retries += 1;
                    App.h.logDebug(CLASS_NAME, "updateDeveloper", String.format("Developer '%s' details downloaded failed (retries:%s)", developer.name, developer.gb_download_retries));
                    App.db.save(developer, SaveOptions.None);
                }
            } catch (Exception e) {
                App.h.logDebug(CLASS_NAME, e.toString());

            }

            sleepForGB(stopwatch);
        }

        return (list.size() == 50);
    }

    public boolean updatePublisherDetails() throws InterruptedException {
        // Same GiantBomb pattern as updateGenreDetails, applied to publishers.
        List<Publisher> list = App.db.getAllNoDetailInfo(Publisher.class);
        for (Publisher publisher : list) {
            if (!shouldContinue()) {
                return false;
            }

            if (publisher.gb_id <= 0 && App.h.isNullOrEmpty(publisher.gb_api_detail_url)) {
                continue;
            }

            Stopwatch stopwatch = new Stopwatch();
            NotificationHelper.showNotification(this, "Downloading publisher info", publisher.name);

            try {
                if (GBHelper.updatePublisherDetail(publisher)) {
                    details_downloaded = true;
                } else {
                    //update retry
                    publisher.gb_download_retries += 1;
                    App.h.logDebug(CLASS_NAME, "updatePublisher", String.format("Publisher '%s' details downloaded failed (retries:%s)", publisher.name, publisher.gb_download_retries));
                    App.db.save(publisher, SaveOptions.None);
                }
            } catch (Exception e) {
                App.h.logDebug(CLASS_NAME, e.toString());

            }

            sleepForGB(stopwatch);
        }

        return (list.size() == 50);
    }

    private boolean updateMetacriticScores() throws InterruptedException {
        // No GiantBomb pause follows here, since each game is looked up by name on Metacritic.
        List<Game> list = App.db.getAllNoMCScore();
        for (Game game : list) {
            if (!shouldContinue()) {
                return false;
            }

            NotificationHelper.showNotification(this, "Downloading Metacritic info", game.name);

            try {

                // The platform's GiantBomb id is passed, or 0 when the game has no platform.
                MCGameInfo mcGameInfo = MCHelper.queryWebsite(game.name, game.hasPlatform() ? game.platform.gb_id : 0,game);

                boolean has_been_updated = false;
                // The game is saved only when the parsed info reports that it changed the game.
                if (mcGameInfo != null && mcGameInfo.updateGame(game)) {
                    has_been_updated = true;
                    App.db.saveGame(game, SaveOptions.None);
                }

                if (!has_been_updated) {
                    // A positive score already stored is kept. For example, with mc_score 75 and a
                    // failed lookup nothing is saved, while a score of 0 or below is reset to 0
                    // with the current date and an empty mc_json.
                    if (game.mc_score <= 0) {
                        //set it to 0 and store the check date
                        game.mc_score = 0;
                        game.mc_score_updated_on = new Date();
                        game.mc_json = "";
                        App.db.save(game, SaveOptions.None);
                    }
                } else {
                    details_downloaded = true;
                }

            } catch (Exception e) {
                App.h.logDebug(CLASS_NAME, e.toString());
            }

        }

        return (list.size() == 50);
    }

    private boolean updateHowLongToBeat() throws InterruptedException {
        List<Game> list = App.db.getAllNoHLTB();
        // Set by any failed request, so that one failure stops this step from being repeated in
        // the pass.
        boolean request_failed = false;
        for (Game game : (list)) {
            if (!shouldContinue()) {
                return false;
            }

            // Games without a name are skipped, since the name is the only search key.
            if (App.h.isNullOrEmpty(game.name)) {
                continue;
            }


            NotificationHelper.showNotification(this, "Downloading HowLongToBeat info", game.name);

            try {
                // The same future serves as the success listener and the error listener. A Volley
                // error therefore arrives as an ExecutionException from get().
                RequestFuture<String> requestFuture = RequestFuture.newFuture();
                StringVolleyRequest stringVolleyRequest = new StringVolleyRequest(
                        Request.Method.POST,
                        HLTBHelper.getUrlNew(),
                        "https://howlongtobeat.com",
                        null,
                        HLTBHelper.getHeaders(),
                        HLTBHelper.getBody(game.name),
                        requestFuture,
                        requestFuture);

                App.requestQueue.add(stringVolleyRequest);

                // Blocks the worker thread until the queued request completes; an interruption
                // propagates out as InterruptedException to the task.
                String html = requestFuture.get();

                HLTBGameInfo gameInfo = HLTBHelper.getParsedScoresFromJson(html, game.name);

                //update game
                boolean was_updated = false;
                if (gameInfo != null && gameInfo.updateGame(game)) {
                    App.db.saveGame(game, SaveOptions.None);
                    App.h.logDebug(CLASS_NAME, "updateHowLongToBeat", String.format("Update HLTB for '%s' to '%s'", game.name, game.hltb_main_story));
                    was_updated = true;
                    details_downloaded = true;
                }

                if (!was_updated) {
                    App.h.logDebug(CLASS_NAME, "updateHowLongToBeat", String.format("Update HLTB for '%s' to failed (%s)", game.name, gameInfo != null ? gameInfo.url : "GameInfo == null"));
                    // Like the Metacritic step, a positive main-story time already stored is kept,
                    // and otherwise 0 is saved with the current check date.
                    if (game.hltb_main_story <= 0) {
                        //set it to 0 and store the check date
                        game.hltb_main_story = 0;
                        game.hltb_main_story_updated_on = new Date();
                        game.hltb_json = "";
                        App.db.save(game, SaveOptions.None);
                    }
                }

            } catch (ExecutionException e) {
                // The error is logged and the loop goes on with the next game.
                App.h.logException(CLASS_NAME, e);
                request_failed = true;
            }

        }

        // Repeats only for a full batch of 50 with no failed request.
        return (list.size() == 50 && !request_failed);
    }

    //endregion


    //region ## prices ##

    private boolean updatePrices() throws InterruptedException {
        List<Game> list = App.db.getAllNoPrices();
        for (Game game : list) {
            try {
                // Games with no platform get a prices_downloaded_on 150 days before today, with no
                // lookup.
                if (game.platform != null) {
                    NotificationHelper.showNotification(this, "Downloading prices", game.name);

                    // An empty platform name is passed when hasPlatform() is false even though
                    // platform is set.
                    GameValueNowHelper.DetailResult detailResult = GameValueNowHelper.findPrice(game.name, game.hasPlatform() ? game.platform.name : "");

                    if (detailResult != null) {
                        // A missing or unparsable value becomes 0 and so is not stored.
                        float loose = App.h.parseFloat(detailResult.loose, 0);
                        // An existing positive price is never overwritten, and only a positive
                        // parsed value is stored.
                        if (game.loose_price <= 0 && loose > 0) {
                            game.loose_price = loose;
                        }

                        float complete = App.h.parseFloat(detailResult.complete, 0);
                        if (game.complete_price <= 0 && complete > 0) {
                            game.complete_price = complete;
                        }

                        //update the date
                        game.prices_downloaded_on = App.h.getDateNow();
                    } else {
                        // With no result the date is set to 120 days before today; an exception
                        // sets it to 180 days before today.
                        game.prices_downloaded_on = App.h.getTodayPlusDays(-120);
                    }
                } else {
                    //update the date
                    game.prices_downloaded_on = App.h.getTodayPlusDays(-150);
                }
            } catch (Exception e) {
                game.prices_downloaded_on = App.h.getTodayPlusDays(-180);
            } finally {
                // Runs in every case, so each listed game is saved with a new
                // prices_downloaded_on.
                App.db.save(game, SaveOptions.None);
            }
        }

        // Returns true only when the query gave exactly 50 games.
        return (list.size() == 50);
    }

    //endregion
}
