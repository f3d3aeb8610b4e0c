/*
 * Base for Robolectric tests that drive the app the way a user would. Before each test, static
 * state is reset, and the app is launched through its launcher intent. Helpers find views by their
 * shown text and tap them. AsyncTasks run through a counting single-thread executor, so settle can
 * run the main looper until no task is pending for several rounds in a row. Every helper that acts
 * calls settle afterwards, so assertions see the resulting state.
 */
package com.cylavio.world;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cylavio.world.Modules.Common.Objects.ExpandedMenuGroup;
import com.cylavio.world.Modules.Common.Objects.ExpandedMenuItem;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.UI.Activities.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher as a user would and offers the few actions the tests need.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Each test gets a new application: the app loads again into it. */
    @Before
    public void newApp() throws Exception {
        // Static state outlives a single test in the same JVM. So the loaded flag and the image
        // loader are reset, and clearCards is called on App.h.
        App.isLoaded = false;
        App.resetPicasso();
        App.h.clearCards();
        // what a new process starts without
        for (String field : new String[]{"prefs", "runCount"}) {
            // Set through reflection: prefs goes back to null and runCount to -1.
            java.lang.reflect.Field f = AppSettings.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, field.equals("prefs") ? null : -1);
        }
        // ButterKnife's click debounce is re-armed by a post that an earlier test may have left undone
        java.lang.reflect.Field armed = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        // Left false, the listener would ignore the clicks the tests make.
        armed.set(null, true);
        // AsyncTasks run one after another, as the app's default executor runs them, counted until done
        ExecutorService serial = Executors.newSingleThreadExecutor();
        // Each task is counted when it is queued and uncounted in a finally block, so a task that
        // throws still lets settle finish.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            TASKS.incrementAndGet();
            serial.execute(() -> {
                try { r.run(); } finally { TASKS.decrementAndGet(); }
            });
        });
    }

    /**
     * Number of AsyncTasks queued or running. All tests share it, and settle waits for it to reach
     * 0.
     */
    private static final AtomicInteger TASKS = new AtomicInteger();

    /** Lets the test's background work end before the next test starts. */
    @After
    public void endApp() {
        settle();
    }

    /** Runs the main looper until the app's background tasks are done. */
    protected static void settle() {
        // Ends after 3 rounds in a row with no task pending, or after 3000 rounds at most. Each
        // round advances the main looper's clock by 20 ms, then sleeps 5 ms so the executor thread
        // can make progress. Any pending task resets the quiet count to 0.
        for (int quiet = 0, i = 0; quiet < 3 && i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            quiet = TASKS.get() > 0 ? 0 : quiet + 1;
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The next activity the app started, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) {
        // Takes the intent off the started queue, so the same start is never seen twice.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the exact intent the app sent, so its extras arrive. setup runs the activity
        // through create, start and resume.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return activity;
    }

    /** SplashActivity from the launcher, on to the games list, with the consent given. */
    protected static MainActivity startMain() {
        // Uses the launcher intent, so the activity the manifest marks as launcher starts, as it
        // would from the home screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Peeking leaves the intent in the queue. The looper is settled up to 200 times until
        // SplashActivity has started the next screen.
        for (int i = 0; i < 200 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) settle();
        MainActivity main = next(MainActivity.class);
        tap(dialog().getWindow().getDecorView(), "I agree");
        settle();
        return main;
    }

    protected static Dialog dialog() {
        // Only the latest dialog is checked. A dismissed dialog counts as none, so callers get
        // null rather than a stale dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    protected static View find(View v, String text) {
        // Depth-first search for the first visible TextView, buttons included, whose text matches
        // ignoring case. A hidden view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    /** Taps the view showing the text: its row where it is in a list, else the nearest clickable view. */
    protected static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        // Walks up from the found view through its parents. A view whose parent is an AdapterView
        // is a row, so the list's item click fires for it, as a real tap on the row would.
        // Otherwise the first clickable view on the way up gets the click.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                settle();
                return;
            }
            if (c.isClickable()) {
                c.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError(text + " can't be tapped");
    }

    /** Picks an item of the navigation drawer, opening its group and scrolling to it. */
    protected static void drawer(MainActivity main, String group, String item) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        settle();
        ExpandableListView menu = main.findViewById(R.id.navigation_view).findViewById(R.id.navigationmenu);
        ExpandableListAdapter adapter = menu.getExpandableListAdapter();
        // Groups and items are matched by the titles of their data objects, which exist even for
        // rows that are not laid out.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (!((ExpandedMenuGroup) adapter.getGroup(g)).groupTitle.equals(group)) continue;
            // A collapsed group is scrolled into view and tapped to expand it. An expanded group
            // is left alone, because a tap would collapse it.
            if (!menu.isGroupExpanded(g)) {
                menu.setSelectedGroup(g);
                settle();
                tap(menu, group);
            }
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                if (((ExpandedMenuItem) adapter.getChild(g, c)).title.equals(item)) {
                    // Scrolling to the child makes its row exist, so tap can then find it by its
                    // text.
                    menu.setSelectedChild(g, c, true);
                    settle();
                    tap(menu, item);
                    return;
                }
        }
        // Reached when the group title or the item title matches nothing.
        throw new AssertionError("no drawer item " + group + " / " + item);
    }
}
