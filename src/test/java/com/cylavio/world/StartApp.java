package com.cylavio.world;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: launches the manifest's launcher activity, prints
 * the screen and writes a screenshot, then reads a user's actions from standard input (see README).
 * Run with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Activity requester;
    private int requestCode = -1;
    private Intent requested;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        push(launch);
        settle();
        tree();
        shot("start");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] p = line.split(" ", 2);
            String arg = p.length > 1 ? p[1].trim() : "";
            try {
                if (!command(p[0], arg)) break;
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            settle();
        }
        while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
    }

    private boolean command(String cmd, String arg) throws Exception {
        switch (cmd) {
            case "tree": tree(); break;
            case "shot": shot(arg.isEmpty() ? "shot" : arg); break;
            case "tap": click(find(arg), false); break;
            case "long": click(find(arg), true); break;
            case "type": {
                String[] p = arg.split(" ", 2);
                ((TextView) find(p[0])).setText(p.length > 1 ? p[1] : "");
                break;
            }
            case "menu": menu(arg); break;
            case "drawer": {
                DrawerLayout d = (DrawerLayout) first(top().getWindow().getDecorView(), DrawerLayout.class);
                d.openDrawer(GravityCompat.START, false);
                break;
            }
            case "popup": popup(arg); break;
            case "back": back(); break;
            case "answer": answer(arg.isEmpty() ? null : Uri.parse(arg.contains(":") ? arg : Uri.fromFile(new File(arg)).toString())); break;
            case "scan": System.out.println(me.dm7.barcodescanner.zbar.ZBarScannerView.handleScan(arg, "EAN13") ? "== scanned " + arg : "! no scanner is open"); break;
            case "quit": return false;
            default: System.out.println("commands: tree, shot NAME, tap ID|TEXT, long ID|TEXT, type ID TEXT, menu ID|TITLE, drawer (opens it), popup ID|TITLE, back, answer FILE|URI (empty: cancel), scan CODE, quit");
        }
        return true;
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void push(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(c, intent).setup());
        System.out.println("== activity " + c.getSimpleName());
    }

    /** Runs the main looper and background work, and follows started and finished activities. */
    private void settle() throws Exception {
        for (int quiet = 0, i = 0; quiet < 5 && i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            boolean changed = false;
            ShadowActivity sa = shadowOf(top());
            ShadowActivity.IntentForResult forResult = sa.getNextStartedActivityForResult();
            Intent next = forResult != null ? forResult.intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (forResult != null) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                changed = true;
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    if (forResult != null) { requester = top(); requestCode = forResult.requestCode; }
                    push(next);
                } else {
                    if (forResult != null) { requester = top(); requestCode = forResult.requestCode; requested = next; }
                    System.out.println("== intent for another app: " + next + (next.getExtras() != null ? " " + next.getExtras() : "")
                            + (forResult != null ? " (answer FILE|URI, or answer alone to cancel)" : ""));
                }
            }
            if (stack.size() > 1 && top().isFinishing()) {
                changed = true;
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                ShadowActivity sd = shadowOf(done.get());
                done.pause().stop().destroy();
                ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
                if (requester == back.get() && requestCode >= 0) {
                    shadowOf(back.get()).receiveResult(done.getIntent(), sd.getResultCode(), sd.getResultIntent());
                    requestCode = -1;
                }
                back.restart().resume();
                System.out.println("== back to " + back.get().getClass().getSimpleName());
            }
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) changed = true;
            if (changed) { quiet = 0; Thread.sleep(5); }
            else { quiet++; Thread.sleep(20); }
        }
    }

    private void answer(Uri uri) {
        if (requester == null || requestCode < 0) { System.out.println("! nothing asks for an answer"); return; }
        shadowOf(requester).receiveResult(requested, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                uri == null ? null : new Intent().setData(uri));
        requestCode = -1;
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View window() {
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (pw != null && pw.isShowing() && pw.getContentView() != null) return pw.getContentView();
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private View find(String key) {
        View root = window();
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(key, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) id = RuntimeEnvironment.getApplication().getResources().getIdentifier(key, "id", "android");
        View v = id != 0 ? find(root, id, null) : null;
        if (v == null) v = find(root, 0, key);
        if (v == null) throw new IllegalArgumentException("no view " + key);
        return v;
    }

    private View find(View v, int id, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (id != 0 ? v.getId() == id : v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), id, text);
                if (r != null) return r;
            }
        return null;
    }

    private View first(View v, Class<?> c) {
        if (c.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = first(((ViewGroup) v).getChildAt(i), c);
                if (r != null) return r;
            }
        return null;
    }

    /** Clicks the view, the nearest clickable view around it, or its row in a list. */
    private void click(View v, boolean longClick) {
        if (!v.isClickable() && v instanceof ViewGroup && !(v instanceof AdapterView)) // a control whose button is inside it
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (((ViewGroup) v).getChildAt(i).isClickable()) { v = ((ViewGroup) v).getChildAt(i); break; }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                if (longClick) list.getOnItemLongClickListener().onItemLongClick(list, c, pos, list.getItemIdAtPosition(pos));
                else list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (longClick ? c.isLongClickable() : c.isClickable()) {
                if (longClick) c.performLongClick(); else c.performClick();
                return;
            }
        }
        if (longClick) v.performLongClick(); else v.performClick();
    }

    private MenuItem item(Menu menu, String key) {
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem m = menu.getItem(i);
            String name = m.getItemId() > 0 ? RuntimeEnvironment.getApplication().getResources().getResourceEntryName(m.getItemId()) : "";
            if (key.equals(name) || key.equalsIgnoreCase(String.valueOf(m.getTitle()))) return m;
            if (m.hasSubMenu() && item(m.getSubMenu(), key) != null) return item(m.getSubMenu(), key);
        }
        return null;
    }

    private void menu(String key) {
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
        if (id == 0) throw new IllegalArgumentException("no menu item " + key);
        shadowOf(top()).clickMenuItem(id);
    }

    private void popup(String key) {
        PopupMenu pm = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem m = pm != null ? item(pm.getMenu(), key) : null;
        if (m == null) { click(find(key), false); return; }
        shadowOf(pm).getOnMenuItemClickListener().onMenuItemClick(m);
        pm.dismiss();
    }

    private void back() {
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (pw != null && pw.isShowing()) { pw.dismiss(); return; }
        Dialog d = dialog();
        if (d != null) { d.onBackPressed(); return; }
        top().onBackPressed();
        if (stack.size() == 1 && top().isFinishing()) System.out.println("== the app closed");
    }

    private void tree() {
        Dialog d = dialog();
        System.out.println("== screen: " + top().getClass().getSimpleName() + (d != null ? " + dialog " + d.getClass().getSimpleName() : ""));
        print(window(), "");
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder b = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try { b.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) { }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            b.append(" \"").append(((TextView) v).getText().toString().replace("\n", " ")).append('"');
        System.out.println(b);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    private void shot(String name) throws Exception {
        View root = window().getRootView();
        if (root.getWidth() == 0) { root.measure(720, 1280); root.layout(0, 0, 720, 1280); }
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File("target/screenshots/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("== screenshot " + f.getPath());
    }
}
