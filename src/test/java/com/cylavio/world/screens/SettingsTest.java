/*
 * Tests that the settings screen, opened from the main screen's toolbar action, stores each choice
 * where the app reads it, and that the main screen reacts once it is shown again. settings opens
 * the screen, and back closes it. back delivers no result; it then resumes the main screen through
 * the instrumentation, which is where the night-mode test expects the main screen to finish and
 * start again.
 */
package com.cylavio.world.screens;

import android.Manifest;
import android.app.job.JobScheduler;
import android.content.Context;
import android.util.TypedValue;
import android.widget.EditText;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Modules.NotificationModule.Services.JobSchedulerService;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.InAppPurchaseActivity;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.UI.Activities.SettingsActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends ScreenTest {

    private static ActivityController<SettingsActivity> settings(MainActivity main) {
        main.findViewById(R.id.action_settings).performClick();
        settle();
        return open(SettingsActivity.class);
    }

    private static void back(ActivityController<SettingsActivity> c, MainActivity main) {
        c.get().onBackPressed();
        leave(c, null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        settle();
    }

    @Test
    public void eachSettingIsStoredWhereTheAppReadsIt() {
        MainActivity main = startMain();
        JobScheduler jobs = (JobScheduler) main.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // A job is scheduled first so that switching release notifications off can be seen to
        // cancel it at the pending-jobs check below.
        JobSchedulerService.schedule(main);
        ActivityController<SettingsActivity> c = settings(main);
        SettingsActivity s = c.get();
        tap(s.findViewById(android.R.id.content), "Game wishlist as menu item");
        tap(s.findViewById(android.R.id.content), "Notify about game releases");
        // "Not set" is the region label shown before any choice is made, and tapping it opens the
        // region dialog used on the next line.
        tap(s.findViewById(android.R.id.content), "Not set");
        tap(dialog().getWindow().getDecorView(), "Australia");
        assertEquals("Australia", ((android.widget.TextView) s.findViewById(R.id.select_region)).getText().toString());
        ((EditText) s.findViewById(R.id.edit_gb_api_key)).setText(" gb-key ");
        tap(s.findViewById(android.R.id.content), "Join the beta");
        // getNextStartedActivity removes the beta link's intent from the queue, so the following
        // open sees the purchase screen's start.
        assertEquals("https://play.google.com/apps/testing/com.cylavio.world", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        tap(s.findViewById(android.R.id.content), "Purchases");
        // The purchase screen is opened only to take its start off the queue. It is never left,
        // and the test goes straight back from settings.
        open(InAppPurchaseActivity.class);
        back(c, main);

        // Each default argument differs from the expected value (0 here, true for the job flag),
        // so each passing assertion proves that a value was written.
        assertEquals((long) App.h.REGION_AU, (long) AppSettings.getInt("MY_REGION", 0));
        // The key was typed with spaces around it, so this also checks that they are trimmed
        // before saving.
        assertEquals("gb-key", AppSettings.getString(AppSettings.GB_API_KEY, null));
        assertFalse(AppSettings.getPref(JobSchedulerService.IS_CHECK_RELEASES_JOB_SCHEDULED, true));
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        drawer(main, "Main", "Games Wishlist");

        // Reopening settings checks that the screen reads the stored values back, not only the
        // ones entered during the first visit.
        c = settings(main);
        assertTrue(((android.widget.CheckBox) c.get().findViewById(R.id.check_wishlist_games_as_menuitem)).isChecked());
        assertEquals("gb-key", ((EditText) c.get().findViewById(R.id.edit_gb_api_key)).getText().toString());
    }

    @Test
    public void nightModeSwitchesTheThemeOnReturn() {
        MainActivity main = startMain();
        ActivityController<SettingsActivity> c = settings(main);
        tap(c.get().findViewById(android.R.id.content), "Night mode");
        back(c, main);
        // With night mode changed, the resumed main screen finishes, and its replacement is the
        // next started activity.
        assertTrue(main.isFinishing());
        MainActivity night = open(MainActivity.class).get();
        TypedValue tint = new TypedValue();
        // The tint is read from the new activity's theme, so the value shows which theme that
        // activity was created with.
        night.getTheme().resolveAttribute(R.attr.list_icon_tint, tint, true);
        assertEquals(0xFFBDBDBD, tint.data);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void theImportScreensKeyLinkOpensSettings() {
        // Storage permissions are granted up front so that the import action runs without stopping
        // at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        drawer(main, "Main", "Games");
        main.findViewById(R.id.action_import).performClick();
        settle();
        tap(dialog().getWindow().getDecorView(), "Import Bulk (TXT)");
        tap(dialog().getWindow().getDecorView(), "Europe");
        main.findViewById(R.id.select_online_database).performClick();
        settle();
        tap(dialog().getWindow().getDecorView(), "GiantBomb.com");
        // Tapping the link in the import screen must start the settings screen, and open asserts
        // that it did.
        tap(main.findViewById(R.id.frame_container), "Request an API key");
        assertNotNull(open(SettingsActivity.class).get().findViewById(R.id.edit_gb_api_key));
    }
}
