/*
 * Tests the backup and restore path of the Data drawer in Robolectric. collection() fills the
 * database with a friend, a genre, a label and three games, and dump() writes every table row by
 * row as text, so a backup followed by clearData and a restore must give the same dump. restore()
 * walks the drawer, the file picker and the confirmation dialog in that order. Other tests restore
 * a compressed JSON backup whose old Amiibo and Skylander rows must come back as CollectableData,
 * and check that a file which is no backup leaves the games in place.
 */
package com.cylavio.world.imports;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import com.cylavio.world.App;
import com.cylavio.world.AppTest;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameLoan;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BackupRestoreTest extends ImportBase {

    /**
     * Platforms come from GBHelper.getPlatform by name, and every game shares the same genre and
     * label, so each link table holds three rows.
     */
    static void collection() {
        Friend friend = new Friend("Ann");
        App.db.save(friend, SaveOptions.None);
        Genre genre = new Genre("Shooter");
        App.db.save(genre, SaveOptions.None);
        Label label = new Label("Boxed");
        App.db.save(label, SaveOptions.None);
        for (String[] g : new String[][]{{"Halo 3", "Xbox 360"}, {"Zelda", "Nintendo 64"}, {"Doom", "PC"}}) {
            Game game = new Game();
            game.name = g[0];
            game.platform = GBHelper.getPlatform(g[1]);
            game.genres.add(genre);
            game.labels.add(label);
            App.db.saveGame(game, SaveOptions.None);
        }
    }

    /**
     * Tables come from App.db.getClassList. Each table gets a "name:count" line, then one
     * comma-separated line per row, ordered by the first column so that two dumps compare line by
     * line.
     */
    static String dump() {
        StringBuilder sb = new StringBuilder();
        for (Class<?> table : App.db.getClassList()) {
            String name = App.db.getDao(table).getTableName();
            try (Cursor c = App.db.db.getReadableDatabase().rawQuery("SELECT * FROM " + name + " ORDER BY 1", null)) {
                sb.append(name).append(':').append(c.getCount()).append('\n');
                while (c.moveToNext()) {
                    // a setting's time of change moves when the restored list is shown
                    for (int i = 0; i < c.getColumnCount() - (name.equals("Setting") ? 1 : 0); i++) sb.append(c.getString(i)).append(',');
                    sb.append('\n');
                }
            }
        }
        return sb.toString();
    }

    /**
     * The steps follow the app's order: the drawer item opens a file picker, answer() returns the
     * backup to it, and then the confirmation dialog's Yes starts the restore.
     */
    static void restore(MainActivity main, File backup) {
        drawer(main, "Data", "Restore");
        answer(main, backup);
        tap(dialog().getWindow().getDecorView(), "Yes");
        settle();
    }

    @Test
    public void oldAmiiboAndSkylanderRowsBecomeCollectablesAndPlatformsGetIgdbIds() throws Exception {
        MainActivity main = startMain();
        // The JSON is compressed with App.h.compress into a ".c" file, the same form as the
        // "mine.c" file the backup test writes.
        File json = file(".json", "{\"backup\":{\"Platform\":[{\"id\":1,\"name\":\"PlayStation 4\",\"gb_id\":146}],"
                + "\"Amiibo\":[{\"character_id\":2,\"is_owned\":true},{\"amiibo_id\":1,\"type\":3,\"is_wishlist\":true,\"count\":3}],\"Skylander\":[{\"sky_id\":1,\"type\":2,\"is_owned\":true,\"level\":10},"
                + "{\"sky_id\":4,\"type\":5,\"is_wishlist\":true,\"notes\":\"mint\"}]}}");
        File backup = new File(json.getPath() + ".c");
        assertTrue(App.h.compress(json.getPath(), backup.getPath()));
        restore(main, backup);
        StringBuilder sb = new StringBuilder();
        for (CollectableData d : App.db.<CollectableData>getAll(CollectableData.class))
            sb.append(d.type).append('/').append(d.subtype).append('/').append(d.item_id).append('/').append(d.state).append('/').append(d.notes).append(d.getExtra("EXTRA_COUNT", 0)).append(' ');
        // The two Amiibo and two Skylander rows become four CollectableData rows. Each row prints
        // as type/subtype/item_id/state/notes followed by the EXTRA_COUNT extra, so the notes
        // "mint" and the count 3 carry over.
        assertEquals("3/1/2/1/null0 3/3/1/2/null3 4/2/1/1/null0 4/6/4/2/mint0 ", sb.toString());
        // The old rows are converted rather than kept, so both old tables end up empty.
        assertEquals(0, App.db.getAll(com.cylavio.world.Objects.Data.Skylander.class).size() + App.db.getAll(com.cylavio.world.Objects.Data.Amiibo.class).size());
        assertEquals(48, App.db.<com.cylavio.world.Objects.Data.Platform>getAll(com.cylavio.world.Objects.Data.Platform.class).get(0).igdb_id);
    }

    @Test
    public void aFileThatIsNoBackupLeavesTheCollection() throws Exception {
        MainActivity main = startMain();
        collection();
        // The file is named ".c" like a real backup, so it gets as far as the restore and fails
        // there.
        restore(main, file(".c", "not a backup"));
        assertNotNull(find(dialog().getWindow().getDecorView(), "Restore failed :("));
        // The restore failed, yet the three games saved by collection() remain.
        assertEquals(3, App.db.getAll(Game.class).size());
    }

    @Test
    public void backupThenRestore() throws Exception {
        MainActivity main = startMain();
        collection();
        
        drawer(main, "Data", "Backup");
        ((EditText) dialog().findViewById(R.id.edit1)).setText("mine");
        // sharing the backup is PRO: the box stays off and the purchase screen opens
        android.widget.CheckBox share = dialog().findViewById(R.id.chk_show_share);
        share.performClick();
        assertFalse(share.isChecked());
        assertEquals(com.cylavio.world.UI.Activities.InAppPurchaseActivity.class.getName(),
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ((android.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        File backup = new File(App.h.getBackupFileLocation(main, "mine.c"));
        // The backup folder holds just this file, named after the text typed into the dialog.
        assertArrayEquals(new String[]{"mine.c"}, backup.getParentFile().list());
        String before = dump();
        // clearData empties the games, so a matching dump after the restore shows that the backup
        // brought everything back.
        App.db.clearData();
        assertEquals(0, App.db.getAll(Game.class).size());
        restore(main, backup);
        assertEquals(before, dump());
        assertNotNull(find(dialog().getWindow().getDecorView(), "Restore was successful :)"));
        // After the restore, the list shown holds the three games again.
        assertEquals(3, ((android.widget.AdapterView<?>) main.findViewById(R.id.frame_container).findViewById(R.id.list)).getAdapter().getCount());
    }
}
