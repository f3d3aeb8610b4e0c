/*
 * Tests the filter drawer of the game list, using the three games from withGames. One test narrows
 * the list by platform and by a times-completed range, clears the filter, and keeps a range dialog
 * open across a recreate. Another covers sorting, grouping, view modes and the checkbox options.
 * Pro-only choices start InAppPurchaseActivity and keep their old setting. Saved views are checked
 * for save, load, rename and delete, and for names shared by views of different types.
 */
package com.cylavio.world.games;

import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.Data.FilteredView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.InAppPurchaseActivity;
import com.cylavio.world.UI.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The filter drawer; sort, group, view as and view options; saved views. */
public class GamesFilterTest extends GamesBase {

    private static void pick(MainActivity main, int spinner, int position) {
        ((Spinner) drawerView(main, spinner)).setSelection(position);
        settle();
    }

    @Test
    public void filterDrawerNarrowsByChoiceAndRange() {
        MainActivity main = withGames();
        // Opening the drawer from its menu item makes the drawer views reachable through
        // drawerView.
        shadowOf(main).clickMenuItem(R.id.menu_filter);
        drawerView(main, R.id.text_filter_platforms).performClick();
        settle();
        find(dialog().getWindow().getDecorView(), "PS4").performClick();
        tap(dialog().getWindow().getDecorView(), "Save");
        // Halo has no platform, so ticking PS4 leaves Mario and Zelda.
        assertEquals(Arrays.asList("Mario", "Zelda"), shown(main));
        assertEquals("PS4", ((android.widget.TextView) drawerView(main, R.id.text_filter_platforms)).getText().toString());

        drawerView(main, R.id.text_filter_times_completed).performClick();
        settle();
        ((EditText) dialog().findViewById(R.id.edit_minimum)).setText("1");
        tap(dialog().getWindow().getDecorView(), "Save");
        assertEquals(Arrays.asList("Zelda"), shown(main));
        // The subtitle counts only the games the filters let through.
        assertEquals("1 items (filtered)", main.getSupportActionBar().getSubtitle().toString());

        drawerView(main, R.id.text_clear_filter).performClick();
        settle();
        assertEquals(Arrays.asList("Halo", "Mario", "Zelda"), shown(main));

        drawerView(main, R.id.text_filter_how_long_to_beat).performClick();
        // How-long-to-beat filtering is not opened; the purchase screen is started instead.
        assertEquals(InAppPurchaseActivity.class.getName(), started());

        // A range dialog that is open while the screen is recreated, as on a rotation, comes back.
        drawerView(main, R.id.text_filter_times_completed).performClick();
        settle();
        main.recreate();
        settle();
        assertNotNull(dialog());
    }

    @Test
    public void sortGroupViewAsAndViewOptions() {
        MainActivity main = withGames();
        shadowOf(main).clickMenuItem(R.id.menu_sort_by);
        // Zelda (300) comes before Halo (100), and Mario, whose playtime was never set, is last.
        pick(main, R.id.spinner_sort_by, 6); // Playtime DESC
        assertEquals(Arrays.asList("Zelda", "Halo", "Mario"), shown(main));
        pick(main, R.id.spinner_sort_by, 4); // Completed Count DESC: PRO
        assertEquals(InAppPurchaseActivity.class.getName(), started());
        // Picking the pro sort starts the purchase screen and the spinner goes back to the last
        // free choice, 6.
        assertEquals(6, ((Spinner) drawerView(main, R.id.spinner_sort_by)).getSelectedItemPosition());
        pick(main, R.id.spinner_sort_by, 0);

        ((CheckBox) drawerView(main, R.id.check_show_only_loaned_out)).performClick();
        settle();
        // None of the games is loaned out, so this option empties the list.
        assertEquals(Collections.emptyList(), shown(main));
        ((CheckBox) drawerView(main, R.id.check_collapse_same_games)).performClick();
        assertEquals(InAppPurchaseActivity.class.getName(), started());
        // This option is pro-only, so the box stays unchecked after the tap.
        assertFalse(((CheckBox) drawerView(main, R.id.check_collapse_same_games)).isChecked());
        ((CheckBox) drawerView(main, R.id.check_show_only_loaned_out)).performClick();
        settle();

        pick(main, R.id.spinner_view_as, 3); // Grid
        // Grid mode swaps the list view for R.id.grid, which shown() falls back to.
        assertNotNull(list(main).getView().findViewById(R.id.grid));
        assertEquals(Arrays.asList("Halo", "Mario", "Zelda"), shown(main));
        pick(main, R.id.spinner_view_as, 4); // Covers
        assertEquals(Arrays.asList("Halo", "Mario", "Zelda"), shown(main));

        pick(main, R.id.spinner_group_by, 5); // Platform
        // Halo, with no platform, gets its own group, and the PS4 group counts its two games.
        assertNotNull(find(list(main).getView(), "[No Platform]"));
        assertNotNull(find(list(main).getView(), "2 games"));
        pick(main, R.id.spinner_group_by, 0);
        assertEquals(Arrays.asList("Halo", "Mario", "Zelda"), shown(main));
    }

    private static void saveView(MainActivity main, String name) {
        drawerView(main, R.id.text_save_filter).performClick();
        settle();
        ((EditText) dialog().findViewById(R.id.edit1)).setText(name);
        tap(dialog().getWindow().getDecorView(), "Save");
    }

    @Test
    public void savedViewsSaveLoadRenameDelete() {
        MainActivity main = withGames();
        saveView(main, "");
        // An empty name is refused with a toast and nothing is saved.
        assertEquals("Can't save filter: name is required.", ShadowToast.getTextOfLatestToast());

        drawerView(main, R.id.text_filter_platforms).performClick();
        settle();
        find(dialog().getWindow().getDecorView(), "PS4").performClick();
        tap(dialog().getWindow().getDecorView(), "Save");
        saveView(main, "Sony");
        drawerView(main, R.id.text_clear_filter).performClick();
        settle();
        // Clearing the filter must not remove the saved view; all three games come back.
        assertEquals(3, shown(main).size());

        View views = drawerView(main, R.id.list_my_game_views);
        tap(views, "Sony");
        // Loading the saved view brings back its PS4 filter.
        assertEquals(Arrays.asList("Mario", "Zelda"), shown(main));

        views.findViewById(R.id.image_edit).performClick();
        settle();
        ((EditText) dialog().findViewById(R.id.edit1)).setText("PlayStation");
        tap(dialog().getWindow().getDecorView(), "Save");
        assertNotNull(find(views, "PlayStation"));
        // The rename changes the stored view, not only the text in the drawer.
        assertEquals("PlayStation", App.db.getFilteredViews(1, false).get(0).name);

        views.findViewById(R.id.image_remove).performClick();
        settle();
        tap(dialog().getWindow().getDecorView(), "Yes");
        assertEquals(0, App.db.getFilteredViews(1, false).size());
        // With the only saved view deleted, the drawer shows its empty text.
        assertEquals(View.VISIBLE, drawerView(main, R.id.text_my_game_views_empty).getVisibility());
    }

    @Test
    public void aViewNamedLikeAWishlistViewLeavesThatOne() {
        MainActivity main = withGames();
        // A view named "Mine" is stored first with type 2, before any save made through the UI.
        FilteredView hardware = new FilteredView();
        hardware.name = "Mine";
        hardware.type = 2;
        App.db.save(hardware, SaveOptions.None);
        tap(main.findViewById(R.id.bottom_navigation), "Wishlist");
        saveView(main, "Mine");
        tap(main.findViewById(R.id.bottom_navigation), "Collection");
        saveView(main, "Mine");
        // Each query finds exactly one view, so saving "Mine" on one list replaced no view of the
        // same name stored under other arguments.
        assertEquals(1, App.db.getFilteredViews(1, true).size());
        assertEquals(1, App.db.getFilteredViews(1, false).size());
        assertEquals(1, App.db.getFilteredViews(2, false).size());
    }
}
