/*
 * Base for the online tests. Before each test it starts a ServiceStandIn server on a free port
 * with the bundled online-data.json, and puts its url in the standin.url property the app reads.
 * After each test it settles pending work first, then clears the property and stops the server.
 * Its helpers wait on a condition by settling, find requests in the server log, open the search
 * screen and read a result list's visible texts.
 */
package com.cylavio.world.online;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cylavio.standin.ServiceStandIn;
import com.cylavio.world.AppTest;
import com.cylavio.world.Modules.SearchModule.Activities.SearchGamesActivity;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.MainActivity;
import com.github.clans.fab.FloatingActionButton;

import org.junit.After;
import org.junit.Before;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Starts the service stand-in on a free loopback port with src/test/resources/online-data.json and
 * points the app at it.
 */
public abstract class OnlineTest extends AppTest {
    protected ServiceStandIn server;

    @Before
    public void startStandIn() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/online-data.json")) {
            server = ServiceStandIn.start(new String(in.readAllBytes(), StandardCharsets.UTF_8), 0);
        }
        System.setProperty("standin.url", server.url());
    }

    @After
    public void stopStandIn() {
        // Settling first lets queued app work finish while the server can still answer it.
        settle();
        System.clearProperty("standin.url");
        server.stop();
    }

    /** Waits a few seconds for a request that contains the text; true when it came. */
    protected boolean received(String text) {
        // server.log is matched by substring, so callers pass any distinctive part of a request.
        return waitFor(() -> server.log.stream().anyMatch(r -> r.contains(text)));
    }

    /** Settles until the condition holds (work on the app's own threads), at most a few seconds. */
    protected static boolean waitFor(java.util.function.BooleanSupplier condition) {
        // At most 100 checks with a settle between them; the condition is checked before the first
        // settle, so one that already holds returns at once.
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) return true;
            settle();
        }
        return false;
    }

    /** The games list's + button: the online search. */
    protected static SearchGamesActivity openSearch(MainActivity main) {
        View fab = main.findViewById(R.id.fab_menu);
        for (int i = 0; i < ((ViewGroup) fab).getChildCount(); i++)
            if (((ViewGroup) fab).getChildAt(i) instanceof FloatingActionButton) ((ViewGroup) fab).getChildAt(i).performClick();
        settle();
        return next(SearchGamesActivity.class);
    }

    /** The texts of a result list's rows. */
    protected static String texts(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        // Measuring at 1080 px wide and up to 20000 high and then laying out makes the
        // RecyclerView create a child view for each row; without a layout pass it has no children
        // to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) collect(list.getChildAt(i), s);
        return s.toString();
    }

    private static void collect(View v, StringBuilder s) {
        // Only visible TextViews count, so hidden labels stay out of the joined text.
        if (v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE) s.append(((android.widget.TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), s);
    }
}
