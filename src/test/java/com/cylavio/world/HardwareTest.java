package com.cylavio.world;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.HardwareLabel;
import com.cylavio.world.Objects.Data.HardwarePlatform;
import com.cylavio.world.UI.Activities.Detail.HardwareDetailActivity;
import com.cylavio.world.UI.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HardwareTest extends AppTest {

    static Hardware hardware(String name, boolean wish) {
        Hardware h = new Hardware();
        h.name = name;
        h.is_wishlist_item = wish;
        assertTrue(App.db.saveHardware(h, SaveOptions.PostEvents));
        return h;
    }

    /** The next started activity with its controller, so the test can pause it as leaving it does. */
    static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return c;
    }

    static void leave(ActivityController<?> c) {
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
        window().findViewById(R.id.image_save).performClick();
        settle();
    }

    static String sharedText() {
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
        assertEquals("2 items", main.getSupportActionBar().getSubtitle().toString());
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
        drawer(main, "Main", "Hardware");
        tap(main.getWindow().getDecorView(), "Console");
        ActivityController<HardwareDetailActivity> c = open(HardwareDetailActivity.class);
        HardwareDetailActivity d = c.get();
        click(d, R.id.select_brand);
        newInDialog("Nintendo");
        tap(window(), "Nintendo");
        click(d, R.id.select_platform);
        newInDialog("Switch");
        tap(window(), "Switch");
        tap(window(), "Apply");
        click(d, R.id.layout_labels);
        tap(window(), "Favorite");
        tap(window(), "Apply");
        ((EditText) d.findViewById(R.id.edit_purchased_price)).setText("299.5");
        ((EditText) d.findViewById(R.id.edit_notes)).setText("boxed");
        click(d, R.id.text_add_new);
        ((EditText) window().findViewById(R.id.edit_serial_number)).setText("XAW1");
        tap(window(), "Save");
        click(d, R.id.select_friend);
        newInDialog("Ann");
        tap(window(), "Ann");
        leave(c);

        Hardware saved = (Hardware) App.db.getById(Hardware.class, hw.id);
        assertEquals("Nintendo", ((com.cylavio.world.Objects.Data.Brand) App.db.getById(com.cylavio.world.Objects.Data.Brand.class, saved.brand.id)).name);
        assertEquals(299.5f, saved.purchased_price, 0.001);
        assertEquals("boxed", saved.notes);
        assertEquals("Switch", App.db.getPlatformsByHardwareId(hw.id).get(0).name);
        assertEquals("Favorite", App.db.getLabelsByHardwareId(hw.id).get(0).name);
        assertEquals("XAW1", App.db.getHardwareItemsByHardwareId(hw.id).get(0).serial_number);
        assertEquals(1, App.db.getHardwareCurrentlyLoanedByFriend(App.db.getLoansByHardwareId(hw.id).get(0).friend.id).size());
        assertNotNull(find(main.getWindow().getDecorView(), "Switch"));
    }
}
