/*
 * Builds the shared setup for the game list tests: games saved through App.db the way the app
 * saves them, and a started MainActivity showing the three standard games. Other helpers read what
 * the GameListFragment shows (names from its adapter, single rows, drawer views) and drive its
 * selection mode. The usual order is withGames, then select to open selection mode, then action to
 * pick a menu item. Each UI step ends with settle() before the screen is read again.
 */
package com.cylavio.world.games;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;

import com.cylavio.world.App;
import com.cylavio.world.AppTest;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.UI.Fragments.Base.ListFragment;
import com.cylavio.world.UI.Fragments.GameListFragment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Games made through the repository as the app saves them, and the list's selection mode. */
public abstract class GamesBase extends AppTest {

    protected static Game game(String name, Platform p, boolean wish) {
        // Same as make followed by save, for games that need no other fields set.
        return save(make(name, p, wish));
    }

    protected static Game make(String name, Platform p, boolean wish) {
        // Only name, platform and the wishlist flag are set; callers set any other field before
        // calling save.
        Game g = new Game();
        g.name = name;
        g.platform = p;
        g.is_wishlist_item = wish;
        return g;
    }

    protected static Game save(Game g) {
        // PostEvents is passed here, where a bare repository save would not announce the change.
        App.db.saveGame(g, SaveOptions.PostEvents);
        return g;
    }

    /** Owned Zelda (PS4, played 300, completed twice), Mario (PS4), Halo (no platform, played 100). */
    protected static MainActivity withGames() {
        MainActivity main = startMain();
        Platform ps = new Platform("PS4");
        Game g = make("Zelda", ps, false);
        g.playtime = 300;
        g.completed_count = 2;
        save(g);
        game("Mario", ps, false);
        // Halo has no platform, so filtering or grouping by platform treats it apart from the two
        // PS4 games.
        g = make("Halo", null, false);
        g.playtime = 100;
        save(g);
        settle();
        return main;
    }

    protected static View drawerView(MainActivity main, int id) {
        // The lookup is limited to the fragment's right sliding panel, so ids used elsewhere on
        // screen cannot match.
        return list(main).getView().findViewById(R.id.layout_sliding_right).findViewById(id);
    }

    /** The class of the activity the app started last, or null. */
    protected static String started() {
        // Robolectric hands back the next start it recorded and drops it from its queue, so a
        // second call sees a later start or null.
        android.content.Intent i = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    protected static GameListFragment list(MainActivity main) {
        // The list fragment is found through the framework fragment manager in frame_container; a
        // cast failure means another screen is showing.
        return (GameListFragment) main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The games the list shows, by name, in order. */
    protected static List<String> shown(MainActivity main) {
        List<String> names = new ArrayList<>();
        AdapterView<?> v = list(main).getView().findViewById(R.id.list);
        // The grid view modes have no R.id.list, so the grid is tried next; if neither exists the
        // result is empty.
        if (v == null) v = list(main).getView().findViewById(R.id.grid);
        ListAdapter a = v != null ? (ListAdapter) v.getAdapter() : null;
        // Only GameListViewObject items count, so any other adapter item, such as a group row, is
        // left out of the names.
        for (int i = 0; a != null && i < a.getCount(); i++)
            if (a.getItem(i) instanceof GameListViewObject) names.add(((GameListViewObject) a.getItem(i)).name);
        return names;
    }

    /** The list row that shows the game, scrolled into view. */
    protected static View row(MainActivity main, String name) {
        AdapterView<?> l = list(main).getView().findViewById(R.id.list);
        int pos = shown(main).indexOf(name);
        // Fails with the game's name as the message when the list doesn't show it, rather than
        // passing a bad index on.
        assertTrue(name, pos >= 0);
        l.setSelection(pos);
        settle();
        // The position is counted from the first visible row, because the list keeps child views
        // only for rows on screen. This needs the R.id.list layout, not the grid.
        return l.getChildAt(pos - l.getFirstVisiblePosition());
    }

    /** Long-taps the first game, taps the others: the list's selection mode. */
    protected static void select(MainActivity main, String... names) {
        for (int i = 0; i < names.length; i++) {
            View row = row(main, names[i]);
            AdapterView<?> l = (AdapterView<?>) row.getParent();
            int pos = l.getPositionForView(row);
            // Only the first name gets a long-tap, which opens selection mode; each later name
            // gets a plain tap that adds it to the selection.
            if (i == 0) l.getOnItemLongClickListener().onItemLongClick(l, row, pos, l.getItemIdAtPosition(pos));
            else l.performItemClick(row, pos, l.getItemIdAtPosition(pos));
            settle();
        }
    }

    /** Picks an item of the selection mode's menu. */
    protected static android.view.MenuItem action(MainActivity main, int id) throws Exception {
        // The fragment's action mode sits in the private state field, so reflection is the only
        // way to reach it.
        java.lang.reflect.Field f = ListFragment.class.getDeclaredField("state");
        f.setAccessible(true);
        ActionMode mode = ((ListFragment<?>.State) f.get(list(main)))._actionMode;
        assertNotNull("no selection mode", mode);
        // If id is not on the menu, findItem gives null and the next line fails.
        android.view.MenuItem item = mode.getMenu().findItem(id);
        ((MenuBuilder) mode.getMenu()).performItemAction(item, 0);
        settle();
        return item;
    }
}
