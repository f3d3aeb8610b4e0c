/*
 * Drives the Toys 2 Life screens end to end under Robolectric. Each test opens a list from the
 * drawer, then acts on rows through long-press action modes, tab taps, the subtype spinner and
 * dialogs, and opens detail screens from the intent the list started for a result. The helpers
 * share main, list and request: open must run before row, mark or detail, and back relies on the
 * request stored by the latest detail call. Assertions read the toolbar subtitle, the rows shown
 * and the records App.db returns afterwards, including the free limit, CSV export and records
 * built from older tables.
 */
package com.cylavio.world;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.Amiibo.AmiiboData;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.Modules.CollectablesModule.CollectableHelper;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects.AmiiboCharacter;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects.SkylandersCar;
import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.AmiiboStatistics;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Activities.AmiiboCollectableDetailActivity;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Activities.SkylandersCollectableDetailActivity;
import com.cylavio.world.Modules.CollectablesModule.Activities.CollectableDetailActivity;
import com.cylavio.world.UI.Activities.InAppPurchaseActivity;
import com.cylavio.world.UI.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Toys 2 Life lists and detail screens, as a user reaches them from the drawer. */
public class CollectablesTest extends AppTest {

    /**
     * The activity set by the latest open. Every helper below finds its views or reads its
     * subtitle through it.
     */
    private MainActivity main;
    /**
     * The drawer's content frame. A test that switches list through the drawer looks it up again,
     * as the free-limit test does.
     */
    private View list;
    /**
     * The result request taken by the latest detail call. back replays its intent when handing the
     * screen's result to main, so each back must pair with the detail call just before it.
     */
    private ShadowActivity.IntentForResult request;

    /**
     * Replaces main and list. The other helpers assume this has run first in the test.
     */
    private void open(String item) {
        main = startMain();
        drawer(main, "Toys 2 Life", item);
        list = main.findViewById(R.id.frame_container);
    }

    /** The list row showing this name, scrolled into view. */
    private View row(String name) {
        // A recycler only has views for rows near the scrolled position. So the loop scrolls to
        // each adapter position in turn and searches the attached children after each settle,
        // ending at the first match.
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        for (int p = 0; p < rows.getAdapter().getItemCount(); p++) {
            rows.scrollToPosition(p);
            settle();
            // The match may be a text view nested inside the row rather than the row itself.
            View v = find(rows, name);
            if (v != null) {
                while (v.getParent() != rows) v = (View) v.getParent();
                return v;
            }
        }
        // Reached when no position shows the name, for example when a search or tab hides the row.
        // The test fails here rather than later on a null view.
        throw new AssertionError("no row " + name);
    }

    private String subtitle() {
        // Lists report their title and count here, e.g. "Characters (3)". A null subtitle throws
        // on toString.
        return main.getSupportActionBar().getSubtitle().toString();
    }

    /**
     * Positions follow the spinner's own order. The settle lets the list reload before the next
     * assertion reads it.
     */
    private void subtype(int position) {
        ((Spinner) list.findViewById(R.id.spinner_groups)).setSelection(position);
        settle();
    }

    /** Long-presses the rows showing these names, then picks the action mode's item. */
    private void mark(int action, String... names) {
        // Each long press selects one row. With several names, all of them are selected before the
        // action runs once for the whole batch.
        for (String name : names) {
            row(name).performLongClick();
            settle();
        }
        // The action mode's items are not inside list, so the lookup starts from the window's
        // decor view.
        main.getWindow().getDecorView().findViewById(action).performClick();
        settle();
    }

    /** Taps the row and returns its detail screen, started for a result. */
    private <T extends Activity> ActivityController<T> detail(String name, Class<T> expected) {
        // The tap makes main start the detail screen for a result. Robolectric only records the
        // intent, so the screen is built by hand below.
        row(name).performClick();
        settle();
        request = shadowOf(main).getNextStartedActivityForResult();
        // Also takes the same start from the application's queue, so later getNextStartedActivity
        // calls (as in the CSV export) see only newer intents.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails when the list sends this item to another detail class, e.g. a Skylanders item to
        // the generic CollectableDetailActivity.
        assertEquals(expected.getName(), request.intent.getComponent().getClassName());
        // setup runs create, start and resume on the list's own intent, so the screen reads the
        // same extras it would on a device.
        ActivityController<T> c = Robolectric.buildActivity(expected, request.intent).setup();
        settle();
        return c;
    }

    /** Back from the detail screen; its result goes to the list. */
    private void back(ActivityController<? extends Activity> c) {
        // Leaving through back, then pausing, stopping and destroying, follows a user's exit. The
        // tests read stored edits only after this.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        settle();
        // The hand-built screen's result code and data are passed to main against the stored
        // request intent, as a result would arrive from a real child activity.
        shadowOf(main).receiveResult(request.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        settle();
    }

    private static void state(Activity detail, int radio) {
        detail.findViewById(radio).performClick();
        settle();
    }

    /**
     * Sets the text without settling. The tests only check the value after the screen is left
     * through back.
     */
    private static void type(Activity detail, int field, String text) {
        ((EditText) detail.findViewById(field)).setText(text);
    }

    @Test
    public void amiiboMarkedInBulkAndCardCountedInItsDetailScreen() {
        open("amiibo");
        // Three characters are listed before any change.
        assertEquals("Characters (3)", subtitle());
        // One action-mode click adds both selected rows to the collection.
        mark(R.id.menu_add_to_collection, "Red Knight", "Green Scout");
        tap(list, "Collection");
        // The Collection tab then counts only the two characters just added.
        assertEquals("Characters (2)", subtitle());

        ActivityController<AmiiboCollectableDetailActivity> knight = detail("Red Knight", AmiiboCollectableDetailActivity.class);
        View games = knight.get().findViewById(R.id.layout_cards);
        // The character's detail screen lists its games. All three titles must appear among the
        // cards.
        assertTrue(find(games, "Castle Quest") != null && find(games, "Write & Read") != null && find(games, "Pocket Trails") != null);
        back(knight);

        tap(list, "All");
        subtype(1);
        // Spinner position 1 is the card list, with three cards.
        assertEquals("Cards (3)", subtitle());
        // A card only looked at is not stored, though its count field shows 1 for a missing count.
        back(detail("Compass", AmiiboCollectableDetailActivity.class));
        // The three numbers follow the type, subtype and item order of the detail intents'
        // TYPE_ID, SUBTYPE_ID and ITEM_ID extras. Item 2 of the cards has no record after a visit
        // that changed nothing.
        assertNull(App.db.getCollectableData(3, 2, 2));
        ActivityController<AmiiboCollectableDetailActivity> card = detail("Lantern", AmiiboCollectableDetailActivity.class);
        state(card.get(), R.id.radio_owned);
        type(card.get(), R.id.edit_times_owned, "3");
        type(card.get(), R.id.edit_notes, "mint");
        ImageView cover = card.get().findViewById(R.id.image_cover);
        // The cover is set asynchronously. So settle repeats up to 200 times until a drawable
        // appears, and then the broken-image drawable is expected.
        for (int i = 0; i < 200 && cover.getDrawable() == null; i++) settle();
        assertEquals(R.drawable.ic_image_broken_grey600_24dp, shadowOf(cover.getDrawable()).getCreatedFromResId());
        back(card);

        // state 1 matches the owned radio chosen above. The count typed as text comes back as the
        // EXTRA_COUNT extra, with 0 as the default if absent.
        CollectableData saved = App.db.getCollectableData(3, 2, 1);
        assertEquals(1, saved.state);
        assertEquals("mint", saved.notes);
        assertEquals(3, saved.getExtra("EXTRA_COUNT", 0));
        tap(list, "Collection");
        assertEquals("Cards (1)", subtitle());
        subtype(2);
        tap(list, "All");
        // Position 2 of the spinner is sport cards, and two of them are listed on the All tab.
        assertEquals("Sport Cards (2)", subtitle());
    }

    @Test
    public void disneyInfinityWishlistFromTheDetailScreenAndSort() {
        open("Disney Infinity");
        subtype(2);
        // Only checks that the row exists, since row throws when it is absent.
        row("Snow Sky");
        ActivityController<CollectableDetailActivity> disc = detail("Rocket Boots", CollectableDetailActivity.class);
        assertEquals("Round", ((TextView) disc.get().findViewById(R.id.text_line3)).getText().toString());
        state(disc.get(), R.id.radio_wishlist);
        disc.get().findViewById(R.id.fab_youtube).performClick();
        // The YouTube button starts a search URL built from the series, the item kind and the
        // name, with each space encoded as %20.
        assertEquals("https://www.youtube.com/results?search_query=Disney%20Infinity%20power%20disc%20Rocket%20Boots",
                shadowOf(disc.get()).getNextStartedActivity().getDataString());
        back(disc);
        tap(list, "Wishlist");
        assertEquals("Power discs (1)", subtitle());
        // state 2 matches the wishlist radio chosen on the disc's screen.
        assertEquals(2, App.db.getCollectableData(1, 3, 1).state);

        tap(list, "All");
        subtype(0);
        list.findViewById(R.id.action_sort).performClick();
        settle();
        // Sorting the characters by Number puts Captain Star in the first child of the recycler.
        tap(dialog().getWindow().getDecorView(), "Number");
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals("Captain Star", ((TextView) rows.getChildAt(0).findViewById(R.id.text_line1)).getText().toString());
    }

    @Test
    public void legoDimensionsFilterIsRefusedWithThePurchaseScreen() {
        open("Lego Dimensions");
        assertEquals("Fun packs (2)", subtitle());
        list.findViewById(R.id.action_filter).performClick();
        settle();
        // Kept because the picker opened next becomes dialog(), and Apply must be tapped on this
        // outer filter dialog afterwards.
        View filter = dialog().getWindow().getDecorView();
        filter.findViewById(R.id.text_filter).performClick();
        settle();
        tap(dialog().getWindow().getDecorView(), "Brick City");
        tap(dialog().getWindow().getDecorView(), "Select");
        tap(filter, "Apply");
        // Applying the chosen value opens the purchase screen with SHOW_TYPE 2 instead of
        // filtering. The count stays at 2 fun packs.
        assertEquals(2, next(InAppPurchaseActivity.class).getIntent().getIntExtra(InAppPurchaseActivity.SHOW_TYPE, 0));
        assertEquals("Fun packs (2)", subtitle());

        subtype(3);
        mark(R.id.menu_add_to_wishlist, "Star Rescue");
        tap(list, "Wishlist");
        assertEquals("Story packs (1)", subtitle());

        // The filter and its picker, open while the screen is recreated as on a rotation, come back.
        list.findViewById(R.id.action_filter).performClick();
        settle();
        dialog().getWindow().getDecorView().findViewById(R.id.text_filter).performClick();
        settle();
        // Rebuilds main while both dialogs are open, then checks that a dialog is still showing
        // after the settle.
        main.recreate();
        settle();
        assertNotNull(dialog());
    }

    @Test
    public void skylandersSearchAndTheCharacterCarAndCrystalControls() {
        open("Skylanders");
        assertEquals("Characters (3)", subtitle());
        // The search box is the action view of the options menu's search item. setQuery with
        // submit false filters as the text changes.
        SearchView search = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.menu_search).getActionView();
        search.setQuery("tid", false);
        settle();
        // "tid" leaves one row, and row then confirms that it is Tidal.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        row("Tidal");
        search.setQuery("", false);
        settle();

        ActivityController<SkylandersCollectableDetailActivity> ember = detail("Ember", SkylandersCollectableDetailActivity.class);
        assertTrue(find(ember.get().findViewById(R.id.layout_cards), "Speed Portal") != null);
        state(ember.get(), R.id.radio_owned);
        type(ember.get(), R.id.edit_level, "7");
        back(ember);
        // The level typed as text is stored as the EXTRA_LEVEL extra of type 4, subtype 3, item 1.
        assertEquals(7, App.db.getCollectableData(4, 3, 1).getExtra("EXTRA_LEVEL", 0));

        subtype(1);
        ActivityController<SkylandersCollectableDetailActivity> car = detail("Flame Racer", SkylandersCollectableDetailActivity.class);
        // The car's detail screen lists its signature driver among the cards.
        assertTrue(find(car.get().findViewById(R.id.layout_cards), "Flare Driver") != null);
        back(car);

        subtype(3);
        ActivityController<SkylandersCollectableDetailActivity> crystal = detail("Water Crystal", SkylandersCollectableDetailActivity.class);
        state(crystal.get(), R.id.radio_owned);
        type(crystal.get(), R.id.edit_times_owned, "2");
        // With the crystal owned and a count of two, the unlocked button shows. Clicking it
        // disables the none radio.
        assertTrue(crystal.get().findViewById(R.id.fab_unlocked).isShown());
        crystal.get().findViewById(R.id.fab_unlocked).performClick();
        assertTrue(!crystal.get().findViewById(R.id.radio_none).isEnabled());
        back(crystal);
        // The typed count is stored as EXTRA_COUNT on the crystal's record at subtype 4, item 2.
        assertEquals(2, App.db.getCollectableData(4, 4, 2).getExtra("EXTRA_COUNT", 0));
    }

    @Test
    public void aNoteMarksOnlyItsSubtypeAndMagicItemsOpenTheFilter() {
        open("Skylanders");
        ActivityController<SkylandersCollectableDetailActivity> ember = detail("Ember", SkylandersCollectableDetailActivity.class);
        type(ember.get(), R.id.edit_notes, "signed");
        back(ember);
        // A note alone, with no state chosen, is enough to show the notes icon on the row.
        assertTrue(row("Ember").findViewById(R.id.image_has_notes).isShown());

        subtype(4);
        // The magic item at position 4 shows no icon although a character has a note.
        assertTrue(!row("Golden Wand").findViewById(R.id.image_has_notes).isShown());
        list.findViewById(R.id.action_filter).performClick();
        settle();
        tap(dialog().getWindow().getDecorView(), "Apply");
        // Applying the filter with nothing chosen still lists both magic items.
        assertEquals("Magic Items (2)", subtitle());
        list.findViewById(R.id.action_sort).performClick();
        settle();
        // The sort dialog opens for this subtype too, titled "Sort by".
        assertTrue(find(dialog().getWindow().getDecorView(), "Sort by") != null);
    }

    @Test
    public void exportTheWishlistToCsvAndShareIt() throws Exception {
        open("Skylanders");
        mark(R.id.menu_add_to_wishlist, "Tidal");
        tap(list, "Wishlist");
        // clickMenuItem returns true only when the options menu has the export item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_export_csv));
        settle();
        // The share goes out as a chooser wrapping the send intent. The stream's last path segment
        // names the written file.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Every field is quoted, with a header row and one row per wishlist item. An empty note
        // leaves nothing after the comma.
        assertEquals("\"name\",\"notes\"\n\"Tidal\",\n", new String(Files.readAllBytes(
                Paths.get(App.h.getExportFileLocation("", file.getLastPathSegment()))), "UTF-8"));
    }

    @Test
    public void freeLimitOf15PerTypeHoldsForBatchesAndTheDetailScreen() {
        open("Disney Infinity");
        // Fourteen records of type 1 saved directly, so one more reaches 15.
        for (int i = 100; i < 114; i++) {
            CollectableData d = new CollectableData();
            d.type = 1; d.subtype = 4; d.item_id = i; d.state = 1;
            App.db.save(d, SaveOptions.None);
        }
        // Two more would pass 15, so the whole batch is refused with a toast and neither row is
        // saved.
        mark(R.id.menu_add_to_collection, "Captain Star", "Ice Queen");
        assertEquals("Changes NOT saved.\nUpgrade to save.", ShadowToast.getTextOfLatestToast());
        assertNull(App.db.getCollectableData(1, 1, 1));
        mark(R.id.menu_add_to_collection, "Ice Queen");
        // A single add is accepted, making exactly 15 records of type 1.
        assertEquals(15, App.db.getCollectableDataCount(1));

        ActivityController<CollectableDetailActivity> star = detail("Captain Star", CollectableDetailActivity.class);
        // The detail screen refuses too, when left, to save a new wishlist record past the limit.
        state(star.get(), R.id.radio_wishlist);
        back(star);
        assertEquals("Changes NOT saved.\nUpgrade to save.", ShadowToast.getTextOfLatestToast());
        assertNull(App.db.getCollectableData(1, 1, 1));

        drawer(main, "Toys 2 Life", "Lego Dimensions");
        list = main.findViewById(R.id.frame_container);
        tap(list, "All");
        mark(R.id.menu_add_to_collection, "Robot Buddy");
        // The limit is counted per type, so a Lego Dimensions item still saves while type 1 is
        // full.
        assertEquals(1, App.db.getCollectableData(2, 5, 5).state);
    }

    @Test
    public void bulkChangesMoveItemsBetweenTabsAndRemovalFreesTheLimit() {
        open("amiibo");
        mark(R.id.menu_add_to_wishlist, "Blue Mage");
        // Blue Mage moves from the wishlist to the collection as one record, so type 3 counts two
        // records, not three.
        mark(R.id.menu_add_to_collection, "Blue Mage", "Red Knight");
        assertEquals(1, App.db.getCollectableData(3, 1, 2).state);
        assertEquals(2, App.db.getCollectableDataCount(3));

        tap(list, "Collection");
        row("Blue Mage").performLongClick();
        row("Red Knight").performLongClick();
        settle();
        View bar = main.getWindow().getDecorView();
        // On the Collection tab the action mode offers removal but no add item.
        assertNull(bar.findViewById(R.id.menu_add_to_collection));
        bar.findViewById(R.id.menu_remove_from_collection).performClick();
        settle();
        assertEquals("Characters (0)", subtitle());
        // Removal keeps Red Knight's record with state 0. The count drops to 0, so records in
        // state 0 are not counted.
        assertEquals(0, App.db.getCollectableData(3, 1, 1).state);
        assertEquals(0, App.db.getCollectableDataCount(3));
    }

    @Test
    public void cataloguesLinkEveryItemOfEverySubtype() {
        startMain();
        // Indexed by type, with entry 0 unused: types 1 to 4 have 4, 5, 3 and 6 subtypes.
        int[] subtypes = {0, 4, 5, 3, 6};
        for (int type = 1; type <= 4; type++)
            for (int subtype = 1; subtype <= subtypes[type]; subtype++) {
                int found = 0;
                // Ids 1 to 9 are probed and gaps are skipped. Each subtype must still yield at
                // least one item, named in the failure message as type/subtype.
                for (int id = 1; id <= 9; id++) {
                    Collectable item = CollectableHelper.getItem(type, subtype, id);
                    if (item == null) continue;
                    found++;
                    // Every item needs two text lines and must fail isValid for the text "zzz".
                    assertTrue(item.getLine1() != null && item.getLine2() != null && !item.isValid("zzz"));
                }
                assertTrue(type + "/" + subtype, found > 0);
            }
        AmiiboCharacter knight = (AmiiboCharacter) CollectableHelper.getItem(3, 1, 1);
        assertEquals("[Castle Quest]/[Pocket Trails]/Wave 1 (Nov 2020)", knight.WriteGames + "/" + knight.ReadGames + "/" + knight.getLine4());
        assertTrue(knight.WriteGames.get(0).Feature != null);
        assertEquals("[Flare Driver]", ((SkylandersCar) CollectableHelper.getItem(4, 2, 1)).SignatureDrivers.toString());
        assertEquals("Space Station", CollectableHelper.getItem(1, 1, 1).getLine3());

        assertEquals("[Castle Quest]", AmiiboData.getInstance().characters.get(0).games_read_write.toString());
        assertEquals("Portal Quest", SkylanderData.getInstance().characters.get(0).getLine4());
    }

    @Test
    public void oldTablesFeedStatisticsExportsAndTheDetailControls() throws Exception {
        startMain();
        Amiibo sport = new Amiibo();
        // An owned sport card with a count of 4, built field by field in the older table's form.
        sport.type = Amiibo.Type.SportCard; sport.amiibo_id = 2; sport.count = 4; sport.is_owned = true;
        Amiibo lantern = new Amiibo(AmiiboData.getInstance().cards.get(0));
        lantern.is_wishlist = true;
        Skylander ember = new Skylander(Skylander.Type.Character, 1);
        ember.level = 9; ember.is_owned = true;
        App.db.save(sport, SaveOptions.None);
        App.db.save(lantern, SaveOptions.None);
        App.db.save(ember, SaveOptions.None);

        AmiiboStatistics amiibo = App.db.getAmiiboStatistics();
        // Read as no characters, one owned card (the sport card) and one wishlisted card
        // (Lantern).
        assertEquals("0 1 1", amiibo.numberOfOwnedCharacters + " " + amiibo.numberOfOwnedCards + " " + amiibo.numberOnWishlistCards);
        assertEquals(1, App.db.getSkylandersStatistics().numberOfCharactersOwned);
        // The adventure pack with the character's id reads its own record, as its screen does
        // after an unsaved leave.
        SkylanderData.getInstance().adventures.get(0).setDb(null);
        assertFalse(SkylanderData.getInstance().adventures.get(0).isOwned());
        StringWriter cards = new StringWriter(), figures = new StringWriter();
        App.db.exportAmiibo(null, true, cards);
        App.db.exportSkylanders(null, false, figures);
        // Each check's message is the whole export, so a failure shows what was written.
        assertTrue(cards.toString(), cards.toString().contains("\"Lantern\",\"Card\""));
        assertTrue(figures.toString(), figures.toString().contains("\"Ember\",\"Character\",\"0\",\"9\""));

        // The records converted from the older rows are what the detail screens read below: count
        // 4 and level 9.
        App.db.save(App.db.convertAmiiboToCollectableData(sport), SaveOptions.None);
        App.db.save(App.db.convertSkylandersToCollectableData(ember), SaveOptions.None);
        // Type 3, subtype 3, item 2 matches the sport card saved above with amiibo_id 2.
        Intent card = new Intent().putExtra("TYPE_ID", 3).putExtra("SUBTYPE_ID", 3).putExtra("ITEM_ID", 2);
        Activity goalkeeper = Robolectric.buildActivity(AmiiboCollectableDetailActivity.class, card).setup().get();
        assertEquals("4", ((EditText) goalkeeper.findViewById(R.id.edit_times_owned)).getText().toString());
        Intent character = new Intent().putExtra("TYPE_ID", 4).putExtra("SUBTYPE_ID", 3).putExtra("ITEM_ID", 1);
        Activity figure = Robolectric.buildActivity(SkylandersCollectableDetailActivity.class, character).setup().get();
        // The figure screen shows level 9 from the converted Skylander record.
        assertEquals("9", ((EditText) figure.findViewById(R.id.edit_level)).getText().toString());
    }
}
