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

/** Games made through the repository as the app saves them, and the list's selection mode. */
public abstract class GamesBase extends AppTest {

    protected static Game game(String name, Platform p, boolean wish) {
        Game g = new Game();
        g.name = name;
        g.platform = p;
        g.is_wishlist_item = wish;
        App.db.saveGame(g, SaveOptions.PostEvents);
        return g;
    }

    protected static GameListFragment list(MainActivity main) {
        return (GameListFragment) main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The games the list shows, by name, in order. */
    protected static List<String> shown(MainActivity main) {
        List<String> names = new ArrayList<>();
        AdapterView<?> v = list(main).getView().findViewById(R.id.list);
        ListAdapter a = v != null ? (ListAdapter) v.getAdapter() : null;
        for (int i = 0; a != null && i < a.getCount(); i++)
            if (a.getItem(i) instanceof GameListViewObject) names.add(((GameListViewObject) a.getItem(i)).name);
        return names;
    }

    /** Long-taps the first game, taps the others: the list's selection mode. */
    protected static void select(MainActivity main, String... names) {
        for (int i = 0; i < names.length; i++) {
            View row = find(list(main).getView(), names[i]);
            assertNotNull(names[i], row);
            while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
            AdapterView<?> l = (AdapterView<?>) row.getParent();
            int pos = l.getPositionForView(row);
            if (i == 0) l.getOnItemLongClickListener().onItemLongClick(l, row, pos, l.getItemIdAtPosition(pos));
            else l.performItemClick(row, pos, l.getItemIdAtPosition(pos));
            settle();
        }
    }

    /** Picks an item of the selection mode's menu. */
    protected static void action(MainActivity main, int id) throws Exception {
        java.lang.reflect.Field f = ListFragment.class.getDeclaredField("state");
        f.setAccessible(true);
        ActionMode mode = ((ListFragment<?>.State) f.get(list(main)))._actionMode;
        assertNotNull("no selection mode", mode);
        ((MenuBuilder) mode.getMenu()).performItemAction(mode.getMenu().findItem(id), 0);
        settle();
    }
}
