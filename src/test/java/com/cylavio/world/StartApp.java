/*
 * Runs the app as an interactive session. run() starts the launcher activity, then reads one
 * command per line, hands it to command() and settles after each one. settle() alternates idling
 * the main looper with follow(), which collects what the app asked of the system since the last
 * look and reports whether anything changed: started and finished activities, permission requests,
 * toasts, services, syncs and notifications. The stack list is the shared back stack, and its last
 * element is the foreground activity. window() chooses the view tree that commands act on: an open
 * popup first, then the top dialog, then the top activity. Pending activity results and permission
 * requests wait in fields between the moment follow() sees them and the answer, allow or deny
 * command that completes them.
 */
package com.cylavio.world;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.customview.widget.ViewDragHelper;

import com.appyvet.rangebar.RangeBar;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: launches the manifest's launcher activity, prints
 * the screen and writes a screenshot, then reads a user's actions from standard input (see README).
 * Between the actions it does what a phone's system does: it runs started services, requested syncs
 * and asked-for jobs, shows toasts, notifications and permission requests, and keeps the app's data
 * in appdata/ from one start to the next.
 * Run with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = StartApp.KeptApp.class)
public class StartApp {
    /** Where the app's data (database, preferences, files) stays between starts. */
    static final File DATA = new File("appdata").getAbsoluteFile();
    /** Delayed posts up to this far ahead run before the next line, as they would while the user reads. */
    private static final long SHORT_DELAY_MS = 1000;

    /**
     * Back stack of live activity controllers; the last is the foreground one, and top() assumes
     * the list is not empty.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Running services keyed by class name: one controller per class, and repeated starts reuse it
     * with a new start id.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Last printed text of each active notification, keyed "tag/id"; it lets only new or changed
     * notifications be printed and backs the listing.
     */
    private final Map<String, String> notifications = new HashMap<>();
    /**
     * Highest sync-request count already acted on per "authority/account"; a sync runs only when
     * the shadow's count rises above it.
     */
    private final Map<String, Integer> syncRequests = new HashMap<>();
    /**
     * Counted atomically because the adapter's onFinished callback can come from whichever thread
     * finishes the sync; busy() reads it to keep settling.
     */
    private final AtomicInteger syncsRunning = new AtomicInteger();
    /**
     * Pending activity result: the requesting activity and its request code, where -1 means none
     * is pending.
     */
    private Activity requester;
    private int requestCode = -1;
    /**
     * Set only when the request went to another app, so the answer command must supply the result;
     * it stays null when the result comes from one of the app's own activities finishing.
     */
    private Intent requested;
    private Activity permissionAsker;
    private ShadowActivity.PermissionsRequest permissionRequest;
    /**
     * Identity set so each permission request object is announced once, even though
     * getLastRequestedPermission keeps returning the same one.
     */
    private final java.util.Set<ShadowActivity.PermissionsRequest> permissionsAsked = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    /**
     * toasts is how many of the shown toasts are already printed, and startId grows by one with
     * each service start command.
     */
    private int toasts, startId;

    /** The app, its data folder linked to appdata/ before anything opens it. */
    public static class KeptApp extends App {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            try {
                // Files.delete throws if the directory is not empty, so the link must be made
                // here, right after the base context is attached and before anything writes app
                // data.
                keep(new File(base.getApplicationInfo().dataDir), new File(DATA, "data"));
                File external = new File(DATA, "external");
                external.mkdirs();
                ShadowEnvironment.setExternalStorageDirectory(external.toPath());
                // Both external roots point at appdata/external, so files written there also
                // persist between starts.
                ShadowEnvironment.setExternalStoragePublicDirectory(external.toPath()); // getExternalFilesDir's root
            } catch (Exception e) {
                // attachBaseContext cannot throw checked exceptions, so a failure is rethrown
                // unchecked and stops the start.
                throw new RuntimeException(e);
            }
        }

        /** The data dir becomes a link to the kept folder. */
        private static void keep(File dir, File kept) throws Exception {
            kept.mkdirs();
            Files.delete(dir.toPath());
            Files.createSymbolicLink(dir.toPath(), kept.toPath());
        }
    }

    public static void main(String[] args) {
        // The property is set before JUnitCore starts the Robolectric runner, so the runner sees
        // it when building its sandbox.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The session runs as a JUnit test so that RobolectricTestRunner builds the Android
        // environment; failures are printed and decide the exit code (0 or 1).
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        System.out.println("== app data: " + DATA + " (delete it to begin afresh)");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        push(launch);
        // A wait of 0 means settle until the screen is still, with a 60-second cap.
        settle(0);
        tree();
        shot("start");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so command scripts can carry
            // comments.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // Only the first space splits the line: "type edit_name hello world" gives the command
            // "type" and the argument "edit_name hello world".
            String[] p = line.split(" ", 2);
            String arg = p.length > 1 ? p[1].trim() : "";
            try {
                // command returns false only for quit; any other exception is printed with a "!"
                // and the session goes on.
                if (!command(p[0], arg)) break;
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            // "wait 5" settles for up to 5000 ms, a bare "wait" for 60 seconds, and every other
            // command with 0, which means until still.
            settle(p[0].equals("wait") ? (arg.isEmpty() ? 60 : Long.parseLong(arg)) * 1000 : 0);
        }
        while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
        for (ServiceController<? extends Service> s : services.values()) s.destroy();
        // the preferences' last writes reach the disk, as they do when a phone stops the app
        ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
    }

    private boolean command(String cmd, String arg) throws Exception {
        switch (cmd) {
            case "tree": tree(); break;
            case "shot": shot(arg.isEmpty() ? "shot" : arg); break;
            case "tap": click(find(arg), false, arg); break;
            case "long": click(find(arg), true, arg); break;
            case "type": {
                // The optional " #N" stays with the view name: "edit_name #2 Zelda" gives the view
                // "edit_name #2" and the text "Zelda".
                Matcher m = Pattern.compile("(\\S+(?:\\s+#\\d+)?)\\s*(.*)").matcher(arg);
                if (!m.matches()) throw new IllegalArgumentException("type ID TEXT");
                View v = find(m.group(1));
                if (!v.isEnabled()) System.out.println("! " + m.group(1) + " is disabled"); // takes no typing, as under a finger
                else if (v instanceof NumberPicker) // as a finger turns it: the picker's listener hears it
                    ReflectionHelpers.callInstanceMethod(v, "setValueInternal", ReflectionHelpers.ClassParameter.from(int.class, Integer.parseInt(m.group(2))), ReflectionHelpers.ClassParameter.from(boolean.class, true));
                else if (v instanceof RangeBar) ((RangeBar) v).setSeekPinByValue(Float.parseFloat(m.group(2)));
                else ((TextView) v).setText(m.group(2));
                break;
            }
            case "search": { // types into the search field on screen and presses the keyboard's search key
                // The AndroidX SearchView is looked for before the framework one; setQuery with
                // submit set to true also fires the query-submit listener.
                View sv = first(window(), SearchView.class);
                if (sv == null) sv = first(window(), android.widget.SearchView.class);
                if (sv instanceof SearchView) { ((SearchView) sv).setIconified(false); ((SearchView) sv).setQuery(arg, true); }
                else if (sv != null) { ((android.widget.SearchView) sv).setIconified(false); ((android.widget.SearchView) sv).setQuery(arg, true); }
                else { // a field whose keyboard key is "search"
                    List<View> fields = new ArrayList<>();
                    // Masking with IME_MASK_ACTION isolates the keyboard action bits, so a field
                    // is taken when its action is search, whatever other IME flags it has.
                    collect(window(), v -> v instanceof android.widget.EditText && (((TextView) v).getImeOptions() & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEARCH, fields);
                    if (fields.isEmpty()) throw new IllegalArgumentException("no search field");
                    ((TextView) fields.get(0)).setText(arg);
                    ((TextView) fields.get(0)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                }
                break;
            }
            case "menu": menu(arg); break;
            case "drawer": {
                // The drawer is opened from the start edge without animation, so no drawer
                // movement keeps settle() busy.
                DrawerLayout d = (DrawerLayout) first(top().getWindow().getDecorView(), DrawerLayout.class);
                d.openDrawer(GravityCompat.START, false);
                break;
            }
            case "popup": popup(arg); break;
            case "back": back(); break;
            // An argument containing ":" is taken as a URI, anything else as a file path turned
            // into a file URI; an empty argument passes null, which cancels.
            case "answer": answer(arg.isEmpty() ? null : Uri.parse(arg.contains(":") ? arg : Uri.fromFile(new File(arg)).toString())); break;
            case "allow": case "deny": permission(cmd.equals("allow")); break;
            case "scan": System.out.println(me.dm7.barcodescanner.zbar.ZBarScannerView.handleScan(arg, "EAN13") ? "== scanned " + arg : "! no scanner is open"); break;
            case "notification": notification(arg); break;
            case "job": job(arg); break;
            case "wait": break;
            case "quit": return false;
            default: System.out.println("commands: tree, shot NAME, tap VIEW, long VIEW, type VIEW TEXT, search TEXT, menu ID|TITLE, drawer (opens it), popup ID|TITLE, back, answer FILE|URI (empty: cancel), allow, deny, scan CODE, notification [TITLE|ACTION], job [ID], wait SECONDS, quit; VIEW is an id, a text or a class name, with #N for the n-th of several");
        }
        return true;
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * The activity class comes from the intent's component, so the intent must name a class in
     * this process. The old top is paused and stopped, and setup() takes the new one through to
     * resumed.
     */
    private void push(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(c, intent).setup());
        System.out.println("== activity " + c.getSimpleName());
    }

    /**
     * Runs the main looper and background work until the screen is still (or waitMillis passed), and
     * does the system's part: follows started and finished activities, runs services and syncs,
     * shows what is posted.
     */
    private void settle(long waitMillis) throws Exception {
        // With no wait given, the deadline is still 60 seconds after the start, so a screen that
        // never goes still cannot hang the session.
        long start = System.currentTimeMillis(), end = start + (waitMillis > 0 ? waitMillis : 60_000);
        boolean ranDelayed = false;
        // a started service's work goes on in the background, as on a phone: the screen waits for it only a little
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end && (waitMillis > 0 || services.isEmpty() || System.currentTimeMillis() < start + 5000); ) {
            // Idling for 20 ms advances the looper's clock and runs every task that falls due in
            // that time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (!stack.isEmpty()) collect(window(), v -> { v.computeScroll(); return false; }, new ArrayList<>()); // a frame's scrolling, as drawing does it
            boolean changed = follow();
            if (busy() != null) changed = true;
            // Any change restarts the quiet count, so five quiet rounds must follow the last
            // change.
            if (changed) { quiet = 0; ranDelayed = false; Thread.sleep(5); continue; }
            Thread.sleep(20);
            // On the fifth quiet round, one task due within SHORT_DELAY_MS runs early. For
            // example, a post 400 ms away is run by idling 400 ms, and quiet counting starts over;
            // a post 3 s away is left alone and the loop ends.
            if (++quiet == 5 && !ranDelayed) { // the short delayed posts run, then the screen settles again
                java.time.Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
                long wait = next.toMillis() - SystemClock.uptimeMillis();
                // A zero time is not treated as a scheduled task. ranDelayed allows only one such
                // jump per quiet stretch, unless a change resets it.
                if (next.toMillis() > 0 && wait <= SHORT_DELAY_MS) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(wait, 0)));
                    quiet = 0;
                }
                ranDelayed = true;
            }
        }
        String busy = busy();
        // Work still going when settling gives up is reported, so the user knows the screen may
        // change later.
        if (busy != null) System.out.println("== still working in the background: " + busy + (services.isEmpty() ? "" : ", service " + String.join(", ", services.keySet())));
    }

    /** What the screen still waits for (AsyncTasks, Picasso and Volley loads, syncs, animations, drawer moves), or null. */
    private String busy() {
        // AsyncTask's shared pool counts as busy while it runs or queues a task.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) return "AsyncTask";
        if (syncsRunning.get() > 0) return "sync";
        // Reflection reads App's picasso field and Picasso's map of pending targets; a non-empty
        // map means image loads are still in flight.
        Object picasso = ReflectionHelpers.getStaticField(App.class, "picasso");
        if (picasso != null && !((Map<?, ?>) ReflectionHelpers.getField(picasso, "targetToAction")).isEmpty()) return "image loads";
        // Volley's set of current requests is read the same way; it empties as requests finish.
        if (App.requestQueue != null && !((java.util.Set<?>) ReflectionHelpers.getField(App.requestQueue, "mCurrentRequests")).isEmpty()) return "requests";
        if (android.animation.AnimationHandler.getAnimationCount() > 0) return "animation";
        List<View> moving = new ArrayList<>();
        // Visible views with an unfinished view animation, or a DrawerLayout whose left or right
        // drag helper is not idle, count as animating.
        if (!stack.isEmpty()) collect(window(), v -> v.getAnimation() != null && !v.getAnimation().hasEnded()
                || v instanceof DrawerLayout && (((ViewDragHelper) ReflectionHelpers.getField(v, "mLeftDragger")).getViewDragState() != ViewDragHelper.STATE_IDLE
                || ((ViewDragHelper) ReflectionHelpers.getField(v, "mRightDragger")).getViewDragState() != ViewDragHelper.STATE_IDLE), moving);
        return moving.isEmpty() ? null : "animation";
    }

    /** One look at what the app asked of the system since the last; true when something changed. */
    private boolean follow() throws Exception {
        boolean changed = false;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ShadowActivity sa = shadowOf(top());
        // A start-for-result is checked first because it carries the request code needed to route
        // the result later.
        ShadowActivity.IntentForResult forResult = sa.getNextStartedActivityForResult();
        Intent next = forResult != null ? forResult.intent : app.getNextStartedActivity();
        // When the start came for a result, the same start is also taken off the application's
        // list, so it is not seen a second time on the next look.
        if (forResult != null) app.getNextStartedActivity();
        // The permission request intent is skipped here, because the request is picked up from
        // getLastRequestedPermission below.
        if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) next = null; // the system's permission dialog: see below
        if (next != null) {
            changed = true;
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(pkg)) {
                // For the app's own activity, requested stays null: the result will come from that
                // activity finishing, not from the answer command.
                if (forResult != null) { requester = top(); requestCode = forResult.requestCode; requested = null; }
                push(next);
            } else {
                // An intent for another app is not started. It is kept in requested so answer can
                // later return a result in that app's place.
                if (forResult != null) { requester = top(); requestCode = forResult.requestCode; requested = next; }
                System.out.println("== intent for another app: " + next + (next.getExtras() != null ? " " + next.getExtras() : "")
                        + (forResult != null ? " (answer FILE|URI, or answer alone to cancel)" : ""));
            }
        }
        // an activity that finished leaves the stack, wherever it stands in it
        for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
            if (!stack.get(i).get().isFinishing()) continue;
            changed = true;
            boolean wasTop = i == stack.size() - 1;
            ActivityController<? extends Activity> done = stack.remove(i);
            ShadowActivity sd = shadowOf(done.get());
            // Only the top activity was running, so only it needs pausing and stopping before it
            // is destroyed; others were already stopped by push.
            if (wasTop) done.pause().stop();
            done.destroy();
            if (!wasTop) continue;
            ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
            // A result is delivered only if the activity now on top made a request that is still
            // pending; the request code is then cleared so it is delivered once.
            if (requester == back.get() && requestCode >= 0) {
                shadowOf(back.get()).receiveResult(done.getIntent(), sd.getResultCode(), sd.getResultIntent());
                requestCode = -1;
            }
            // The activity below is restarted and resumed, as when returning to it on a phone.
            back.restart().resume();
            System.out.println("== back to " + back.get().getClass().getSimpleName());
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
        // Set.add returns false for a request object already announced, so each request is printed
        // and stored only once.
        if (asked != null && permissionsAsked.add(asked)) {
            permissionAsker = top();
            permissionRequest = asked;
            System.out.println("== permission request " + String.join(", ", asked.requestedPermissions) + " (allow or deny)");
        }
        List<android.widget.Toast> shown = app.getShownToasts();
        // Only the toasts shown since the last look are printed, starting from the toasts counter.
        for (; toasts < shown.size(); toasts++)
            System.out.println("== toast \"" + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text") + "\"");
        // The results are combined with |= so that a change in any part keeps settle() going.
        changed |= services(app, pkg);
        changed |= syncs();
        notifications();
        return changed;
    }

    /** Started services run, and stop when they are stopped or stop themselves. */
    private boolean services(ShadowApplication app, String pkg) throws Exception {
        boolean changed = false;
        // All service starts since the last look are drained; starts aimed at another package are
        // ignored.
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            if (i.getComponent() == null || !i.getComponent().getPackageName().equals(pkg)) continue;
            changed = true;
            String name = i.getComponent().getClassName();
            ServiceController<? extends Service> s = services.get(name);
            if (s == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(name);
                // The first start of a class builds and creates its service; later starts only
                // deliver another start command.
                services.put(name, s = Robolectric.buildService(c, i).create());
                System.out.println("== service " + c.getSimpleName() + " started");
            }
            // Each start command gets flags 0 and the next start id, so ids rise by one across all
            // services.
            s.withIntent(i).startCommand(0, ++startId);
        }
        // A stopService aimed at a running service removes and destroys it.
        for (Intent i; (i = app.getNextStoppedService()) != null; )
            if (i.getComponent() != null && services.containsKey(i.getComponent().getClassName())) {
                stopped(services.remove(i.getComponent().getClassName()));
                changed = true;
            }
        // The keys are copied first, because services that stopped themselves are removed during
        // the walk.
        for (String name : new ArrayList<>(services.keySet()))
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                stopped(services.remove(name));
                changed = true;
            }
        return changed;
    }

    private void stopped(ServiceController<? extends Service> s) {
        s.destroy();
        System.out.println("== service " + s.get().getClass().getSimpleName() + " stopped");
    }

    /** A requested sync runs as the system runs it: through the service that hosts the sync adapter. */
    private boolean syncs() throws Exception {
        // Reflection reads ShadowContentResolver's static map of authority to account to status,
        // where requestSync calls are counted.
        Map<String, Map<Account, ShadowContentResolver.Status>> accounts = ReflectionHelpers.getStaticField(ShadowContentResolver.class, "syncableAccounts");
        boolean changed = false;
        for (Map.Entry<String, Map<Account, ShadowContentResolver.Status>> authority : new ArrayList<>(accounts.entrySet()))
            for (Map.Entry<Account, ShadowContentResolver.Status> account : new ArrayList<>(authority.getValue().entrySet())) {
                String key = authority.getKey() + "/" + account.getKey();
                int requests = account.getValue().syncRequests;
                // Requests made between two looks run as one sync. For example, two requestSync
                // calls raise the count from 0 to 2, one sync runs, and 2 is stored.
                if (requests <= syncRequests.getOrDefault(key, 0)) continue;
                syncRequests.put(key, requests);
                changed = true;
                // The sync-adapter service is found by its action within the app's package, and
                // the first match hosts the sync.
                Intent bind = new Intent("android.content.SyncAdapter").setPackage(RuntimeEnvironment.getApplication().getPackageName());
                List<ResolveInfo> hosts = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(bind, 0);
                if (hosts.isEmpty()) { System.out.println("! no sync adapter for " + authority.getKey()); continue; }
                @SuppressWarnings("unchecked")
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(hosts.get(0).serviceInfo.name);
                ServiceController<? extends Service> host = Robolectric.buildService(c, bind).create();
                // The host service's onBind binder is wrapped as an ISyncAdapter, so the sync
                // starts through the same interface the system uses.
                ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(host.get().onBind(bind));
                System.out.println("== sync " + authority.getKey() + " for " + account.getKey().name);
                syncsRunning.incrementAndGet();
                // startSync runs under the system uid, as a system-started sync would. The finally
                // block restores the process uid even if startSync throws.
                ShadowBinder.setCallingUid(Process.SYSTEM_UID);
                try {
                    adapter.startSync(new ISyncContext.Stub() {
                        @Override public void sendHeartbeat() { }
                        @Override public void onFinished(SyncResult result) {
                            syncsRunning.decrementAndGet();
                            System.out.println("== sync finished" + (result.hasError() ? ": " + result : ""));
                        }
                    }, authority.getKey(), account.getKey(), account.getValue().syncExtras != null ? account.getValue().syncExtras : new Bundle());
                } finally {
                    ShadowBinder.setCallingUid(Process.myUid());
                }
            }
        return changed;
    }

    /** Posted notifications are printed when they show or change. */
    private void notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, String> now = new LinkedHashMap<>();
        for (StatusBarNotification s : shadowOf(nm).getActiveNotifications()) {
            Notification n = s.getNotification();
            StringBuilder b = new StringBuilder("\"").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append('"');
            if (n.extras.getCharSequence(Notification.EXTRA_TEXT) != null) b.append(" \"").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('"');
            for (int i = 0; n.actions != null && i < n.actions.length; i++) b.append(" [").append(n.actions[i].title).append(']');
            // Keys are "tag/id", the same pair the notification manager uses to tell notifications
            // apart.
            now.put(s.getTag() + "/" + s.getId(), b.toString());
        }
        // Only new or changed texts are printed; replacing the map forgets cancelled
        // notifications, so one that comes back prints again.
        now.forEach((k, v) -> { if (!v.equals(notifications.get(k))) System.out.println("== notification " + v); });
        notifications.clear();
        notifications.putAll(now);
    }

    /** Without a name lists the notifications; else taps the one with that title, or the action with that title. */
    private void notification(String key) throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification s : shadowOf(nm).getActiveNotifications()) {
            Notification n = s.getNotification();
            // With no key, every active notification is printed from its stored text.
            if (key.isEmpty()) System.out.println("== notification " + notifications.get(s.getTag() + "/" + s.getId()));
            else if (key.equalsIgnoreCase(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                if (n.contentIntent == null) { System.out.println("! the notification opens nothing"); return; }
                n.contentIntent.send();
                if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(s.getTag(), s.getId());
                return;
            } else
                for (int i = 0; n.actions != null && i < n.actions.length; i++)
                    if (key.equalsIgnoreCase(String.valueOf(n.actions[i].title))) { n.actions[i].actionIntent.send(); return; }
        }
        // Reaching here with a key means no title and no action title matched.
        if (!key.isEmpty()) throw new IllegalArgumentException("no notification " + key);
    }

    /** Without an id lists the scheduled jobs; else runs that job now, as the system does when its time comes. */
    private void job(String id) throws Exception {
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo info : scheduler.getAllPendingJobs()) {
            // The interval is shown in whole minutes by integer division: for example, 900000 ms
            // prints as "every 15 min".
            if (id.isEmpty()) { System.out.println("== job " + info.getId() + " " + info.getService().getShortClassName() + (info.isPeriodic() ? " every " + info.getIntervalMillis() / 60000 + " min" : "")); continue; }
            // The id is parsed on each pass, so a non-numeric id throws as soon as one job exists.
            if (info.getId() != Integer.parseInt(id)) continue;
            @SuppressWarnings("unchecked")
            Class<? extends JobService> c = (Class<? extends JobService>) Class.forName(info.getService().getClassName());
            JobService job = Robolectric.buildService(c).create().get();
            // Only the job's id and its extras are given real values; every other parameter is
            // null, zero or false.
            JobParameters params = new JobParameters(null, null, info.getId(), info.getExtras(), info.getTransientExtras(), null, 0, false, false, false, null, null, null);
            // onStartJob returning false means the job finished at once, which is shown as
            // "(nothing to do)".
            System.out.println("== job " + info.getId() + " runs" + (job.onStartJob(params) ? "" : " (nothing to do)"));
            return;
        }
        if (!id.isEmpty()) throw new IllegalArgumentException("no job " + id);
    }

    private void answer(Uri uri) throws Exception {
        // Only a result owed in another app's place can be answered; results for the app's own
        // activities come through follow().
        if (requester == null || requestCode < 0 || requested == null) {
            System.out.println(permissionRequest != null ? "! a permission request is open: allow or deny" : "! nothing asks for an answer");
            return;
        }
        // When the request named an output URI, the chosen file is copied there first, as a camera
        // app writes its picture to the output it was given.
        Uri output = requested.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (uri != null && output != null) // a camera app writes its picture to the output it was given
            try (java.io.InputStream in = requester.getContentResolver().openInputStream(uri);
                 java.io.OutputStream out = requester.getContentResolver().openOutputStream(output)) { in.transferTo(out); }
        // A null URI cancels with no data; otherwise the result is OK and carries the URI as its
        // data.
        shadowOf(requester).receiveResult(requested, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                uri == null ? null : new Intent().setData(uri));
        // Clearing the request code makes a second answer report that nothing is waiting.
        requestCode = -1;
    }

    /** Answers the permission request on screen, as the system's dialog does. */
    private void permission(boolean allow) {
        if (permissionRequest == null) { System.out.println("! no permission request is open"); return; }
        String[] asked = permissionRequest.requestedPermissions;
        int[] results = new int[asked.length];
        // Every asked permission gets the same answer: allow grants all of them and deny refuses
        // all of them.
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Permissions are granted before the callback, so permission checks made inside the
        // callback already see them as granted.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        ShadowActivity.PermissionsRequest r = permissionRequest;
        Activity a = permissionAsker;
        // The open request is cleared before the callback, so the activity's callback runs with no
        // request pending here.
        permissionRequest = null;
        permissionAsker = null;
        a.onRequestPermissionsResult(r.requestCode, asked, results);
    }

    /** The dialog on top: the last shown that still shows, of the activity on top. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            // Dialogs with no owner activity count too, but a dialog owned by an activity lower in
            // the stack is skipped.
            if (d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == top())) return d;
        }
        return null;
    }

    private View window() {
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // An open popup's content wins over dialogs and activities, so finds, taps and tree
        // printing all act on the popup while it shows.
        if (pw != null && pw.isShowing() && pw.getContentView() != null) return pw.getContentView();
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /**
     * The view named by an id, a text or a class name, with " #N" for the n-th of several; a row of a
     * list that is off screen is scrolled to first.
     */
    private View find(String key) {
        int n = 1;
        Matcher m = Pattern.compile("(.+?)\\s+#(\\d+)").matcher(key);
        // "Button #2" splits into the key "Button" and n = 2; without a suffix, n is 1.
        if (m.matches()) { key = m.group(1); n = Integer.parseInt(m.group(2)); }
        View root = window();
        List<View> found = matches(root, key);
        // Only when there are too few matches is a list scrolled to a row with that text, and the
        // search then runs once more.
        if (found.size() < n && scrollTo(root, key)) found = matches(root, key);
        if (found.size() < n) throw new IllegalArgumentException("no view " + key + (n > 1 ? " #" + n : ""));
        return found.get(n - 1);
    }

    private List<View> matches(View root, String key) {
        // An id name is looked up in the app's resources, then in the platform's.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(key, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) id = RuntimeEnvironment.getApplication().getResources().getIdentifier(key, "id", "android");
        int byId = id;
        List<View> found = new ArrayList<>();
        // The kinds of match are tried in order: id, then trimmed text ignoring case, then class
        // simple name. A later kind is tried only when the earlier found nothing, so an id named
        // "title" hides any view whose text is "Title".
        if (byId != 0) collect(root, v -> v.getId() == byId, found);
        if (found.isEmpty()) collect(root, v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(key), found);
        if (found.isEmpty()) collect(root, v -> v.getClass().getSimpleName().equals(key), found);
        return found;
    }

    private void collect(View v, Predicate<View> test, List<View> found) {
        // A view that is not visible is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (test.test(v)) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), test, found);
    }

    /** Scrolls a list on screen to its row that shows the text, as a finger would; false if none does. */
    private boolean scrollTo(View root, String text) {
        List<View> lists = new ArrayList<>();
        collect(root, v -> v instanceof AdapterView, lists);
        for (View l : lists) {
            AdapterView<?> list = (AdapterView<?>) l;
            Adapter adapter = list.getAdapter();
            for (int pos = 0; adapter != null && pos < adapter.getCount(); pos++) {
                List<View> rows = new ArrayList<>();
                // Each row is built fresh with getView and no reused view, only to test its texts;
                // it is not the row on screen.
                collect(adapter.getView(pos, null, list), v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text), rows);
                if (rows.isEmpty()) continue;
                // Selecting the row and laying out again, then idling 50 ms, puts the row on
                // screen so the next search can find it. Only the first list and the first
                // matching row are used.
                list.setSelection(pos);
                list.requestLayout();
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                return true;
            }
        }
        return false;
    }

    private View first(View v, Class<?> c) {
        // The search is depth-first and, unlike collect, also looks inside views that are not
        // visible.
        if (c.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = first(((ViewGroup) v).getChildAt(i), c);
                if (r != null) return r;
            }
        return null;
    }

    /** Clicks the view as a finger does: the nearest clickable view around it, or its row in a list; a disabled one is not clicked. */
    private void click(View v, boolean longClick, String key) {
        // A group that cannot itself be clicked hands the click to its first visible clickable
        // child.
        if (!v.isClickable() && v instanceof ViewGroup && !(v instanceof AdapterView)) // a control whose button is inside it
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && child.isClickable()) { v = child; break; }
            }
        // The walk goes up from the view: a row of a list is clicked through the list's item
        // listeners, and otherwise the nearest clickable (or long-clickable) ancestor takes the
        // click.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                if (longClick) list.getOnItemLongClickListener().onItemLongClick(list, c, pos, list.getItemIdAtPosition(pos));
                else list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            // If no ancestor qualifies, the original view is clicked.
            if (longClick ? c.isLongClickable() : c.isClickable()) {
                v = c;
                break;
            }
        }
        // The enabled check applies to the view chosen above, so a disabled button under a finger
        // takes no click.
        if (!v.isEnabled()) { System.out.println("! " + key + " is disabled"); return; }
        if (longClick) v.performLongClick(); else v.performClick();
    }

    private MenuItem item(Menu menu, String key) {
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem m = menu.getItem(i);
            // Items with an id of 0 or less have no resource name, so they match by title alone.
            String name = m.getItemId() > 0 ? RuntimeEnvironment.getApplication().getResources().getResourceEntryName(m.getItemId()) : "";
            if (key.equals(name) || key.equalsIgnoreCase(String.valueOf(m.getTitle()))) return m;
            // Submenus are searched too, so a key names a nested item as well.
            if (m.hasSubMenu() && item(m.getSubMenu(), key) != null) return item(m.getSubMenu(), key);
        }
        return null;
    }

    private void menu(String key) {
        // while a selection bar is open, its items are picked through its action mode
        Object mode = top() instanceof AppCompatActivity ? ReflectionHelpers.getField(((AppCompatActivity) top()).getDelegate(), "mActionMode") : null;
        if (mode != null) {
            Menu bar = ((androidx.appcompat.view.ActionMode) mode).getMenu();
            MenuItem picked = item(bar, key);
            if (picked == null) throw new IllegalArgumentException("no item " + key + " on the selection bar");
            bar.performIdentifierAction(picked.getItemId(), 0);
            return;
        }
        // Pick order: the selection bar, then the first toolbar's menu, then "home", then any id
        // sent through the activity's options menu.
        Toolbar toolbar = (Toolbar) first(top().getWindow().getDecorView(), Toolbar.class);
        MenuItem m = toolbar != null ? item(toolbar.getMenu(), key) : null;
        if (m != null) {
            toolbar.getMenu().performIdentifierAction(m.getItemId(), 0);
            return;
        }
        if ("home".equals(key)) {
            shadowOf(top()).clickMenuItem(android.R.id.home);
            return;
        }
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(key, "id", RuntimeEnvironment.getApplication().getPackageName());
        // An unknown name ends here with an exception, after all the other pick routes found
        // nothing.
        if (id == 0) throw new IllegalArgumentException("no menu item " + key);
        shadowOf(top()).clickMenuItem(id);
    }

    /** Picks an item of the open popup menu or popup window; the popup closes. */
    private void popup(String key) {
        PopupMenu pm = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem m = pm != null ? item(pm.getMenu(), key) : null;
        if (m == null) {
            // When no popup menu item matches, the key is clicked as a view in the popup window's
            // content, and the window is then closed.
            click(find(key), false, key);
            PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (pw != null && pw.isShowing()) pw.dismiss();
            return;
        }
        // The menu's own click listener is called directly, then the menu is dismissed.
        shadowOf(pm).getOnMenuItemClickListener().onMenuItemClick(m);
        pm.dismiss();
    }

    /** The back key, down and up, to the window on top; an open popup closes first. */
    private void back() {
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // An open popup takes the back press and only closes.
        if (pw != null && pw.isShowing()) { pw.dismiss(); return; }
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        Dialog d = dialog();
        // A dialog on top takes the key events instead of the activity.
        if (d != null) { d.dispatchKeyEvent(down); d.dispatchKeyEvent(up); return; }
        top().dispatchKeyEvent(down);
        top().dispatchKeyEvent(up);
        // The last activity is never removed from the stack (see follow), so a finished app is
        // only reported.
        if (stack.size() == 1 && top().isFinishing()) System.out.println("== the app closed");
    }

    private void tree() {
        Dialog d = dialog();
        System.out.println("== screen: " + top().getClass().getSimpleName() + (d != null ? " + dialog " + d.getClass().getSimpleName() : ""));
        print(window(), "", new HashMap<>());
    }

    /** Prints the view tree; a clickable view with neither id nor text gets the name that reaches it. */
    private void print(View v, String indent, Map<String, Integer> seen) {
        if (v.getVisibility() != View.VISIBLE) return;
        String cls = v.getClass().getSimpleName();
        // Counting runs over the visible views in the same order collect walks them, so a printed
        // "(ImageButton #3)" is what find("ImageButton #3") reaches.
        int nth = seen.merge(cls, 1, Integer::sum);
        StringBuilder b = new StringBuilder(indent).append(cls);
        boolean named = false;
        if (v.getId() > 0) {
            // Ids that are not resources make getResourceEntryName throw; such a view counts as
            // unnamed.
            try { b.append(" #").append(v.getResources().getResourceEntryName(v.getId())); named = true; } catch (Exception ignored) { }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(" \"").append(((TextView) v).getText().toString().replace("\n", " ")).append('"');
            named = true;
        }
        // Only clickable views with neither id nor text get the class-and-number name.
        if (!named && v.isClickable()) b.append(" (").append(cls).append(" #").append(nth).append(')');
        if (!v.isEnabled()) b.append(" [disabled]");
        System.out.println(b);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ", seen);
    }

    private void shot(String name) throws Exception {
        View root = window().getRootView();
        // A root never laid out is given 720 × 1280 px, which is 360 × 640 dp at xhdpi's density
        // of 2, matching the configured screen.
        if (root.getWidth() == 0) { root.measure(720, 1280); root.layout(0, 0, 720, 1280); }
        // A size of at least 1 × 1 keeps createBitmap from being asked for an empty bitmap.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File("target/screenshots/" + name + ".png");
        f.getParentFile().mkdirs();
        // The quality value has no effect for PNG, which is lossless; the file goes to
        // target/screenshots/NAME.png.
        try (FileOutputStream out = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("== screenshot " + f.getPath());
    }
}
