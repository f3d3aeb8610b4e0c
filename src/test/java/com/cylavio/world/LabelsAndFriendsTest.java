/*
 * Drives the label and friend screens under Robolectric, using the HardwareTest helpers and
 * ReferenceListsTest's add, create and delete. The label test creates a styled label, tags
 * hardware with it, shows that hardware in a child list and deletes the label. The friend test
 * records a hardware loan and a game loan, ends one of them and deletes the friend. Each step is
 * then checked both in App.db and in the list text.
 */
package com.cylavio.world;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameLoan;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.HardwareLabel;
import com.cylavio.world.Objects.Data.HardwareLoan;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.UI.Activities.ChildMainActivity;
import com.cylavio.world.UI.Activities.Detail.FriendDetailActivity;
import com.cylavio.world.UI.Activities.Detail.LabelDetailActivity;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.UI.Controls.Cards.FriendCards.GameLoansCurrentFriendCard;
import com.cylavio.world.UI.Controls.Cards.FriendCards.HardwareLoansCurrentFriendCard;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static com.cylavio.world.HardwareTest.click;
import static com.cylavio.world.HardwareTest.leave;
import static com.cylavio.world.HardwareTest.open;
import static com.cylavio.world.HardwareTest.overflow;
import static com.cylavio.world.HardwareTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LabelsAndFriendsTest extends AppTest {

    @Test
    public void labelWithColoursAndMarkersShowsItsHardwareAndIsDeleted() {
        MainActivity main = startMain();
        drawer(main, "Main", "Labels");
        View root = main.getWindow().getDecorView();
        // Favorite already exists before anything is added.
        assertNotNull(find(root, "Favorite"));
        ReferenceListsTest.add(main, null);
        ActivityController<LabelDetailActivity> c = open(LabelDetailActivity.class);
        LabelDetailActivity d = c.get();
        ((EditText) d.findViewById(R.id.edit_name)).setText("Retro");
        // Opens the background colour dialog and clicks its first swatch; that colour is the one
        // asserted below for the background and the grid marker.
        click(d, R.id.layout_background_color);
        ((ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        settle();
        // Copying the background to the markers is what makes list_marker_color_grid equal the
        // background.
        click(d, R.id.action_copy_background_to_markers);
        click(d, R.id.check_list_marker_grid_enabled);
        click(d, R.id.check_enable_game_wishlist);
        click(d, R.id.action_create);
        c.pause().stop().destroy();
        // Retro is fourth in getAll, after the labels that were already stored.
        Label label = (Label) App.db.getAll(Label.class).get(3);
        assertEquals("Retro", label.name);
        assertEquals(0xFFF44336, label.background_color);
        assertEquals(0xFFF44336, label.list_marker_color_grid);
        assertTrue(label.list_marker_enabled_grid);
        assertTrue(label.hide_on_game_wishlist);

        Hardware hw = new Hardware();
        hw.name = "Console";
        hw.labels.add(label);
        // The tagged hardware is saved with PostEvents, and a refresh then reloads the labels
        // list.
        assertTrue(App.db.saveHardware(hw, SaveOptions.PostEvents));
        HardwareTest.hardware("Other", false);
        HardwareTest.menu(main, R.id.menu_refresh);
        HardwareTest.shown(main).setSelection(3); // below the banner's room
        settle();
        // The Retro row counts only Console, the one record carrying the label.
        assertNotNull(find(root, "1 hardware"));

        tap(root, "Retro");
        c = open(LabelDetailActivity.class);
        // The show-hardware item opens ChildMainActivity listing just the hardware tagged Retro.
        overflow(c.get(), R.id.menu_show_hardware);
        ChildMainActivity child = next(ChildMainActivity.class);
        assertNotNull(find(child.getWindow().getDecorView(), "Console"));
        assertNull(find(child.getWindow().getDecorView(), "Other"));
        leave(c);

        ReferenceListsTest.delete(main, "Retro");
        // Deleting the label removes its HardwareLabel row.
        assertTrue(App.db.getAll(HardwareLabel.class).isEmpty());
    }

    static View card(FriendDetailActivity d, Class<?> cls) {
        ViewGroup cards = d.findViewById(R.id.layout_cards);
        // Returns the first card in layout_cards of the given class; if none is found the
        // AssertionError names the class.
        for (int i = 0; i < cards.getChildCount(); i++)
            if (cls.isInstance(cards.getChildAt(i))) return cards.getChildAt(i);
        throw new AssertionError("no card " + cls);
    }

    @Test
    public void friendWithCurrentAndPastHardwareLoans() {
        MainActivity main = startMain();
        Hardware hw = HardwareTest.hardware("Console", false);
        Game game = new Game();
        game.name = "Astro";
        assertTrue(App.db.saveGame(game, SaveOptions.None));
        drawer(main, "Social", "Friends");
        ReferenceListsTest.create(main, FriendDetailActivity.class, null, "Ann");
        View root = main.getWindow().getDecorView();
        tap(root, "Ann");
        ActivityController<FriendDetailActivity> c = open(FriendDetailActivity.class);
        // Each card's add-loan link opens a picker, and choosing an entry records a loan for Ann.
        card(c.get(), HardwareLoansCurrentFriendCard.class).findViewById(R.id.text_add_loan).performClick();
        settle();
        tap(window(), "Console");
        card(c.get(), GameLoansCurrentFriendCard.class).findViewById(R.id.text_add_loan).performClick();
        settle();
        tap(window(), "Astro");
        leave(c);
        assertEquals(1, App.db.getAll(GameLoan.class).size());
        assertEquals(1, App.db.getHardwareCurrentlyLoanedByFriend(((Friend) App.db.getAll(Friend.class).get(0)).id).size());
        drawer(main, "Social", "Friends");
        // The friends list counts game and hardware loans together.
        assertNotNull(find(root, "2 currently loaned items"));

        tap(root, "Ann");
        c = open(FriendDetailActivity.class);
        // Removing the current hardware loan needs Yes. The loan row stays with end_of_loan set,
        // and the count drops to 1.
        card(c.get(), HardwareLoansCurrentFriendCard.class).findViewById(R.id.image_remove).performClick();
        settle();
        tap(window(), "Yes");
        leave(c);
        HardwareLoan loan = (HardwareLoan) App.db.getAll(HardwareLoan.class).get(0);
        assertNotNull(loan.end_of_loan);
        drawer(main, "Social", "Friends");
        assertNotNull(find(root, "1 currently loaned items"));

        tap(root, "Ann");
        c = open(FriendDetailActivity.class);
        overflow(c.get(), R.id.menu_delete);
        tap(window(), "Yes");
        // Deleting the friend asks twice: the first Yes keeps the detail open and the second
        // finishes it.
        assertFalse(c.get().isFinishing());
        tap(window(), "Yes");
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        settle();
        // The friend and both loan kinds are gone, while the loaned hardware remains.
        assertTrue(App.db.getAll(Friend.class).isEmpty());
        assertTrue(App.db.getAll(HardwareLoan.class).isEmpty());
        assertTrue(App.db.getAll(GameLoan.class).isEmpty());
        assertEquals(hw.name, ((Hardware) App.db.getAll(Hardware.class).get(0)).name);
    }
}
