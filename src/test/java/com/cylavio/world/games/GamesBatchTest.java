/*
 * Covers what the selection mode menu does to several games at once: linking developers,
 * publishers, genres, franchises, labels and a platform; setting the digital flag; moving between
 * owned and wishlist; sharing; and deleting. Every test starts from withGames, selects rows with
 * select and picks a menu item with action. Each result is then checked in the list and in App.db.
 * One test also checks that deletion still works after a content provider query has replaced
 * App.db.
 */
package com.cylavio.world.games;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CloudShareModule.Sync.GameContract;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameDeveloper;
import com.cylavio.world.Objects.Data.GameFranchise;
import com.cylavio.world.Objects.Data.GameGenre;
import com.cylavio.world.Objects.Data.GameLabel;
import com.cylavio.world.Objects.Data.GamePublisher;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.InAppPurchaseActivity;
import com.cylavio.world.UI.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Batch edit, batch flags, share and delete of the selected games. */
public class GamesBatchTest extends GamesBase {

    /** Creates a new entry in the selection dialog, ticks it and applies. */
    private static void addNew(String name) {
        // The dialog the menu item opened is used: a name is typed, saved as a new entry, then
        // ticked and applied to the selection.
        View d = dialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.edit_name)).setText(name);
        d.findViewById(R.id.image_save).performClick();
        settle();
        find(d, name).performClick();
        tap(d, "Apply");
    }

    @Test
    public void batchEditLinksEverySelectedGame() throws Exception {
        MainActivity main = withGames();
        // One round for each kind of link, each with its own new selection of Halo and Mario.
        int[] menus = {R.id.menu_developers, R.id.menu_publishers, R.id.menu_genres, R.id.menu_franchises, R.id.menu_labels};
        for (int m : menus) {
            select(main, "Halo", "Mario");
            action(main, m);
            // Adding the integer menu id to the name gives every round a different entry name.
            addNew("New " + m);
        }
        for (Class<?> link : Arrays.asList(GameDeveloper.class, GamePublisher.class, GameGenre.class, GameFranchise.class, GameLabel.class))
            assertEquals(link.getSimpleName(), 2, App.db.getAll(link).size());
        // The label name is built from the same id as in the loop above, and the row is checked to
        // show it.
        assertNotNull(find(row(main, "Mario"), "New " + R.id.menu_labels));

        select(main, "Halo");
        action(main, R.id.menu_platform);
        tap(dialog().getWindow().getDecorView(), "PS4");
        assertNotNull(find(row(main, "Halo"), "PS4"));
        // Halo now has PS4 and the other two already had it, so every stored game must point at a
        // platform named PS4.
        for (Object g : App.db.getAll(Game.class)) assertEquals("PS4", ((com.cylavio.world.Objects.Data.Platform) App.db.getById(com.cylavio.world.Objects.Data.Platform.class, ((Game) g).platform.id)).name);
    }

    /** Waits for the app's own worker threads. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 tries of 10 ms each, about two seconds, calling settle() each time; the
        // assert below fails if the condition is still false.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            settle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static Game stored(String name) {
        // Reads straight from App.db, not the list, so flags set off the main thread show up here.
        for (Object g : App.db.getAll(Game.class)) if (((Game) g).name.equals(name)) return (Game) g;
        return null;
    }

    @Test
    public void digitalCollectorInfoAndMovesBetweenTheLists() throws Exception {
        MainActivity main = withGames();
        select(main, "Halo", "Mario");
        action(main, R.id.menu_digital_game);
        tap(dialog().getWindow().getDecorView(), "Digital");
        // The flag is set off the main thread, so the check polls instead of reading once.
        await(() -> stored("Halo").collector_has_digital && stored("Mario").collector_has_digital);
        assertFalse(stored("Zelda").collector_has_digital);

        select(main, "Zelda");
        action(main, R.id.menu_collectors_info);
        // Collector info is not applied here; the purchase screen is started instead.
        assertEquals(InAppPurchaseActivity.class.getName(), started());

        select(main, "Zelda");
        action(main, R.id.menu_move_to_collection);
        // Moving Zelda to the wishlist takes it off the owned list shown on screen.
        assertEquals(Arrays.asList("Halo", "Mario"), shown(main));
        assertTrue(stored("Zelda").is_wishlist_item);

        main.findViewById(R.id.show_wishlist).performClick();
        settle();
        select(main, "Zelda");
        // On the wishlist the same menu item is titled "Move to owned", and picking it clears the
        // flag again.
        assertEquals("Move to owned", action(main, R.id.menu_move_to_collection).getTitle().toString());
        assertFalse(stored("Zelda").is_wishlist_item);
    }

    @Test
    public void shareSelectedAsText() throws Exception {
        MainActivity main = withGames();
        select(main, "Zelda", "Halo");
        action(main, R.id.menu_share);
        tap(dialog().getWindow().getDecorView(), "I own ...");
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        // The text lists the games in name order, not the order they were selected in.
        assertEquals("I own 'Halo' and 'Zelda' for the 'PS4'", i.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteSelectedRemovesGamesAndTheirLinks() throws Exception {
        MainActivity main = withGames();
        select(main, "Halo", "Mario");
        action(main, R.id.menu_labels);
        addNew("Fav");
        // The label count is taken after "Fav" exists, to show below that deleting the games keeps
        // the label itself.
        int labels = App.db.getAll(Label.class).size();
        select(main, "Halo", "Mario");
        action(main, R.id.menu_delete);
        tap(dialog().getWindow().getDecorView(), "No");
        // Answering No deletes nothing, so all three games are still shown.
        assertEquals(3, shown(main).size());

        select(main, "Halo", "Mario");
        action(main, R.id.menu_delete);
        tap(dialog().getWindow().getDecorView(), "Yes");
        assertEquals(Arrays.asList("Zelda"), shown(main));
        assertEquals(1, App.db.getAll(Game.class).size());
        // Deleting the games also removes their label links, while the Label rows stay.
        assertEquals(0, App.db.getAll(GameLabel.class).size());
        assertEquals(labels, App.db.getAll(Label.class).size());
    }

    @Test
    public void deleteScriptsLoadedForTheSyncRepositoryAndBlankPiecesSkipped() throws Exception {
        MainActivity main = withGames();
        Object before = App.db;
        main.getContentResolver().query(GameContract.Games.CONTENT_URI, null, null, null, null).close();
        // The query through the sync content URI must leave a different repository object in
        // App.db.
        assertNotSame(before, App.db);
        select(main, "Halo");
        action(main, R.id.menu_delete);
        tap(dialog().getWindow().getDecorView(), "Yes");
        assertNull(stored("Halo"));

        // The script ends with a newline after its last semicolon, so splitting it leaves a blank
        // last piece, which the test name says is skipped.
        App.db.deleteByIds(Arrays.asList(stored("Mario")), "DELETE FROM GameLabel WHERE game_id IN ([IDS]);\n DELETE FROM Game WHERE id IN ([IDS]);\n");
        settle();
        // After the direct delete of Mario, the list shows the change once settle() has run.
        assertEquals(Arrays.asList("Zelda"), shown(main));
    }
}
