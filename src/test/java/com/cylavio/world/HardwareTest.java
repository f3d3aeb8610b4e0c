/*
 * Exercises the Hardware list and its detail screen under Robolectric, from records seeded through
 * App.db to what they read back after the screens are left. Static helpers build activities from
 * started intents, answer dialogs and popup menus, and reach the list's action mode by reflection
 * into ListFragment's private state field. Detail screens are closed with leave or the pause, stop
 * and destroy chain before stored data is checked. The tests cover the bottom tabs, creating,
 * editing, cloning, moving, sharing and deleting, batch actions, and filters, sorting, grouping
 * and view modes with saved filters and free-version limits.
 */
package com.cylavio.world;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.Data.Brand;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.HardwareLabel;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.UI.Activities.Detail.HardwareDetailActivity;
import com.cylavio.world.UI.Activities.InAppPurchaseActivity;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.UI.Controls.ExpandableGridView;
import com.cylavio.world.UI.Fragments.Base.ListFragment;

import androidx.appcompat.view.ActionMode;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HardwareTest extends AppTest {

    /** The chosen detail cards are kept in statics, which a new process starts without. */
    @Before
    public void noCardsChosen() {
        App.h.clearCards();
    }

    static Hardware hardware(String name, boolean wish) {
        Hardware h = new Hardware();
        h.name = name;
        h.is_wishlist_item = wish;
        // Fails the test at once if saving reports failure. Callers then use the returned object's
        // id to read it back.
        assertTrue(App.db.saveHardware(h, SaveOptions.PostEvents));
        return h;
    }

    /** The next started activity with its controller, so the test can pause it as leaving it does. */
    static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        // Takes the next intent from the application's queue, so each call consumes one start.
        // Calls must follow the order in which the screens were started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built from the app's own intent, so it reads the extras the list passed.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return c;
    }

    static void leave(ActivityController<?> c) {
        // Back first and then the lifecycle chain, as a user's exit does. The tests read saved
        // fields only after this.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        settle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /** Picks an item of the popup menu that is open. */
    static void popup(int id) {
        // Uses the most recently shown popup and calls its listener directly with the found item,
        // instead of clicking a menu view.
        PopupMenu pm = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem m = pm.getMenu().findItem(id);
        shadowOf(pm).getOnMenuItemClickListener().onMenuItemClick(m);
        settle();
    }

    static View window() {
        return dialog().getWindow().getDecorView();
    }

    /** Creates an entry through the open selection dialog's "new" field. */
    static void newInDialog(String name) {
        ((EditText) window().findViewById(R.id.edit_name)).setText(name);
        // Saves the typed name as a new entry, which then appears in the same dialog to be tapped.
        window().findViewById(R.id.image_save).performClick();
        settle();
    }

    static String sharedText() {
        // Consumes the next started activity, which must be a plain send intent, and returns its
        // text.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    static MainActivity hardwareList() {
        MainActivity main = startMain();
        drawer(main, "Main", "Hardware");
        return main;
    }

    @Test
    public void browseOwnedAndWishlistWithTheBottomTabs() {
        MainActivity main = startMain();
        hardware("Console", false);
        hardware("Handheld", false);
        hardware("Dream", true);
        drawer(main, "Main", "Hardware");
        View root = main.getWindow().getDecorView();
        assertNotNull(find(root, "Handheld"));
        assertNull(find(root, "Dream"));
        // Only the two owned items count, and the wishlist item is hidden.
        assertEquals("2 items", main.getSupportActionBar().getSubtitle().toString());
        longTap(root, "Console");
        // The action mode offers no move-to-collection item for owned hardware.
        assertNull("owned hardware has nowhere to move", mode(main).getMenu().findItem(R.id.menu_move_to_collection));
        mode(main).finish();
        click(main, R.id.show_wishlist);
        assertNotNull(find(root, "Dream"));
        assertNull(find(root, "Console"));
    }

    @Test
    public void addCustomHardwareFromTheEmptyList() {
        MainActivity main = hardwareList();
        assertTrue(main.findViewById(R.id.layout_empty).isShown());
        ((ViewGroup) main.findViewById(R.id.fab_menu)).getChildAt(0).performClick();
        settle();
        HardwareDetailActivity detail = next(HardwareDetailActivity.class);
        ((EditText) detail.findViewById(R.id.edit_name)).setText("Switch");
        click(detail, R.id.action_create);
        // Create asks where to put the item. Cancel leaves the screen open, while Collection saves
        // it and finishes.
        tap(window(), "Cancel");
        assertFalse(detail.isFinishing());
        click(detail, R.id.action_create);
        tap(window(), "Collection");
        assertTrue(detail.isFinishing());
        assertNotNull(find(main.getWindow().getDecorView(), "Switch"));
        assertEquals("1 items", main.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void editBrandPlatformsLabelsAndCards() {
        MainActivity main = startMain();
        Hardware hw = hardware("Console", false);
        // The deprecated Date constructor counts the year from 1900. The date is cleared by the
        // remove button below, so null is saved.
        hw.release_date = new java.util.Date(120, 0, 2);
        App.db.saveHardware(hw, SaveOptions.None);
        drawer(main, "Main", "Hardware");
        tap(main.getWindow().getDecorView(), "Console");
        ActivityController<HardwareDetailActivity> c = open(HardwareDetailActivity.class);
        HardwareDetailActivity d = c.get();
        click(d, R.id.image_remove_release_date);
        click(d, R.id.select_brand);
        newInDialog("Nintendo");
        tap(window(), "Nintendo");
        click(d, R.id.select_platform);
        newInDialog("Switch");
        tap(window(), "Switch");
        // The platform dialog needs Apply after the choice, while the brand dialog takes the tap
        // alone.
        tap(window(), "Apply");
        click(d, R.id.layout_labels);
        tap(window(), "Favorite");
        tap(window(), "Apply");
        ((EditText) d.findViewById(R.id.edit_purchased_price)).setText("299.5");
        ((EditText) d.findViewById(R.id.edit_notes)).setText("boxed");
        click(d, R.id.text_add_new);
        ((EditText) window().findViewById(R.id.edit_serial_number)).setText("XAW1");
        // Adds one hardware item with this serial number.
        tap(window(), "Save");
        click(d, R.id.select_friend);
        newInDialog("Ann");
        tap(window(), "Ann");
        // Leaving stores every field edited above, checked below against fresh reads by id.
        leave(c);

        Hardware saved = (Hardware) App.db.getById(Hardware.class, hw.id);
        assertEquals("Nintendo", ((com.cylavio.world.Objects.Data.Brand) App.db.getById(com.cylavio.world.Objects.Data.Brand.class, saved.brand.id)).name);
        assertEquals(299.5f, saved.purchased_price, 0.001);
        assertEquals("boxed", saved.notes);
        assertNull(saved.release_date);
        assertEquals("Switch", App.db.getPlatformsByHardwareId(hw.id).get(0).name);
        assertEquals("Favorite", App.db.getLabelsByHardwareId(hw.id).get(0).name);
        assertEquals("XAW1", App.db.getHardwareItemsByHardwareId(hw.id).get(0).serial_number);
        // The loan's friend currently holds exactly this one hardware.
        assertEquals(1, App.db.getHardwareCurrentlyLoanedByFriend(App.db.getLoansByHardwareId(hw.id).get(0).friend.id).size());
        assertNotNull(find(main.getWindow().getDecorView(), "Switch"));
    }

    static ActivityController<HardwareDetailActivity> openDetail(MainActivity main, String name) {
        tap(main.getWindow().getDecorView(), name);
        return open(HardwareDetailActivity.class);
    }

    static void overflow(Activity d, int item) {
        click(d, R.id.action_overflow);
        popup(item);
    }

    @Test
    public void detailMenuClonesMovesSharesChoosesCardsAndDeletes() {
        MainActivity main = startMain();
        Hardware hw = hardware("Console", false);
        drawer(main, "Main", "Hardware");
        ActivityController<HardwareDetailActivity> c = openDetail(main, "Console");
        HardwareDetailActivity d = c.get();
        overflow(d, R.id.menu_share);
        tap(window(), "I have a ...");
        assertEquals("I have a Console", sharedText());
        overflow(d, R.id.menu_edit_screen_view);
        View row = find(window(), "Notes");
        while (row.findViewById(R.id.check1) == null) row = (View) row.getParent();
        row.findViewById(R.id.check1).performClick();
        tap(window(), "Save");
        // Saving the screen view finishes the detail screen and starts it again. The next open
        // builds the new screen, and edit_notes is gone.
        assertTrue(d.isFinishing());
        c.pause().stop().destroy();
        c = open(HardwareDetailActivity.class);
        d = c.get();
        assertNull(d.findViewById(R.id.edit_notes));
        overflow(d, R.id.menu_clone);
        // Clone switches the screen to create mode, shown by the create action.
        assertTrue(d.findViewById(R.id.action_create).isShown());
        ((EditText) d.findViewById(R.id.edit_name)).setText("Console 2");
        click(d, R.id.action_create);
        tap(window(), "Collection");
        c.pause().stop().destroy();
        assertEquals(2, App.db.getAll(Hardware.class).size());
        assertNotNull(find(main.getWindow().getDecorView(), "Console 2"));

        c = openDetail(main, "Console");
        overflow(c.get(), R.id.menu_move_to_collection);
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        // Moving owned hardware sets is_wishlist_item.
        assertTrue(((Hardware) App.db.getById(Hardware.class, hw.id)).is_wishlist_item);

        c = openDetail(main, "Console 2");
        overflow(c.get(), R.id.menu_delete);
        tap(window(), "Yes");
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertEquals(1, App.db.getAll(Hardware.class).size());
        assertNull(find(main.getWindow().getDecorView(), "Console 2"));
    }

    @Test
    public void batchBrandLabelsMoveShareAndDelete() {
        MainActivity main = startMain();
        Hardware a = hardware("Alpha", true);
        Hardware b = hardware("Beta", true);
        drawer(main, "Main", "Hardware");
        click(main, R.id.show_wishlist);
        View root = main.getWindow().getDecorView();
        longTap(root, "Alpha");
        // A long tap starts the selection with Alpha, and a plain tap then adds Beta.
        tap(root, "Beta");
        contextual(main, R.id.menu_brands);
        newInDialog("Sony");
        tap(window(), "Sony");
        // Beta, the tapped item, also gets the brand, so the batch covered the whole selection.
        assertEquals("Sony", ((Hardware) App.db.getById(Hardware.class, b.id)).brand.name);
        longTap(root, "Alpha");
        tap(root, "Beta");
        contextual(main, R.id.menu_labels);
        tap(window(), "Favorite");
        tap(window(), "Apply");
        // One label link per selected hardware, two in all.
        assertEquals(2, App.db.getAll(HardwareLabel.class).size());
        longTap(root, "Alpha");
        tap(root, "Beta");
        contextual(main, R.id.menu_share);
        tap(window(), "I'd like a ...");
        String text = sharedText();
        // The wishlist phrasing starts the text, and each selected item appears with its brand
        // before its name.
        assertTrue(text, text.startsWith("I'd like a Sony Alpha") && text.contains("Sony Beta"));
        longTap(root, "Alpha");
        contextual(main, R.id.menu_move_to_collection);
        assertFalse(((Hardware) App.db.getById(Hardware.class, a.id)).is_wishlist_item);
        // Moving Alpha to the collection removes it from the wishlist view.
        assertNull(find(root, "Alpha"));
        longTap(root, "Beta");
        contextual(main, R.id.menu_delete);
        tap(window(), "Yes");
        assertNull(find(root, "Beta"));
        assertEquals(1, App.db.getAll(Hardware.class).size());
        // Deleting Beta also removes its label link, leaving Alpha's only.
        assertEquals(1, App.db.getAll(HardwareLabel.class).size());
    }

    /** The list's selection (action mode). */
    static ActionMode mode(MainActivity main) {
        ListFragment<?> list = (ListFragment<?>) main.getFragmentManager().findFragmentById(R.id.frame_container);
        try {
            // The action mode sits in the private state field, so it is read by reflection. Any
            // reflection failure becomes a test failure.
            java.lang.reflect.Field f = ListFragment.class.getDeclaredField("state");
            f.setAccessible(true);
            return ((ListFragment.State) f.get(list))._actionMode;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks an item of the list's selection (action mode) menu. */
    static void contextual(MainActivity main, int id) {
        ActionMode mode = mode(main);
        ((ListFragment<?>) main.getFragmentManager().findFragmentById(R.id.frame_container)).onActionItemClicked(mode, mode.getMenu().findItem(id));
        settle();
    }

    static void longTap(View root, String text) {
        View v = find(root, text);
        while (!(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int pos = list.getPositionForView(v);
        list.getOnItemLongClickListener().onItemLongClick(list, v, pos, list.getItemIdAtPosition(pos));
        settle();
    }

    static void saveFilter(MainActivity main, String name) {
        click(main, R.id.text_save_filter);
        ((EditText) window().findViewById(R.id.edit1)).setText(name);
        tap(window(), "Save");
    }

    @Test
    public void filterGroupSortViewAsAndSavedFilters() {
        MainActivity main = startMain();
        Brand sony = new Brand("Sony");
        App.db.save(sony, SaveOptions.None);
        Hardware alpha = new Hardware();
        alpha.name = "Alpha";
        alpha.brand = sony;
        alpha.platforms.add(new Platform("PS5"));
        App.db.save(alpha.platforms.get(0), SaveOptions.None);
        // Attaches the first label already present in the database.
        alpha.labels.add((Label) App.db.getAll(Label.class).get(0));
        assertTrue(App.db.saveHardware(alpha, SaveOptions.None));
        hardware("Beta", false);
        drawer(main, "Main", "Hardware");
        View root = main.getWindow().getDecorView();
        menu(main, R.id.menu_filter);
        click(main, R.id.text_filter_brands);
        tap(window(), "Sony");
        tap(window(), "Close");
        // Filtering on Sony leaves Alpha only, and the subtitle says filtered.
        assertEquals("1 items (filtered)", main.getSupportActionBar().getSubtitle().toString());
        assertNull(find(root, "Beta"));
        saveFilter(main, "");
        // A filter with an empty name is refused with a toast.
        assertEquals("Can't save filter: name is required.", ShadowToast.getTextOfLatestToast());
        saveFilter(main, "Sony only");
        click(main, R.id.text_clear_filter);
        assertNotNull(find(root, "Beta"));
        assertEquals("Alpha", shown(main).getItemAtPosition(0).toString());
        select(main, R.id.spinner_sort_by, 1);
        // Sort option 1 puts Beta first, while the default puts Alpha first.
        assertEquals("Beta", shown(main).getItemAtPosition(0).toString());
        select(main, R.id.spinner_view_as, 2);
        // View-as option 2 swaps the list for a GridView under the swipe layout.
        assertTrue(shown(main) instanceof android.widget.GridView);
        assertEquals("Beta", shown(main).getItemAtPosition(0).toString());
        select(main, R.id.spinner_view_as, 1);
        assertNotNull(find(root, "Alpha"));
        select(main, R.id.spinner_group_by, 1);
        // Grouping by brand shows a "[No Brand]" group for Beta beside Sony.
        assertNotNull(find(root, "[No Brand]"));
        assertNotNull(find(root, "Sony"));
        select(main, R.id.spinner_group_by, 3);
        assertNotNull(find(root, "PS5"));
        select(main, R.id.spinner_group_by, 2);
        assertNotNull(find(root, alpha.labels.get(0).name));
        select(main, R.id.spinner_view_as, 2);
        // Grouped items in the grid view use ExpandableGridView.
        assertTrue(shown(main) instanceof ExpandableGridView);
        tap(main.findViewById(R.id.list_my_hardware_views), "Sony only");
        assertEquals("1 items (filtered)", main.getSupportActionBar().getSubtitle().toString());
        // The boolean picks the list, false here for the collection.
        assertEquals(1, App.db.getFilteredViews(2, false).size());
        click(main, R.id.text_add_homescreen_shortcut);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase the PRO KEY"));
        saveFilter(main, "2");
        saveFilter(main, "3");
        saveFilter(main, "4");
        // With "Sony only", "2" and "3" saved, the fourth save is refused, so the count stays at
        // 3.
        assertEquals(3, App.db.getFilteredViews(2, false).size());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Free version supports up to 3 filters"));
        click(main, R.id.text_filter_labels_excluded);
        // Choosing excluded labels opens the purchase screen instead.
        assertEquals(InAppPurchaseActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A filter saved under a name the other list already uses leaves that one alone. */
    @Test
    public void savingAFilterNameTakenByTheOtherListKeepsBoth() {
        MainActivity main = hardwareList();
        saveFilter(main, "Mine");
        click(main, R.id.show_wishlist);
        saveFilter(main, "Mine");
        // The wishlist's first "Mine" saves with no overwrite prompt, since the collection's
        // "Mine" is kept separately.
        assertNull(dialog());
        assertEquals(1, App.db.getFilteredViews(2, false).size());
        assertEquals(1, App.db.getFilteredViews(2, true).size());
        saveFilter(main, "Mine");
        // Saving "Mine" again on the same list asks to overwrite. Yes replaces it, so there is
        // still one.
        tap(window(), "Yes");
        assertEquals(1, App.db.getFilteredViews(2, true).size());
    }

    static void select(MainActivity main, int spinner, int position) {
        ((Spinner) main.findViewById(spinner)).setSelection(position);
        settle();
    }

    /** The list or grid the list screen shows. */
    static AdapterView<?> shown(MainActivity main) {
        // The first child of the swipe refresh layout is whichever list or grid the view-as choice
        // put there.
        return (AdapterView<?>) ((ViewGroup) main.findViewById(R.id.swipe_refresh_layout)).getChildAt(0);
    }

    static void menu(Activity a, int id) {
        shadowOf(a).clickMenuItem(id);
        settle();
    }
}
