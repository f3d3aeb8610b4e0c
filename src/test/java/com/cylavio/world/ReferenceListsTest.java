/*
 * Robolectric UI tests for the app's reference lists. Each test opens a list from the drawer,
 * creates an entry through its detail screen, and deletes it again from the long-press selection
 * menu. The static helpers build on one another: create calls add and then drives the detail
 * activity, and addAndDelete chains drawer navigation, create and delete. add and create end by
 * settling, so the list shows the change before the next step. Screen driving reuses
 * HardwareTest's static helpers and those inherited from AppTest, so the same vocabulary is shared
 * with other UI tests.
 */
package com.cylavio.world;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.HardwarePlatform;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.UI.Activities.ChildMainActivity;
import com.cylavio.world.UI.Activities.Detail.BrandDetailActivity;
import com.cylavio.world.UI.Activities.Detail.DeveloperDetailActivity;
import com.cylavio.world.UI.Activities.Detail.FranchiseDetailActivity;
import com.cylavio.world.UI.Activities.Detail.GenreDetailActivity;
import com.cylavio.world.UI.Activities.Detail.PlatformDetailActivity;
import com.cylavio.world.UI.Activities.Detail.PublisherDetailActivity;
import com.cylavio.world.UI.Activities.MainActivity;
import com.github.clans.fab.FloatingActionButton;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static com.cylavio.world.HardwareTest.click;
import static com.cylavio.world.HardwareTest.contextual;
import static com.cylavio.world.HardwareTest.longTap;
import static com.cylavio.world.HardwareTest.open;
import static com.cylavio.world.HardwareTest.window;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReferenceListsTest extends AppTest {

    /** Taps the list's add button, or the entry of its add menu with that title. */
    static void add(MainActivity main, String fabTitle) {
        // Both sides pass through String.valueOf, so a null title becomes "null" and matches only
        // a button whose label is null; addAndDelete relies on this by passing null. Every
        // matching child is clicked, not just the first, and a title that matches nothing taps
        // nothing.
        ViewGroup menu = main.findViewById(R.id.fab_menu);
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof FloatingActionButton
                    && String.valueOf(fabTitle).equals(String.valueOf(((FloatingActionButton) menu.getChildAt(i)).getLabelText())))
                menu.getChildAt(i).performClick();
        // Settling here lets the click's effects run before the caller goes on to open the detail
        // screen.
        settle();
    }

    /** Adds an entry through the list's add button and its detail screen. */
    static <T extends Activity> void create(MainActivity main, Class<T> detail, String fabTitle, String name) {
        add(main, fabTitle);
        // The detail screen the tap started is driven through its controller: a name is typed and
        // the create action pressed.
        ActivityController<T> c = open(detail);
        ((EditText) c.get().findViewById(R.id.edit_name)).setText(name);
        click(c.get(), R.id.action_create);
        // A finishing activity shows the create action accepted the name and closed the screen; if
        // the name were refused, the test would fail here.
        assertTrue(c.get().isFinishing());
        // The detail controller is torn down by hand, and settling afterwards lets the list below
        // catch up with the new entry.
        c.pause().stop().destroy();
        settle();
    }

    /** Deletes the entry from the list's selection menu: first answers No, then Yes. */
    static void delete(MainActivity main, String name) {
        View root = main.getWindow().getDecorView();
        longTap(root, name);
        contextual(main, R.id.menu_delete);
        // Answering No must leave the entry in place, which checks the cancel path before the real
        // delete.
        tap(window(), "No");
        assertNotNull(find(root, name));
        // The long-tap and menu are repeated so the second answer, Yes, can be given; after it the
        // row must be gone.
        longTap(root, name);
        contextual(main, R.id.menu_delete);
        tap(window(), "Yes");
        assertNull(find(root, name));
    }

    /** Opens the list from the drawer, adds an entry, shows it with its counts, deletes it. */
    static MainActivity addAndDelete(String group, String item, Class<? extends Activity> detail, String name, String count) {
        MainActivity main = startMain();
        drawer(main, group, item);
        // The empty-list layout must be shown before anything is added, so each test needs the
        // list to start with no entries.
        assertTrue(main.findViewById(R.id.layout_empty).isShown());
        // A null title means no labelled add-menu entry is picked (see add).
        create(main, detail, null, name);
        View root = main.getWindow().getDecorView();
        assertNotNull(find(root, name));
        // The count text is optional; every caller here passes null, so this check is skipped for
        // them.
        if (count != null) assertNotNull(count, find(root, count));
        delete(main, name);
        return main;
    }

    @Test
    public void platformsAddEditShowGamesAndHardwareDelete() {
        MainActivity main = startMain();
        drawer(main, "Main", "Platforms");
        create(main, PlatformDetailActivity.class, "Add platform", "PS5");
        // Taking the first Platform from getAll assumes the one just created is the only platform
        // stored.
        Platform ps5 = (Platform) App.db.getAll(Platform.class).get(0);
        Game game = new Game();
        game.name = "Astro";
        game.platform = ps5;
        // The game and the hardware are both linked to the platform, so the menu filters and the
        // delete cascade have something to act on.
        assertTrue(App.db.saveGame(game, SaveOptions.PostEvents));
        Hardware hw = new Hardware();
        hw.name = "Console";
        hw.platforms.add(ps5);
        assertTrue(App.db.saveHardware(hw, SaveOptions.PostEvents));
        // A second hardware item named "Other", not linked to the platform, is what the hardware
        // filter below must leave out.
        HardwareTest.hardware("Other", false);
        // Refreshing makes the list pick up rows saved directly rather than through its own
        // screens.
        HardwareTest.menu(main, R.id.menu_refresh);

        View root = main.getWindow().getDecorView();
        // The long-taps go to the main activity's tree; each contextual action then opens a
        // ChildMainActivity that lists only what belongs to the platform.
        longTap(root, "PS5");
        contextual(main, R.id.menu_show_hardware);
        ChildMainActivity child = next(ChildMainActivity.class);
        assertNotNull(find(child.getWindow().getDecorView(), "Console"));
        assertNull(find(child.getWindow().getDecorView(), "Other"));
        longTap(root, "PS5");
        contextual(main, R.id.menu_show_games);
        child = next(ChildMainActivity.class);
        assertNotNull(find(child.getWindow().getDecorView(), "Astro"));
        // Pressing the home item must finish the child screen, returning to the main list.
        shadowOf(child).clickMenuItem(android.R.id.home);
        assertTrue(child.isFinishing());

        ps5.description = "Sony's fifth home console.";
        // The description is saved with SaveOptions.None, so it is stored without posting events;
        // the edit screen then reads it from the stored platform.
        App.db.save(ps5, SaveOptions.None);
        tap(root, "PS5");
        ActivityController<PlatformDetailActivity> c = open(PlatformDetailActivity.class);
        ((EditText) c.get().findViewById(R.id.edit_name)).setText("PlayStation 5");
        HardwareTest.leave(c);
        assertNotNull(find(root, "PlayStation 5"));
        // The full description shown in the empty short one's place is not saved as the short one.
        assertTrue(App.h.isNullOrEmpty(((Platform) App.db.getById(Platform.class, ps5.id)).description_short));

        // Deleting the renamed platform must also remove its HardwarePlatform link rows and clear
        // the game's platform, while the game itself stays.
        delete(main, "PlayStation 5");
        assertTrue(App.db.getAll(Platform.class).isEmpty());
        assertTrue(App.db.getAll(HardwarePlatform.class).isEmpty());
        assertNull(((Game) App.db.getById(Game.class, game.id)).platform);
    }

    @Test
    public void genres() {
        addAndDelete("Categorize", "Genres", GenreDetailActivity.class, "RPG", null);
    }

    @Test
    public void franchises() {
        addAndDelete("Categorize", "Franchises", FranchiseDetailActivity.class, "Zelda", null);
    }

    @Test
    public void developers() {
        addAndDelete("Companies", "Developers", DeveloperDetailActivity.class, "Capcom", null);
    }

    @Test
    public void publishers() {
        addAndDelete("Companies", "Publishers", PublisherDetailActivity.class, "Sega", null);
    }

    @Test
    public void brands() {
        addAndDelete("Companies", "Brands", BrandDetailActivity.class, "Nintendo", null);
    }
}
