/*
 * Robolectric tests of the file imports. Each test opens the import screen through
 * ImportBase.openImport, picks a temporary file, and checks the rows and info text shown. It then
 * runs Create all or a per-row action and compares the saved games. The bulk CSV import reads
 * column numbers and a separator from the screen's fields before the file is picked, and opening
 * the same import again shows the cached list. The last test links titles to an existing game,
 * adds one as DLC, then undoes a link and opens or creates games from the rows.
 */
package com.cylavio.world.imports;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cylavio.world.App;
import com.cylavio.world.AppTest;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameDLC;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.GameDetailActivity;
import com.cylavio.world.UI.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w480dp-h1600dp")
/** The imports from a file the user picks: Android, Bulk CSV, Bulk TXT, Psdle; and the import screen's actions. */
public class ImportFileTest extends ImportBase {

    /**
     * Fills the title column, platform column and separator fields; an empty string leaves a field
     * blank, which the import then reports.
     */
    static void bulkCsvColumns(MainActivity main, String title, String platform, String separator) {
        ((TextView) main.findViewById(R.id.edit_column_title)).setText(title);
        ((TextView) main.findViewById(R.id.edit_column_platform)).setText(platform);
        ((TextView) main.findViewById(R.id.edit_split_char)).setText(separator);
    }

    @Test
    public void bulkCsvCreatesAllAndIsCached() throws Exception {
        MainActivity main = openImport(startMain(), "Import Bulk (CSV)");
        bulkCsvColumns(main, "2", "1", ",");
        // The title is column 2 and the platform column 1 here. "[PAL]" and "GOTY" are stripped
        // from the names shown, and GOTY becomes the edition, as the saved games show.
        pick(main, file(".csv", "Xbox 360,Halo 3\nNintendo 64 [PAL],Super Mario 64\nPlayStation 3,The Last of Us GOTY\n"));
        assertEquals("[Halo 3, Super Mario 64, The Last of Us]", rows(main).toString());
        createAll(main);
        // After Create all, the info line counts the rows still to do, imported and failed.
        assertEquals("0 to do, 3 imported, 0 failed", info(main));
        assertEquals("[Halo 3@Xbox 360, Super Mario 64@Nintendo 64, The Last of Us(GOTY)@Playstation 3]", games().toString());
        // again: the list comes from the cache, every game already imported
        openImport(main, "Import Bulk (CSV)");
        // The second opening reads the cached list; since all three games are imported, no rows
        // remain and the info text points to Show all.
        assertTrue(main.findViewById(R.id.text_is_cached).isShown());
        assertEquals("No unprocessed games found.\nClick 'SHOW ALL' to see all imported games.", info(main));
    }

    @Test
    public void bulkCsvChecksColumnsAndSeparator() throws Exception {
        MainActivity main = openImport(startMain(), "Import Bulk (CSV)");
        bulkCsvColumns(main, "1", "", "");
        pick(main, file(".csv", "Halo 3;Xbox 360\n"));
        // With the platform column and separator empty, the import reports both at once and shows
        // no rows.
        assertEquals("Enter the platform column. Enter the separator.", info(main));
        bulkCsvColumns(main, "1", "3", ";");
        main.findViewById(R.id.action_go).performClick();
        settle();
        assertEquals("Line 1 has 2 columns. Platform column 2 doesn't exist.", info(main));
        assertEquals(0, rows(main).size());
    }

    @Test
    public void bulkTxtGivesEveryTitleThePickedPlatformOnTheWishlist() throws Exception {
        MainActivity main = startMain();
        App.db.save(new Platform("PC"), SaveOptions.None);
        openImport(main, "Import Bulk (TXT)");
        // The platform chosen before the file applies to every title, and the empty line in the
        // file yields no row.
        main.findViewById(R.id.select_platform).performClick();
        settle();
        tap(dialog().getWindow().getDecorView(), "PC");
        pick(main, file(".txt", "Doom\n\nQuake\nHalf Life 2\n"));
        // The Wishlist action puts the imported games on the wishlist, which games() marks with *.
        tap(main.findViewById(R.id.layout_actions), "Wishlist");
        settle();
        assertEquals("[Doom, Half Life 2, Quake]", rows(main).toString());
        createAll(main);
        assertEquals("[Doom@PC*, Half Life 2@PC*, Quake@PC*]", games().toString());
    }

    @Test
    public void androidPurchasedAppsExport() throws Exception {
        MainActivity main = openImport(startMain(), "Import Android games");
        // The lines are semicolon-separated, with the name first and the package last.
        pick(main, file(".csv", "Monument Valley;x;3.99;2014-04-03;2015-01-01;com.ustwo.mv\n"
                + "Threes THD;x;1.99;2014-02-06;2015-02-02;com.threes\nThrees;x;1.99;2014-02-06;2015-02-02;com.threes2\n"
                + "Alto's Odyssey;x;4.99;2018-07-19;2019-01-01;com.alto\n"));
        // The four lines give three rows: "Threes THD" and "Threes" end up as the single row
        // "Threes", and the rows are shown sorted.
        assertEquals("[Alto's Odyssey, Monument Valley, Threes]", rows(main).toString());
        more(main, "Monument Valley", "Open in browser");
        // Open in browser uses a market URL built from the package in the line's last column.
        assertEquals("market://details?id=com.ustwo.mv", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Ignore removes the row, so Threes is not created.
        row(main, "Threes", R.id.action_ignore);
        assertEquals("[Alto's Odyssey, Monument Valley]", rows(main).toString());
        createAll(main);
        // Android games are saved on platform Android as digital, which games() marks with #.
        assertEquals("[Alto's Odyssey@Android#, Monument Valley@Android#]", games().toString());
    }

    @Test
    public void androidFileWithTooFewColumns() throws Exception {
        MainActivity main = openImport(startMain(), "Import Android games");
        pick(main, file(".csv", "Monument Valley;x;3.99\n"));
        // Three columns are too few for this format.
        assertEquals("Invalid CSV file.", info(main));
    }

    @Test
    public void psdleExport() throws Exception {
        MainActivity main = openImport(startMain(), "Import Playstation (all, Psdle) games");
        // The file starts with a byte order mark before the header. The ™ is dropped, the
        // duplicate Rocket League line gives one row, and the Demo and DLC lines give none.
        pick(main, file(".csv", "\uFEFFName,Platform,Plus\n\"Bloodborne™\",PS4,No\nRocket League,PS4,Yes\n"
                + "Rocket League,PS4,Yes\nUncharted 4 Demo,PS4,No\nBloodborne The Old Hunters DLC,PS4,No\n"));
        assertEquals("[Bloodborne, Rocket League]", rows(main).toString());
        createAll(main);
        assertEquals("[Bloodborne@Playstation 4#, Rocket League@Playstation 4#]", games().toString());
        // Plus "No" gives no label and "Yes" gives the CODE_PSPLUS label; index 0 is Bloodborne
        // and index 1 is Rocket League, in getAll's order.
        assertEquals(0, App.db.getLabelsByGameId(App.db.<Game>getAll(Game.class).get(0).id).size());
        assertEquals("CODE_PSPLUS", App.db.getLabelsByGameId(App.db.<Game>getAll(Game.class).get(1).id).get(0).code);
    }

    @Test
    public void psdleExportWithoutTheNeededColumns() throws Exception {
        MainActivity main = openImport(startMain(), "Import Playstation (all, Psdle) games");
        pick(main, file(".csv", "Name,Platform\nBloodborne,PS4\n"));
        // Without the Plus column, the file is refused with the names of the columns it needs.
        assertTrue(info(main), info(main).startsWith("Couldn't load file. 'Name', 'Platform' & 'Plus' are not found"));
    }

    @Test
    public void gameActionsLinkDlcUndoAndOpen() throws Exception {
        MainActivity main = startMain();
        Game halo = new Game();
        halo.name = "Halo 3";
        App.db.saveGame(halo, SaveOptions.None);
        openImport(main, "Import Bulk (TXT)");
        pick(main, file(".txt", "Halo 3\nHalo 3: ODST\nPortal\n"));
        // Adding ODST as DLC of the saved Halo 3 stores a DLC named "ODST", the part after "Halo
        // 3: ".
        more(main, "Halo 3: ODST", "Add as DLC to existing game");
        tap(dialog().getWindow().getDecorView().findViewById(R.id.list), "Halo 3");
        more(main, "Halo 3", "Link to existing game");
        tap(dialog().getWindow().getDecorView().findViewById(R.id.list), "Halo 3");
        // Both handled rows leave the list, so only Portal remains to do.
        assertEquals("[Portal]", rows(main).toString());
        assertEquals("ODST", App.db.<GameDLC>getAll(GameDLC.class).get(0).name);
        // Halo 3 now has two import records, one for each handled row.
        assertEquals(2, App.db.getGameImportByGameId(halo.id).size());
        // show all: open the game from the collection, undo a link
        main.findViewById(R.id.menu_show_all).performClick();
        settle();
        assertEquals("[Halo 3, Halo 3: ODST, Portal]", rows(main).toString());
        // ODST was added as DLC, so opening it from the collection opens Halo 3's detail screen.
        row(main, "Halo 3: ODST", R.id.action_open_from_collection);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(halo.id, detail.getIntExtra("GAME_ID", 0));
        // Undo removes the link with Halo 3, leaving the record from the DLC row.
        row(main, "Halo 3", R.id.action_undo);
        assertEquals("Link with 'Halo 3' removed.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, App.db.getGameImportByGameId(halo.id).size());
        // Create on a row opens the detail screen with the new game serialized in GAME_OBJECT.
        row(main, "Portal", R.id.action_create);
        detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(detail.getStringExtra("GAME_OBJECT").contains("\"Portal\""));
    }
}
