/*
 * Shared helpers for the import, export and backup tests, built on AppTest's tap, find, dialog and
 * settle. openImport reaches the import screen, and pick and answer hand a temporary file to the
 * file picker the app starts. rows, info and games read back the screen and the database, while
 * row, more and createAll act on the import list. Each helper calls settle() after acting, so
 * later reads see the updated UI.
 */
package com.cylavio.world.imports;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cylavio.world.App;
import com.cylavio.world.AppTest;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.UI.Activities.SplashActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The import screen, files the user picks and the app's background tasks, for the import, export and backup tests. */
public abstract class ImportBase extends AppTest {

    protected static File file(String name, String content) throws Exception {
        // The temp file's name ends in the given suffix, such as ".csv", so the app sees the
        // extension a real file would have.
        File f = File.createTempFile("mine", name);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    /** Drawer, the import icon of Games, the source; the region is asked the first time. */
    protected static MainActivity openImport(MainActivity main, String choice) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        settle();
        tap(main.findViewById(R.id.navigationmenu), "Import");
        tap(dialog().getWindow().getDecorView(), choice);
        // The region dialog appears only the first time, so Europe is tapped only when it is
        // shown.
        if (dialog() != null && find(dialog().getWindow().getDecorView(), "Europe") != null)
            tap(dialog().getWindow().getDecorView(), "Europe");
        settle();
        return main;
    }

    /** Answers the file picker the app opened with the file. */
    protected static void answer(Activity activity, File f) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The app wraps its GET_CONTENT request in a chooser, so the action is read from the
        // intent stored under EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) asked.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The result goes back for the same intent the app started, with the file's URI as its
        // data.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        settle();
    }

    protected static void pick(MainActivity main, File f) {
        // Tapping the file name field starts the picker that answer() then serves.
        main.findViewById(R.id.text_file_name).performClick();
        answer(main, f);
    }

    protected static List<String> rows(MainActivity main) {
        ListView list = main.findViewById(R.id.list_games);
        List<String> names = new ArrayList<>();
        // Returns an empty list when the list has no adapter or is hidden, so a screen that shows
        // only a message gives [].
        for (int i = 0; list.getAdapter() != null && list.isShown() && i < list.getAdapter().getCount(); i++)
            names.add(list.getAdapter().getItem(i).toString());
        return names;
    }

    protected static String info(MainActivity main) {
        TextView t = main.findViewById(R.id.text_info);
        // A hidden info text reads as "", so tests can compare it with the empty string.
        return t.isShown() ? t.getText().toString() : "";
    }

    /** The collection's games: name(edition)@platform, * on the wishlist, # digital. */
    protected static List<String> games() {
        List<String> names = new ArrayList<>();
        for (Game g : App.db.<Game>getAll(Game.class))
            names.add(g.name + (App.h.isNullOrEmpty(g.edition) ? "" : "(" + g.edition + ")") + "@"
                    + (g.platform == null ? null : ((Platform) App.db.getById(Platform.class, g.platform.id)).name)
                    + (g.is_wishlist_item ? "*" : "") + (g.collector_has_digital ? "#" : ""));
        return names;
    }

    /** Taps a button of the import row that shows the game. */
    protected static void row(MainActivity main, String game, int button) {
        View row = find(main.findViewById(R.id.list_games), game);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.findViewById(button).performClick();
        settle();
    }

    /** Picks an item of the row's "more" menu. */
    protected static void more(MainActivity main, String game, String item) {
        row(main, game, R.id.action_more_options);
        tap(main.getWindow().getDecorView(), item);
        settle();
    }

    protected static void createAll(MainActivity main) {
        tap(main.findViewById(R.id.layout_actions), "Create all");
        // Create all asks for confirmation, and Yes starts the import.
        tap(dialog().getWindow().getDecorView(), "Yes");
        settle();
    }
}
