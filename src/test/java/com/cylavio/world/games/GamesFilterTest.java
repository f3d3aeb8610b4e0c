package com.cylavio.world.games;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.InAppPurchaseActivity;
import com.cylavio.world.UI.Activities.MainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** G4 filter drawer, G5 sort, group, view as and view options, G6 saved views. */
public class GamesFilterTest extends GamesBase {

    private static void pick(MainActivity main, int spinner, int position) {
        ((Spinner) drawerView(main, spinner)).setSelection(position);
        settle();
    }

    @Test
    public void filterDrawerNarrowsByChoiceAndRange() {
        MainActivity main = withGames();
        shadowOf(main).clickMenuItem(R.id.menu_filter);
        drawerView(main, R.id.text_filter_platforms).performClick();
        settle();
        find(dialog().getWindow().getDecorView(), "PS4").performClick();
        tap(dialog().getWindow().getDecorView(), "Save");
        assertEquals(Arrays.asList("Mario", "Zelda"), shown(main));
        assertEquals("PS4", ((android.widget.TextView) drawerView(main, R.id.text_filter_platforms)).getText().toString());

        drawerView(main, R.id.text_filter_times_completed).performClick();
        settle();
        ((EditText) dialog().findViewById(R.id.edit_minimum)).setText("1");
        tap(dialog().getWindow().getDecorView(), "Save");
        assertEquals(Arrays.asList("Zelda"), shown(main));
        assertEquals("1 items (filtered)", main.getSupportActionBar().getSubtitle().toString());

        drawerView(main, R.id.text_clear_filter).performClick();
        settle();
        assertEquals(Arrays.asList("Halo", "Mario", "Zelda"), shown(main));

        drawerView(main, R.id.text_filter_how_long_to_beat).performClick();
        assertEquals(InAppPurchaseActivity.class.getName(), started());
    }

    @Test
    public void sortGroupViewAsAndViewOptions() {
        MainActivity main = withGames();
        shadowOf(main).clickMenuItem(R.id.menu_sort_by);
        pick(main, R.id.spinner_sort_by, 6); // Playtime DESC
        assertEquals(Arrays.asList("Zelda", "Halo", "Mario"), shown(main));
        pick(main, R.id.spinner_sort_by, 4); // Completed Count DESC: PRO
        assertEquals(InAppPurchaseActivity.class.getName(), started());
        assertEquals(6, ((Spinner) drawerView(main, R.id.spinner_sort_by)).getSelectedItemPosition());
        pick(main, R.id.spinner_sort_by, 0);

        pick(main, R.id.spinner_view_as, 3); // Grid
        assertNotNull(list(main).getView().findViewById(R.id.grid));
        assertEquals(Arrays.asList("Halo", "Mario", "Zelda"), shown(main));
        pick(main, R.id.spinner_view_as, 4); // Covers
        assertEquals(Arrays.asList("Halo", "Mario", "Zelda"), shown(main));

        pick(main, R.id.spinner_group_by, 5); // Platform
        assertNotNull(find(list(main).getView(), "[No Platform]"));
        assertNotNull(find(list(main).getView(), "2 games"));
        pick(main, R.id.spinner_group_by, 0);
        pick(main, R.id.spinner_view_as, 0);

        ((CheckBox) drawerView(main, R.id.check_show_only_loaned_out)).performClick();
        settle();
        assertEquals(Collections.emptyList(), shown(main));
        ((CheckBox) drawerView(main, R.id.check_collapse_same_games)).performClick();
        assertEquals(InAppPurchaseActivity.class.getName(), started());
        assertFalse(((CheckBox) drawerView(main, R.id.check_collapse_same_games)).isChecked());
    }
}
