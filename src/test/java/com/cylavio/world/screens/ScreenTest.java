/*
 * Test helpers that run screens through Robolectric the way a device would. launch starts the
 * splash screen from the package's launch intent. open builds the next started activity through
 * create, start and resume, and leave tears a finishing screen down and hands its result back. The
 * application shadow's queue of started intents ties these together: launch and await only look at
 * it, while open removes one entry, so each started screen is opened once and in start order.
 */
package com.cylavio.world.screens;

import android.app.Activity;
import android.content.Intent;

import com.cylavio.world.AppTest;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.UI.Activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the next started screen with its lifecycle, so leaving it pauses and saves as on a phone. */
abstract class ScreenTest extends AppTest {

    /** The launcher, while the app's process lives on. */
    static MainActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // This peeks rather than takes, so the started intent stays queued for the next call.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(MainActivity.class);
    }

    static <T extends Activity> ActivityController<T> open(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(expected, intent).setup();
        settle();
        return c;
    }

    /** Runs the looper until the screen shows what the test waits for. */
    static void await(BooleanSupplier shown) {
        // After 200 rounds the assertion below fails rather than looping forever.
        for (int i = 0; i < 200 && !shown.getAsBoolean(); i++) settle();
        assertTrue(shown.getAsBoolean());
    }

    /** The screen finished itself: it goes away, and its caller gets the result. */
    static void leave(ActivityController<? extends Activity> c, Activity caller) {
        Activity a = c.get();
        assertTrue(a.isFinishing());
        // Driving pause, stop and destroy lets the screen's own leaving and saving code run, as
        // when a phone closes it.
        c.pause().stop().destroy();
        settle();
        if (caller != null)
            shadowOf(caller).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        settle();
    }
}
