/*
 * Tests the game list's SQL by calling App.db.getListGames with hand-built GameView objects
 * instead of going through the UI. games() saves three games, A, B and C, with different
 * platforms, difficulties, editions, genres, developers and labels. It keeps the PS4 platform, the
 * Action genre and the Fav label in fields so that later filters refer to the same saved rows.
 * names() reduces a query's result to sorted names, so no assertion depends on list order.
 */
package com.cylavio.world.games;

import android.graphics.Color;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.GroupGamesBy;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Enumerations.ViewGamesAs;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Filters.GameFilter;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world._common.Objects.ListItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** The game list's SQL as the list reads it: filter fragments, group-by, linked strings parsed back. */
public class GamesQueryTest extends GamesBase {

    /**
     * Set by games(); these objects are the ones that get saved there, so the filters below point
     * at stored rows.
     */
    private Platform ps;
    private Genre action;
    private Label fav;

    /** A on PS4 (Action, Nintendo and Sega, label Fav), B on Switch (difficulty 2, Gold), C without platform (difficulty 3). */
    private void games() {
        startMain();
        ps = new Platform("PS4");
        action = new Genre("Action");
        fav = new Label("Fav", Color.WHITE, Color.RED, null);
        // The label is inserted on its own before A links to it, so A's link points at an existing
        // row.
        App.db.insert(fav, SaveOptions.None);
        Game a = make("A", ps, false);
        a.genres.add(action);
        a.developers.add(new Developer("Nintendo"));
        a.developers.add(new Developer("Sega"));
        a.labels.add(fav);
        save(a);
        Game b = make("B", new Platform("Switch"), false);
        b.difficulty = 2;
        b.edition = "Gold";
        save(b);
        Game c = make("C", null, false);
        c.difficulty = 3;
        save(c);
    }

    private static String names(GameView v) {
        List<String> names = new ArrayList<>();
        for (GameListViewObject g : App.db.getListGames(v)) names.add(g.name);
        Collections.sort(names);
        // Joined with spaces, so A and B give "A B" and an empty result gives "".
        return String.join(" ", names);
    }

    @Test
    public void filterFragmentsSelectTheRightGames() {
        games();
        GameView v = new GameView();
        // The "- No value -" item with value 0 matches A, which has no difficulty set, and 2
        // matches B; C at 3 is left out, giving "A B".
        v.gameFilter.difficulties.add(new ListItem("- No value -", null, 0));
        v.gameFilter.difficulties.add(new ListItem("Normal", null, 2));
        assertEquals("A B", names(v));

        v = new GameView();
        // The regular-edition filter keeps A and C, which have no edition, and drops B with
        // "Gold".
        v.gameFilter.editions.add(GameFilter.EDITION_REGULAR);
        assertEquals("A C", names(v));

        v = new GameView();
        v.gameFilter.platforms_excluded.add(ps);
        assertEquals("B C", names(v));

        v = new GameView();
        // Exclusions combine: A is dropped for its genre and also for its label, while B and C
        // have neither.
        v.gameFilter.genres_excluded.add(action);
        v.gameFilter.labels_excluded.add(fav);
        assertEquals("B C", names(v));

        v = new GameView();
        // All developers together with the Fav label leave only A, the one game that has both.
        v.gameFilter.developers.addAll(App.db.getAll(Developer.class));
        v.gameFilter.labels.add(fav);
        assertEquals("A", names(v));

        v = new GameView();
        v.gameFilter.isWishlistItem = true;
        // None of the three games is on the wishlist, so the wishlist filter gives an empty
        // string.
        assertEquals("", names(v));
    }

    @Test
    public void groupByAndLinkedStringsParseBack() {
        games();
        GameView v = new GameView();
        // Grouping by developer with the big list view makes the query return the linked
        // developers, labels, platform and genres as strings. The result object parses these back
        // into lists and objects, which the asserts check field by field.
        v.groupBy = GroupGamesBy.developer;
        v.viewAs = ViewGamesAs.ListBig;
        GameListViewObject a = null;
        for (GameListViewObject g : App.db.getListGames(v)) if (g.name.equals("A")) a = g;
        assertEquals("[Nintendo, Sega]", a.developers.toString());
        assertEquals("PS4", a.platform.name);
        assertEquals(ps.id, a.platform.id);
        assertEquals(1, a.labels.size());
        assertEquals("Fav", a.labels.get(0).name);
        assertEquals(Color.RED, a.labels.get(0).background_color);
        assertEquals(Color.WHITE, a.labels.get(0).foreground_color);
        assertEquals("Action", a.genres_text);
    }
}
