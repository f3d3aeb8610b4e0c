/*
 * Covers the app's background work against the server that OnlineTest starts. It checks the daily
 * release job and its notification, and DownloadDetailService fetching scores, play times and
 * prices. It also checks uploads through SyncAdapter and from Settings, the authenticator that
 * declares the sync account, and adding a platform from the bundled catalogue. Games are written
 * straight to App.db with save and read back with load or found in the request log, mostly through
 * waitFor, since the work runs on the app's own threads. Services are built with Robolectric and
 * started from the intent the app queued.
 */
package com.cylavio.world.online;

import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Modules.CloudShareModule.Sync.AccountGeneral;
import com.cylavio.world.Modules.CloudShareModule.Sync.AuthenticatorService;
import com.cylavio.world.Modules.CloudShareModule.Sync.SyncAdapter;
import com.cylavio.world.Modules.NotificationModule.Services.JobSchedulerService;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.R;
import com.cylavio.world.Services.DownloadDetailService;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.UI.Activities.SettingsActivity;

import com.github.clans.fab.FloatingActionButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import android.app.job.JobScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Release notifications, detail downloads, upload from Settings, background sync, platform catalogue. */
public class BackgroundTest extends OnlineTest {

    /**
     * Stores a game with only a name and a platform using SaveOptions.None; the id set on save is
     * what load and the upload check use later.
     */
    private static Game save(String name, String platform) {
        Game game = new Game();
        game.name = name;
        game.platform = new Platform(platform);
        App.db.saveGame(game, SaveOptions.None);
        return game;
    }

    /**
     * Reads the stored row afresh on each call, so waitFor polling sees values written by the
     * service threads.
     */
    private static Game load(int id) {
        return App.db.getById(Game.class, id);
    }

    @Test
    public void theDailyJobNotifiesTheGamesReleasedThisWeek() {
        MainActivity main = startMain();
        // Starting the main screen must already have scheduled job id 1.
        assertNotNull(((JobScheduler) main.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1));
        JobSchedulerService job = Robolectric.buildService(JobSchedulerService.class).create().get();
        // A true return means the job's work continues after the call, so its completion is
        // awaited below.
        assertTrue(job.onStartJob(null));
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Three rounds of waitFor, each up to a hundred settles, give the job more time to report
        // itself finished.
        assertTrue(waitFor(() -> shadowOf(job).getIsJobFinished()) || waitFor(() -> shadowOf(job).getIsJobFinished()) || waitFor(() -> shadowOf(job).getIsJobFinished()));
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Starfall Odyssey II released!", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("MGC_CHANNEL", n.getChannelId());
        // The request must carry the filter popularity[gte]=15 with its brackets and equals sign
        // percent-encoded.
        assertTrue(server.log.toString(), received("popularity%5D%5Bgte%5D%3D15"));
    }

    @Test
    public void theDetailServiceWaitsForTheNetworkFetchesScoresAndTimesAndStopsOnStop() throws Exception {
        startMain();
        Game game = save("Starfall Odyssey", "PlayStation 4");
        // This only queues the service; it is built and started by hand below from the queued
        // intent.
        GBHelper.runDownloadDetails(true);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadDetailService.class.getName(), start.getComponent().getClassName());
        ConnectivityManager manager = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // The network is removed before the service starts, so its task begins by waiting for a
        // connection.
        network.setActiveNetworkInfo(null);
        DownloadDetailService service = Robolectric.buildService(DownloadDetailService.class, start).create().startCommand(0, 1).get();
        // no settle while offline: the service's task waits up to two minutes for the network
        for (int i = 0; i < 100 && shadowOf(service).getLastForegroundNotification() == null; i++) Thread.sleep(50);
        // The foreground notification title shows the service saw it was offline; the poll above
        // waits at most 100 sleeps of 50 ms, about five seconds, without settling.
        assertEquals("No internet connection.", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        // Restoring the saved network info lets the waiting task go on to fetch the score and the
        // play times.
        network.setActiveNetworkInfo(online);
        assertTrue(waitFor(() -> load(game.id).mc_score == 87));
        assertTrue(waitFor(() -> load(game.id).hltb_main_story > 0));
        // Sends the broadcast the notification's stop button sends, with notificationId 2; the
        // service must then be stopped.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(App.context, com.cylavio.world.Services.DownloadDetailButtonReceiver.class).putExtra("notificationId", 2));
        settle();
        assertEquals(DownloadDetailService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void emptiedPricesAreFilledByTheBackgroundDownload() {
        startMain();
        Game game = new Game();
        game.name = "Kart Rally Deluxe";
        game.platform = new Platform("Nintendo Switch");
        game.platform.auto_download_game_prices = true;
        // Both prices set to -1 with automatic price download on for the platform leave them for
        // the background download to fill.
        game.loose_price = game.complete_price = -1;
        App.db.saveGame(game, SaveOptions.None);
        GBHelper.runDownloadDetails(true);
        // The service runs its task on its own thread; the prices it writes for this game are 35
        // loose and 42 complete.
        Robolectric.buildService(DownloadDetailService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(waitFor(() -> load(game.id).loose_price == 35f));
        assertEquals(42f, load(game.id).complete_price, 0f);
    }

    /** Runs the sync that the app requested, as the framework does: on a thread of its own. */
    private static void sync() {
        // The client is acquired for the same authority string that onPerformSync is given.
        ContentProviderClient client = App.context.getContentResolver().acquireContentProviderClient("com.cylavio.world.sync");
        // A separate thread keeps the adapter's network calls off the main looper, which waitFor
        // keeps settling meanwhile.
        new Thread(() -> new SyncAdapter(App.context, true).onPerformSync(AccountGeneral.getAccount(), new Bundle(), "com.cylavio.world.sync", client, new SyncResult())).start();
    }

    @Test
    public void savedGamesAreUploadedByTheSyncAdapter() throws Exception {
        startMain();
        // The key becomes part of the upload path and the flag enables automatic upload; both are
        // set before the game is saved.
        AppSettings.savePref("CLEVER_GAMER_PRIVATE_KEY", "demo-key");
        AppSettings.setBoolean("CLEVER_GAMER_AUTO_UPLOAD_SERVICE_ENABLED", true);
        Game game = save("Kart Rally Deluxe", "Nintendo Switch");
        sync();
        assertTrue(server.log.toString(), received("POST www.gameapi.example/api/collection/share-game/demo-key"));
        // The uploaded body must carry the local game id as mgc_id.
        assertTrue(server.log.toString(), received("\"mgc_id\":" + game.id));
    }

    @Test
    public void theSyncAccountTypeIsDeclaredByTheAppsAuthenticator() throws Exception {
        PackageManager pm = App.context.getPackageManager();
        // Takes the first of the app's own services that answer the authenticator intent;
        // GET_META_DATA is needed so loadXmlMetaData can reach its XML.
        ServiceInfo service = pm.queryIntentServices(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(App.context.getPackageName()), PackageManager.GET_META_DATA).get(0).serviceInfo;
        XmlResourceParser xml = service.loadXmlMetaData(pm, AccountManager.AUTHENTICATOR_META_DATA_NAME);
        while (xml.next() != XmlResourceParser.START_TAG) ;
        // The loop above stops at the first start tag, the root element, whose android:accountType
        // must equal the type the sync code uses.
        assertEquals(AccountGeneral.ACCOUNT_TYPE, xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType"));
        // Binding with the authenticator intent must return a binder, or the account could not be
        // served.
        assertNotNull(Robolectric.buildService(AuthenticatorService.class).create().get().onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
    }

    @Test
    public void theSettingsUploadKeepsTheGamesOnTheServerSoASecondUploadIsRefused() {
        MainActivity main = startMain();
        save("Kart Rally Deluxe", "Nintendo Switch");
        save("Starfall Odyssey", "PlayStation 4");
        main.findViewById(R.id.action_settings).performClick();
        settle();
        SettingsActivity settings = next(SettingsActivity.class);
        ((EditText) settings.findViewById(R.id.edit_clevergamer_private_key)).setText("demo-key");
        // Upload all games only queues the games, as the toast says; the sync below sends them.
        tap(settings.findViewById(android.R.id.content), "Upload all games");
        assertTrue(waitFor(() -> "All games are queued for upload.".equals(ShadowToast.getTextOfLatestToast())));
        sync();
        // An empty upload queue shows that the sync drained it.
        assertTrue(waitFor(() -> App.db.getCloudUploadQueueCount() == 0));
        // The server now holds both games, so a second upload is refused with a dialog rather than
        // queued.
        tap(settings.findViewById(android.R.id.content), "Upload all games");
        assertTrue(waitFor(() -> dialog() != null));
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().startsWith("Games already found on server."));
    }

    @Test
    public void aPlatformIsAddedFromTheBundledCatalogue() {
        MainActivity main = startMain();
        drawer(main, "Main", "Platforms");
        ViewGroup fab = main.findViewById(R.id.fab_menu);
        // The menu holds several floating buttons, so the label picks the one that opens the
        // online catalogue.
        for (int i = 0; i < fab.getChildCount(); i++)
            if (fab.getChildAt(i) instanceof FloatingActionButton && "Add platform via online database".equals(((FloatingActionButton) fab.getChildAt(i)).getLabelText()))
                fab.getChildAt(i).performClick();
        settle();
        tap(dialog().getWindow().getDecorView(), "Game Boy Advance");
        // Picking the entry stores the platform with the catalogue's igdb_id.
        assertEquals(24, App.db.getPlatformByName("Game Boy Advance").igdb_id);
    }
}
