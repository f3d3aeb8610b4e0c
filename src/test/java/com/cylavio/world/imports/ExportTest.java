/*
 * Robolectric tests of the exports. Each export ends in a share chooser; shared() polls for that
 * chooser while background work finishes, then reads the shared file back from the app's external
 * files folder. Games and hardware exports are reached through the list's selection mode (longTap,
 * then action) or through the toolbar menu. The friend-file tests compress a CSV into an .mgc file
 * and feed it through the filter panel or through a VIEW intent to SplashActivity. The @Before
 * method runs first so that external storage is mounted and the FileProvider sees fresh folders.
 */
package com.cylavio.world.imports;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.UI.Activities.SplashActivity;

import org.junit.Test;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import com.cylavio.world.UI.Fragments.Base.ListFragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** CSV exports of games and hardware, the .mgc file of my games and filtering on a friend's, the central export dialog. */
@Config(qualifiers = "w480dp-h1600dp")
public class ExportTest extends ImportBase {

    /** External storage is there, as on a phone; the file provider reads its roots again for each test's folders. */
    @org.junit.Before
    public void storage() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // FileProvider keeps its path roots in the static sCache map. Clearing that map by
        // reflection makes each test build the roots from its own folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The same three games as in the backup test, without genre or label, each saved with a
     * platform looked up by name.
     */
    static void mine() {
        for (String[] g : new String[][]{{"Halo 3", "Xbox 360"}, {"Zelda", "Nintendo 64"}, {"Doom", "PC"}}) {
            Game game = new Game();
            game.name = g[0];
            game.platform = GBHelper.getPlatform(g[1]);
            App.db.saveGame(game, SaveOptions.None);
        }
    }

    /** Waits for the export's thread and returns the text of the file the app shares. */
    static String shared(String subject) throws Exception {
        Intent chooser = null;
        // Up to 200 rounds of settle(), because the export runs on its own thread and the chooser
        // may start only after several rounds. If none starts, the assert fails with "nothing
        // shared".
        for (int i = 0; i < 200 && chooser == null; i++) {
            settle();
            chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing shared", chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The subject is compared as a prefix, so any text after it, as after "MGC Game Filter
        // Collection - ", does not matter.
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT), send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(subject));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.cylavio.world.provider", uri.getAuthority());
        // The provider's "external_files" segment is stripped from the URI path to find the file
        // under getExternalFilesDir. ISO-8859-1 maps each byte to one char, so getBytes in the
        // same charset recovers the compressed bytes exactly.
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
                uri.getPath().replaceFirst("^/external_files/", "")).toPath()), "ISO-8859-1");
    }

    static List<String> column(String csv, int col) {
        List<String> values = new ArrayList<>();
        // Splits each line on "," between quotes and removes the remaining quotes. For example,
        // the line "Zelda","Nintendo 64" at column 0 gives Zelda, and the header line gives name.
        for (String line : csv.split("\n")) values.add(line.split("\",\"")[col].replace("\"", ""));
        return values;
    }

    static List<String> shown(MainActivity main) {
        AdapterView<?> list = main.findViewById(R.id.frame_container).findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(list.getAdapter().getItem(i).toString());
        return names;
    }

    static void longTap(MainActivity main, String text) {
        View row = find(main.findViewById(R.id.frame_container), text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> l = (AdapterView<?>) row.getParent();
        int pos = l.getPositionForView(row);
        // Calls the long-click listener directly, which starts the selection mode that action()
        // works on.
        l.getOnItemLongClickListener().onItemLongClick(l, row, pos, l.getItemIdAtPosition(pos));
        settle();
    }

    /** Picks an item of the selection mode's menu. */
    static void action(MainActivity main, int id) throws Exception {
        // The ActionMode lives in ListFragment's private state field, which is read by reflection;
        // performItemAction then runs the menu item as if it had been tapped.
        java.lang.reflect.Field f = ListFragment.class.getDeclaredField("state");
        f.setAccessible(true);
        ActionMode mode = ((ListFragment<?>.State) f.get(main.getFragmentManager().findFragmentById(R.id.frame_container)))._actionMode;
        ((MenuBuilder) mode.getMenu()).performItemAction(mode.getMenu().findItem(id), 0);
        settle();
    }

    static void filterPanel(MainActivity main, int id) {
        main.findViewById(R.id.frame_container).findViewById(R.id.layout_sliding_right).findViewById(id).performClick();
        settle();
    }

    static File friendFile(String csv) throws Exception {
        File plain = file(".csv", csv);
        // The compressed copy sits beside the CSV, with ".mgc" in place of ".csv".
        File mgc = new File(plain.getPath().replace(".csv", ".mgc"));
        assertTrue(App.h.compress(plain.getPath(), mgc.getPath()));
        return mgc;
    }

    @Test
    public void gamesCsvOfTheSelectionAndOfTheFullList() throws Exception {
        MainActivity main = startMain();
        mine();
        drawer(main, "Main", "Games");
        longTap(main, "Zelda");
        action(main, R.id.menu_export);
        // Only Zelda was selected, so the CSV holds the header and Zelda.
        String csv = shared("MGC - My Games (Selective)");
        assertEquals("[name, Zelda]", column(csv, 0).toString());
        shadowOf(main).clickMenuItem(R.id.menu_export);
        // The toolbar export takes the full list, which comes out sorted by name: Doom, Halo 3,
        // Zelda.
        assertEquals("[name, Doom, Halo 3, Zelda]", column(shared("MGC - My Games"), 0).toString());
    }

    @Test
    public void hardwareCsv() throws Exception {
        MainActivity main = startMain();
        for (String name : new String[]{"Switch", "PS4 Pro"}) {
            Hardware hw = new Hardware();
            hw.name = name;
            App.db.save(hw, SaveOptions.None);
        }
        drawer(main, "Main", "Hardware");
        longTap(main, "PS4 Pro");
        action(main, R.id.menu_export);
        assertEquals("[name, PS4 Pro]", column(shared("MGC - My Hardware (Selective)"), 0).toString());
    }

    @Test
    public void myGamesForAFriendAndFilteringOnAFriendsFile() throws Exception {
        MainActivity main = startMain();
        mine();
        drawer(main, "Main", "Games");
        filterPanel(main, R.id.action_export_my_games_as_mgc);
        String mgc = shared("MGC Game Filter Collection - ");
        ByteArrayOutputStream csv = new ByteArrayOutputStream();
        // The shared text is turned back into bytes and uncompressed; the plain content is one
        // quoted name,platform line per game, in save order.
        assertTrue(App.h.uncompress(new java.io.ByteArrayInputStream(mgc.getBytes("ISO-8859-1")), csv));
        assertEquals("\"Halo 3\",\"Xbox 360\"\n\"Zelda\",\"Nintendo 64\"\n\"Doom\",\"PC\"\n", csv.toString("UTF-8"));
        // a friend's file: the list keeps the games we both have, and the export is of that list
        filterPanel(main, R.id.text_filter_friends_games);
        // The friend's file has Zelda and Doom, which we own, and Tetris, which we don't, so the
        // list keeps Doom and Zelda.
        answer(main, friendFile("\"Zelda\",\"Nintendo 64\"\n\"Doom\",\"PC\"\n\"Tetris\",\"Game Boy\"\n"));
        assertEquals("[Doom, Zelda]", shown(main).toString());
        shadowOf(main).clickMenuItem(R.id.menu_export);
        assertEquals("[name, Doom, Zelda]", column(shared("MGC - My Games (Filtered)"), 0).toString());
        // a file that is no .mgc
        filterPanel(main, R.id.text_filter_friends_games);
        // The file has the .mgc name but is not compressed, so it is refused with a toast.
        answer(main, file(".mgc", "Zelda,Nintendo 64"));
        assertEquals("Invalid file. Select a valid '.mgc' file.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingAFriendsFileFiltersTheGames() throws Exception {
        startMain();
        mine();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.fromFile(friendFile("\"Halo 3\",\"Xbox 360\"\n\"Halo 3\",\"PC\"\n")))).setup();
        settle();
        MainActivity main = next(MainActivity.class);
        settle();
        assertEquals("[Halo 3]", shown(main).toString());
    }

    @Test
    public void exportDialogOffersAmiiboAndSkylanders() throws Exception {
        MainActivity main = startMain();
        drawer(main, "Data", "Export");
        tap(dialog().getWindow().getDecorView(), "CSV Export of Skylanders");
        // The export dialog's Yes may take several settles to appear, so the loop waits up to 100
        // rounds for it.
        for (int i = 0; i < 100 && find(dialog().getWindow().getDecorView(), "Yes") == null; i++) settle();
        tap(dialog().getWindow().getDecorView(), "Yes");
        // No Skylanders exist, so the CSV is only the header line.
        assertEquals("\"name\",\"type\",\"count\",\"level\",\"notes\"\n", shared("MGC - My Skylanders"));
    }
}
