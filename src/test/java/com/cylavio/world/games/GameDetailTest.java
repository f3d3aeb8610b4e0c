/*
 * Drives the game detail screen through Robolectric the way a user reaches it. Each test starts
 * the main activity, stores a game, opens its detail through the app helper or a list tap, then
 * clicks views, answers dialogs and feeds back activity results. Pausing the ActivityController is
 * the step after which edits are read back from the database, and the screen is resumed before
 * further use. Shared helpers find cards, list rows and dialog fields, and started turns the next
 * launched intent into a running activity.
 */
package com.cylavio.world.games;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.cylavio.world.App;
import com.cylavio.world.AppTest;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Modules.SearchModule.Activities.SearchGamesActivity;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.DetailCard;
import com.cylavio.world.Objects.DetailCardTypes;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.GameDetailActivity;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.UI.Activities.BarcodeScannerActivity;
import com.cylavio.world.UI.Activities.Dialog.DescriptionDialogActivity;
import com.cylavio.world.UI.Controls.Cards.GameCards.DLCGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.DevelopersGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.LoanGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.MODGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.NotesGameCard;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game detail screen, reached as the app reaches it. */
public class GameDetailTest extends AppTest {

    /**
     * Saves with PostEvents before returning, so callers can open or read the game by its id;
     * StatisticsTest's helper saves with None instead.
     */
    public static Game game(String name, boolean wishlist) {
        Game g = new Game();
        g.name = name;
        g.is_wishlist_item = wishlist;
        App.db.saveGame(g, SaveOptions.PostEvents);
        return g;
    }

    /**
     * Reads the row back from the database on every call; the delete test relies on it returning
     * null once the row is gone.
     */
    public static Game stored(int id) {
        return App.db.getById(Game.class, id);
    }

    /** The next started activity as a controller, so a test can pause it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> started(Class<T> c) {
        // Takes the intent from the last startActivity call and fails at once if it targets
        // another class, so a wrong screen is caught before it is built.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        ActivityController<T> ctl = Robolectric.buildActivity(c, intent).setup();
        settle();
        // the serial AsyncTask queue can still hold the card loading while the pool is idle
        for (int i = 0; i < 50 && ctl.get() instanceof GameDetailActivity && !ctl.get().isFinishing()
                && ((android.view.ViewGroup) ctl.get().findViewById(R.id.layout_cards)).getChildCount() == 0; i++)
            settle();
        // The wait ends after at most 50 settle rounds. Other activity classes, and a detail
        // screen already finishing as for an unknown id, return after the first settle.
        return ctl;
    }

    /** Opens a stored game as the list does (AppHelper.openGameDetailByGameId). */
    public static ActivityController<GameDetailActivity> detail(MainActivity main, int id) {
        // Uses the same call the list makes, so the intent extras follow the real path.
        App.h.openGameDetailByGameId(main, id);
        return started(GameDetailActivity.class);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void overflow(Activity a, int menuId) {
        a.findViewById(R.id.action_overflow).performClick();
        PopupMenu pm = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's registered listener with the item directly instead of clicking a menu
        // row; the id must be in the inflated menu, or findItem hands the listener null.
        shadowOf(pm).getOnMenuItemClickListener().onMenuItemClick(pm.getMenu().findItem(menuId));
        settle();
    }

    @Test
    public void openFromTheListEditAndSaveOnLeave() {
        // The app is loaded before the first save because startMain has not run yet, and the game
        // has to exist before the list is built so it can be tapped by name.
        App.loadApp(RuntimeEnvironment.getApplication());
        Game g = game("Halo", false);
        MainActivity main = startMain();
        tap(main.getWindow().getDecorView(), "Halo");
        ActivityController<GameDetailActivity> ctl = started(GameDetailActivity.class);
        GameDetailActivity a = ctl.get();
        // The surrounding spaces check trimming, since the stored name must be "Halo 2".
        type(a, R.id.edit_title, " Halo 2 ");
        type(a, R.id.edit_edition, "Limited");
        // Tapping the not-digital image sets the digital flag, read back as collector_has_digital
        // true.
        a.findViewById(R.id.image_is_not_digital).performClick();
        // All stored values below are read only after this pause.
        ctl.pause();
        Game s = stored(g.id);
        assertEquals("Halo 2", s.name);
        assertEquals("Limited", s.edition);
        assertTrue(s.collector_has_digital);
    }

    @Test
    public void anUnknownGameClosesTheScreen() {
        MainActivity main = startMain();
        // No game with id 42 exists in the fresh database, so the screen shows "Invalid game." and
        // finishes.
        GameDetailActivity a = detail(main, 42).get();
        assertTrue(a.isFinishing());
        assertTrue(ShadowToast.showedToast("Invalid game."));
    }

    @Test
    public void createACustomGameFromTheSearchScreen() {
        MainActivity main = startMain();
        com.github.clans.fab.FloatingActionMenu fab = main.findViewById(R.id.fab_menu);
        // The first child of the floating action menu opens the search screen, whose menu_add_new
        // starts an empty game detail.
        fab.getChildAt(0).performClick();
        SearchGamesActivity search = started(SearchGamesActivity.class).get();
        shadowOf(search).clickMenuItem(R.id.menu_add_new);
        GameDetailActivity a = started(GameDetailActivity.class).get();
        type(a, R.id.edit_title, "Zelda");
        a.findViewById(R.id.action_create).performClick();
        // Create asks which list to use: Cancel must leave the table empty, and a second create
        // answered with Wishlist stores a wishlist game and closes the screen.
        tap(dialog().getWindow().getDecorView(), "Cancel");
        assertEquals(0, App.db.getAll(Game.class).size());
        a.findViewById(R.id.action_create).performClick();
        tap(dialog().getWindow().getDecorView(), "Wishlist");
        Game s = (Game) App.db.getAll(Game.class).get(0);
        assertEquals("Zelda", s.name);
        assertTrue(s.is_wishlist_item);
        assertTrue(a.isFinishing());
    }

    @Test
    public void moveShareAndDeleteOneGame() {
        MainActivity main = startMain();
        Game g = game("Halo", false);
        GameDetailActivity a = detail(main, g.id).get();
        // Moving the owned game sets its wishlist flag, and the screen is reopened so share and
        // delete run on the moved game.
        overflow(a, R.id.menu_move_to_collection);
        assertTrue(stored(g.id).is_wishlist_item);

        a = detail(main, g.id).get();
        overflow(a, R.id.menu_share);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The share text follows the new wishlist state, starting with the wish wording and the
        // game name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("[MGC] I wish I had Halo!"));

        overflow(a, R.id.menu_delete);
        // Delete needs a Yes confirmation, after which the row is gone and the activity finishes.
        tap(dialog().getWindow().getDecorView(), "Yes");
        assertNull(stored(g.id));
        assertTrue(a.isFinishing());
    }

    /**
     * Settling after the click lets posted work such as dialogs run before the next assertion.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * The dialog must already be showing; the choice is matched by its visible text.
     */
    static void pick(String choice) {
        tap(dialog().getWindow().getDecorView(), choice);
    }

    @Test
    public void coverFromAUrlAFileAndTheCamera() throws Exception {
        MainActivity main = startMain();
        Game g = game("Halo", false);
        ActivityController<GameDetailActivity> ctl = detail(main, g.id);
        GameDetailActivity a = ctl.get();
        overflow(a, R.id.menu_change_image);
        pick("Direct Image URL");
        // Saving the URL dialog with an empty field only shows a toast.
        pick("Save");
        assertEquals("No url entered.", ShadowToast.getTextOfLatestToast());
        overflow(a, R.id.menu_change_image);
        pick("Direct Image URL");
        ((EditText) dialog().findViewById(R.id.edit1)).setText("example.com/halo.jpg");
        pick("Save");
        ctl.pause();
        assertEquals("http://example.com/halo.jpg", stored(g.id).getLargeCoverUrl());
        // Resuming puts the same instance back in the foreground so the next image source can be
        // picked on it.
        ctl.resume();

        // Other: the device's picker answers with an image
        click(a, R.id.image_edit_image);
        pick("Other");
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        // Other starts an external picker for a result with request code 100.
        assertEquals(100, picker.requestCode);
        File png = new File(a.getCacheDir(), "cover.png");
        Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        // A real 4x4 PNG in the cache directory comes back as a file Uri, so the screen gets a
        // decodable image. Afterwards the stored filename must point to an existing file and the
        // URL must be cleared.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle();
        ctl.pause();
        String fromFile = stored(g.id).getImageFilename();
        assertTrue(new File(fromFile).isFile());
        assertNull(stored(g.id).getLargeCoverUrl());
        ctl.resume();

        // Camera: asks for the permission first; the grant reaches the base class and starts the camera
        click(a, R.id.image_edit_image);
        pick("Camera");
        // Request 30 is the permission request, which Robolectric records as an activity started
        // for a result. The camera starts only once the grant reaches onRequestPermissionsResult.
        assertEquals(30, shadowOf(a).getNextStartedActivityForResult().requestCode);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(30, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera answers OK with no data intent; the stored image is then a new .jpg file, and
        // the picker's file is deleted.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ctl.pause();
        String fromCamera = stored(g.id).getImageFilename();
        assertTrue(fromCamera.endsWith(".jpg"));
        assertFalse(fromCamera.equals(fromFile));
        assertFalse("the replaced cover is deleted", new File(fromFile).exists());
    }

    @Test
    public void tapTheCoverToViewIt() {
        MainActivity main = startMain();
        Game g = game("Halo", false);
        GameDetailActivity a = detail(main, g.id).get();
        click(a, R.id.image_top);
        // With no cover stored, tapping the top image offers a source choice dialog.
        assertEquals("Choose source", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        dialog().dismiss();
        g.setImageUrl("http://example.com/halo.jpg");
        // The game is saved again and the detail reopened so the new screen reads the URL from
        // storage; the tap then shows a dialog whose content starts with an ImageView.
        App.db.saveGame(g, SaveOptions.PostEvents);
        a = detail(main, g.id).get();
        click(a, R.id.image_top);
        assertTrue(dialog().findViewById(android.R.id.content) instanceof android.view.ViewGroup);
        assertTrue(((android.view.ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0) instanceof android.widget.ImageView);
    }

    /**
     * Scans only the direct children of layout_cards and returns the first of the requested type,
     * or null when none is shown; hasCard rests on that null.
     */
    static <C extends View> C card(GameDetailActivity a, Class<C> card) {
        android.view.ViewGroup cards = a.findViewById(R.id.layout_cards);
        for (int i = 0; i < cards.getChildCount(); i++)
            if (card.isInstance(cards.getChildAt(i))) return card.cast(cards.getChildAt(i));
        return null;
    }

    static boolean hasCard(GameDetailActivity a, Class<? extends View> c) {
        return card(a, c) != null;
    }

    /**
     * Climbs from a view found in a list to the item view held directly by the AdapterView, so
     * sibling controls in the same row, such as check1 or action_edit, can be reached. The view
     * must sit inside an AdapterView.
     */
    static View row(View v) {
        while (!(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        return v;
    }

    static void fill(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    @Test
    public void chooseTheVisibleCards() {
        MainActivity main = startMain();
        Game g = game("Halo", false);
        GameDetailActivity a = detail(main, g.id).get();
        assertTrue(hasCard(a, LoanGameCard.class));
        overflow(a, R.id.menu_edit_screen_view);
        android.widget.ListView list = dialog().findViewById(R.id.list);
        int pos = 0;
        while (((DetailCard) list.getItemAtPosition(pos)).type != DetailCardTypes.Game_Loan) pos++;
        // Scrolling to the position lays its row out, and the child index is the adapter position
        // minus the first visible one; for position 5 with first visible 3 that is child 2.
        list.setSelection(pos);
        settle();
        list.getChildAt(pos - list.getFirstVisiblePosition()).findViewById(R.id.check1).performClick();
        pick("Save");
        // Saving the card choice finishes this screen and starts a new detail, which has no loan
        // card but keeps the notes card.
        assertTrue(a.isFinishing());
        a = started(GameDetailActivity.class).get();
        assertFalse(hasCard(a, LoanGameCard.class));
        assertTrue(hasCard(a, NotesGameCard.class));
    }

    @Test
    public void lockAndUnlockTheScreen() {
        MainActivity main = startMain();
        Game g = game("Halo", false);
        GameDetailActivity a = detail(main, g.id).get();
        assertTrue(a.findViewById(R.id.edit_title).isEnabled());
        // The unlocked FAB locks the screen and disables the fields; reopening checks that the
        // lock is kept.
        click(a, R.id.fab_unlocked);
        assertFalse(a.findViewById(R.id.edit_title).isEnabled());
        a = detail(main, g.id).get();
        assertFalse("opens locked", a.findViewById(R.id.edit_notes).isEnabled());
        // the FAB library clicks only enabled buttons
        for (int usable : new int[]{R.id.fab_locked, R.id.action_previous, R.id.action_overflow})
            assertTrue(a.findViewById(usable).isEnabled());
        // The locked FAB unlocks again, enabling both title and notes.
        click(a, R.id.fab_locked);
        assertTrue(a.findViewById(R.id.edit_title).isEnabled());
        assertTrue(a.findViewById(R.id.edit_notes).isEnabled());
    }

    @Test
    public void dlcAndModRecords() {
        MainActivity main = startMain();
        Game g = game("Skyrim", false);
        ActivityController<GameDetailActivity> ctl = detail(main, g.id);
        GameDetailActivity a = ctl.get();
        card(a, DLCGameCard.class).findViewById(R.id.text_add_new).performClick();
        settle();
        fill(R.id.edit_name, "Dawnguard");
        // The first DLC is cancelled, so the single stored DLC below proves that Cancel stores
        // nothing.
        pick("Cancel");
        card(a, DLCGameCard.class).findViewById(R.id.text_add_new).performClick();
        settle();
        // The padded name checks trimming, since the stored DLC name must be "Dawnguard".
        fill(R.id.edit_name, " Dawnguard ");
        fill(R.id.edit_description_short, "Vampires");
        pick("Save");
        card(a, MODGameCard.class).findViewById(R.id.text_add_new).performClick();
        settle();
        fill(R.id.edit_name, "SkyUI");
        pick("Save");
        // DLC and MOD records are read after pause, then the screen is resumed so the DLC row can
        // be tapped.
        ctl.pause();
        assertEquals(1, App.db.getGameDLCByGameId(g.id).size());
        assertEquals("Dawnguard", App.db.getGameDLCByGameId(g.id).get(0).name);
        assertEquals("SkyUI", App.db.getGameMODByGameId(g.id).get(0).name);
        ctl.resume();
        tap(card(a, DLCGameCard.class), "Dawnguard");
        // The DLC row opens a description dialog whose DESCRIPTION_TEXT extra is the short
        // description entered earlier.
        assertEquals("Vampires", started(DescriptionDialogActivity.class).getIntent().getStringExtra("DESCRIPTION_TEXT"));
    }

    @Test
    public void notesPlayLogAndAScannedBarcode() {
        MainActivity main = startMain();
        Game g = game("Halo", false);
        ActivityController<GameDetailActivity> ctl = detail(main, g.id);
        GameDetailActivity a = ctl.get();
        type(a, R.id.edit_notes, "Legendary run");
        type(a, R.id.edit_times_completion_count, "2");
        click(a, R.id.text_difficulty);
        // Hard is stored as difficulty 40, as the later assertion requires.
        pick("Hard");
        click(a, R.id.text_playtime);
        ((android.widget.NumberPicker) dialog().findViewById(R.id.picker_hours)).setValue(2);
        ((android.widget.NumberPicker) dialog().findViewById(R.id.picker_minutes)).setValue(15);
        // Two hours and fifteen minutes show as "2h 15m" and are stored as 135, which is 2 * 60 +
        // 15 minutes.
        pick("Save");
        assertEquals("2h 15m", ((android.widget.TextView) a.findViewById(R.id.text_playtime)).getText().toString());

        click(a, R.id.image_barcode_scan);
        // Request 303 is the camera permission request; after the grant the scanner starts with
        // request 105.
        assertEquals(303, shadowOf(a).getNextStartedActivityForResult().requestCode);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(303, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(105, scan.requestCode);
        ActivityController<BarcodeScannerActivity> scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, scan.intent).setup();
        settle();
        // handleScan passes a code to the scanner, which must then finish; its result code and
        // intent are delivered back to the detail screen by hand.
        assertTrue(ZBarScannerView.handleScan("5030917054257", "EAN13"));
        assertTrue(scanner.get().isFinishing());
        shadowOf(a).receiveResult(scan.intent, shadowOf(scanner.get()).getResultCode(), shadowOf(scanner.get()).getResultIntent());
        settle();
        ctl.pause();
        Game s = stored(g.id);
        assertEquals("Legendary run", s.notes);
        assertEquals(2, s.completed_count);
        assertEquals(40, s.difficulty);
        assertEquals(135, s.playtime);
        assertEquals("5030917054257", s.barcode);
    }

    @Test
    public void lendAnOwnedGameToAFriend() {
        MainActivity main = startMain();
        Game g = game("Halo", false);
        ActivityController<GameDetailActivity> ctl = detail(main, g.id);
        GameDetailActivity a = ctl.get();
        click(a, R.id.select_loaned_since);
        // Choosing a loan date before a friend only shows a toast.
        assertEquals("First select a friend to loan to.", ShadowToast.getTextOfLatestToast());
        click(a, R.id.select_friend);
        // A new friend is created inside the picker dialog and then picked by name, which fills
        // the friend field and yields one stored loan.
        fill(R.id.edit_name, "Bob");
        dialog().findViewById(R.id.image_save).performClick();
        settle();
        pick("Bob");
        assertEquals("Bob", ((android.widget.TextView) a.findViewById(R.id.select_friend)).getText().toString());
        ctl.pause();
        assertEquals(1, App.db.getLoansByGameId(g.id).size());
        assertEquals("Bob", ((Friend) App.db.getById(Friend.class, App.db.getLoansByGameId(g.id).get(0).friend.id)).getFullname());
        // A wishlist game shows no loan card, so only owned games can be lent.
        assertFalse(hasCard(detail(main, game("Zelda", true).id).get(), LoanGameCard.class));
    }

    @Test
    public void ratingPlayerInfoCollectorsFlagsDescriptionAndDevelopers() {
        MainActivity main = startMain();
        Game g = game("Halo", false);
        // The rating is stored before opening, so the test can check that leaving the rating bar
        // alone keeps 80.
        g.user_rating = 80;
        App.db.saveGame(g, SaveOptions.PostEvents);
        ActivityController<GameDetailActivity> ctl = detail(main, g.id);
        GameDetailActivity a = ctl.get();
        type(a, R.id.edit_pro, "Campaign");
        click(a, R.id.check_player_info_local_coop_story_mode);
        type(a, R.id.edit_player_info_local_coop_story_mode_max, "2");
        click(a, R.id.check_sealed);
        // The trailing space checks that the short description is trimmed.
        type(a, R.id.edit_short_description, "Master Chief ");
        // The developers card opens a picker where a new developer is created, its row ticked
        // through row and check1, and Apply links it to the game.
        card(a, DevelopersGameCard.class).findViewById(R.id.card_select).performClick();
        settle();
        fill(R.id.edit_name, "Bungie");
        dialog().findViewById(R.id.image_save).performClick();
        settle();
        row(find(dialog().getWindow().getDecorView(), "Bungie")).findViewById(R.id.check1).performClick();
        pick("Apply");
        ctl.pause();
        Game s = stored(g.id);
        assertEquals("rating kept when the bar is not touched", 80, s.user_rating);
        assertEquals("Campaign", s.notes_pro);
        assertTrue(s.player_info_local_coop_story_mode_has);
        assertEquals(2, s.player_info_local_coop_story_mode_max);
        assertTrue(s.collector_is_sealed);
        assertEquals("Master Chief", s.description_short);
        assertEquals("Bungie", App.db.getDevelopersByGameId(g.id).asString());
    }

    @Test
    public void labelsOnAGame() {
        MainActivity main = startMain();
        Game g = game("Halo", false);
        ActivityController<GameDetailActivity> ctl = detail(main, g.id);
        GameDetailActivity a = ctl.get();
        click(a, R.id.layout_labels_clicker);
        // A name of only spaces is rejected with a toast, so no label is created.
        fill(R.id.edit_name, "  ");
        dialog().findViewById(R.id.image_save).performClick();
        settle();
        assertEquals("Name is required", ShadowToast.getTextOfLatestToast());
        fill(R.id.edit_name, "Favourite");
        dialog().findViewById(R.id.image_save).performClick();
        settle();
        pick("Apply");
        // The applied label shows in the labels layout right away; storage is checked only after
        // pause.
        assertTrue(find(a.findViewById(R.id.layout_labels), "Favourite") != null);
        ctl.pause();
        assertEquals("Favourite", App.db.getLabelsByGameId(g.id).asString());
        ctl.resume();

        click(a, R.id.layout_labels_clicker);
        row(find(dialog().getWindow().getDecorView(), "Favourite")).findViewById(R.id.action_edit).performClick();
        settle();
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        // Editing a label starts an activity for a result with request code 339; an OK result
        // without data returns control to the dialog.
        assertEquals(339, edit.requestCode);
        shadowOf(a).receiveResult(edit.intent, Activity.RESULT_OK, null);
        settle();
        // The count is taken just before the delete, so the check compares against one fewer; the
        // game is then left with no labels.
        int labels = App.db.getAll(Label.class).size();
        row(find(dialog().getWindow().getDecorView(), "Favourite")).findViewById(R.id.action_delete).performClick();
        settle();
        pick("Yes");
        assertEquals(labels - 1, App.db.getAll(Label.class).size());
        assertEquals(0, App.db.getLabelsByGameId(g.id).size());
    }
}
