/*
 * Takes the Game Guides screen through a guide's whole life. Guides are created from the floating
 * menu, edited and deleted in GameGuideDetailActivity, filtered with the toolbar search and
 * reloaded by swipe refresh. Each step is checked both in App.db and in the list's row count.
 * create() and row() open the detail screen, wait for its action to be shown and leave() back to
 * main, so each call finishes before the next begins. A second test fills the wishlist tab with
 * five guides and checks that one more add opens the purchase screen.
 */
package com.cylavio.world.screens;

import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Modules.GameGuides.Activities.GameGuideDetailActivity;
import com.cylavio.world.Modules.GameGuides.Objects.GameGuide;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.InAppPurchaseActivity;
import com.cylavio.world.UI.Activities.MainActivity;
import com.github.clans.fab.FloatingActionMenu;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class GameGuideTest extends ScreenTest {

    private static List<GameGuide> guides() {
        return App.db.getAll(GameGuide.class);
    }

    /**
     * The first child of the floating action menu is the entry that opens a new guide.
     */
    private static void fab(MainActivity main) {
        ((FloatingActionMenu) main.findViewById(R.id.fab_menu)).getChildAt(0).performClick();
        settle();
    }

    private static void create(MainActivity main, String title) {
        fab(main);
        ActivityController<GameGuideDetailActivity> c = open(GameGuideDetailActivity.class);
        // The title is typed only once action_create is shown.
        await(() -> c.get().findViewById(R.id.action_create).isShown());
        ((EditText) c.get().findViewById(R.id.edit_title)).setText(title);
        c.get().findViewById(R.id.action_create).performClick();
        leave(c, main);
    }

    /**
     * Opens an existing guide by tapping the row with that title; unlike create(), it waits for
     * action_overflow.
     */
    private static ActivityController<GameGuideDetailActivity> row(MainActivity main, String title) {
        tap(main.findViewById(R.id.recycler_view), title);
        ActivityController<GameGuideDetailActivity> c = open(GameGuideDetailActivity.class);
        await(() -> c.get().findViewById(R.id.action_overflow).isShown());
        return c;
    }

    private static int rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // A list whose adapter is not yet set counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void guidesAreCreatedEditedSearchedAndDeleted() throws Exception {
        MainActivity main = startMain();
        drawer(main, "Main", "Game Guides");
        create(main, "Zelda guide");
        create(main, "Mario guide");
        assertEquals(2, rows(main));

        ActivityController<GameGuideDetailActivity> c = row(main, "Zelda guide");
        ((EditText) c.get().findViewById(R.id.edit_author)).setText("Nintendo");
        c.get().findViewById(R.id.action_overflow).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_change_image, 0);
        settle();
        tap(dialog().getWindow().getDecorView(), "Direct Image URL");
        ((EditText) dialog().findViewById(R.id.edit1)).setText("img.example/zelda.jpg");
        tap(dialog().getWindow().getDecorView(), "Save");
        // action_previous leaves the detail screen, after which the author and image are read from
        // App.db.
        c.get().findViewById(R.id.action_previous).performClick();
        leave(c, main);
        // get(0) is taken to be the Zelda guide, the first one created.
        assertEquals("Nintendo", guides().get(0).author);
        assertEquals("http://img.example/zelda.jpg", guides().get(0).image_url);

        Toolbar bar = main.findViewById(R.id.toolbar);
        bar.getMenu().findItem(R.id.menu_search).expandActionView();
        ((SearchView) bar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery("mario", false);
        // Setting the query without submitting already narrows the list to 1 row, and collapsing
        // the search brings back both rows.
        assertEquals(1, rows(main));
        bar.getMenu().findItem(R.id.menu_search).collapseActionView();
        assertEquals(2, rows(main));

        c = row(main, "Mario guide");
        c.get().findViewById(R.id.action_overflow).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_delete, 0);
        tap(dialog().getWindow().getDecorView(), "Yes");
        leave(c, main);
        // Confirming delete with Yes removes the guide from both App.db and the list.
        assertEquals(1, guides().size());
        assertEquals(1, rows(main));

        GameGuide restored = new GameGuide();
        restored.title = "Restored guide";
        // The guide is saved straight to App.db with no screen event, so the list shows it only
        // after the refresh.
        App.db.save(restored, SaveOptions.None);
        refresh(main);
        assertEquals(2, rows(main));
    }

    private static void refresh(MainActivity main) throws Exception {
        // SwipeRefreshLayout has no public call that fires its listener, so the private mListener
        // field is read by reflection and onRefresh() is called directly; a change of that field
        // name in the library breaks this helper.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(main.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        settle();
    }

    @Test
    public void theFreeWishlistHoldsFiveGuides() {
        MainActivity main = startMain();
        drawer(main, "Main", "Game Guides");
        tap(main.findViewById(R.id.bottom_navigation), "Wishlist");
        // Five creates on the Wishlist tab reach the free limit, and the next fab press opens
        // InAppPurchaseActivity instead of a new guide.
        for (int i = 0; i < 5; i++) create(main, "Guide " + i);
        assertEquals(5, rows(main));
        fab(main);
        open(InAppPurchaseActivity.class);
        // Guides created on the Wishlist tab are stored with state 1.
        assertEquals(1, guides().get(0).state);
    }
}
