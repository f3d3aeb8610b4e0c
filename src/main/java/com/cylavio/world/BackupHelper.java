/*
 * Writes every table that db.getClassList returns into one JSON document, compresses it to a
 * sibling file with a .c suffix, and restores such a file by parsing the JSON back, rebuilding
 * objects by class name and inserting them in batches into a database that was cleared first.
 * Backup and restore both set the shared App flag isBackupOrRestoreRunning while they work and
 * clear it in a finally block. They post progress to a ProgressDialog through runOnUiThread, so
 * they can be called from a worker thread such as the BackupTask and RestoreTask that the dialogs
 * here start. The remaining methods build those dialogs and fill the list of local backup files.
 */
package com.cylavio.world;

import static com.cylavio.world.App.db;
import static com.cylavio.world.App.h;
import static com.cylavio.world.App.isBackupOrRestoreRunning;
import static com.cylavio.world.AppSettings.getBoolean;
import static com.cylavio.world.AppSettings.setBoolean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;
import com.cylavio.world.Modules.GameGuides.Objects.GameGuide;
import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.Base.GameLink;
import com.cylavio.world.Objects.Data.Brand;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.FilteredView;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameDLC;
import com.cylavio.world.Objects.Data.GameDeveloper;
import com.cylavio.world.Objects.Data.GameFranchise;
import com.cylavio.world.Objects.Data.GameGenre;
import com.cylavio.world.Objects.Data.GameImport;
import com.cylavio.world.Objects.Data.GameLabel;
import com.cylavio.world.Objects.Data.GameLoan;
import com.cylavio.world.Objects.Data.GameMOD;
import com.cylavio.world.Objects.Data.GamePublisher;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.HardwareItem;
import com.cylavio.world.Objects.Data.HardwareLabel;
import com.cylavio.world.Objects.Data.HardwareLoan;
import com.cylavio.world.Objects.Data.HardwarePlatform;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world.Objects.Data.Setting;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world.Tasks.BackupTask;
import com.cylavio.world.Tasks.RestoreTask;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.UI.Adapters.RestoreListAdapter;
import com.cylavio.world.UI.Adapters.RestoreListAdapter.RestoreItem;
import com.cylavio.world._common.Objects.Stopwatch;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BackupHelper {

    // Statics
    private static final String CLASS_NAME = "BackupHelper";
    /**
     * Passed to startActivityForResult in showRestoreDialog, so the activity's result handling
     * must check for this same value to pick up the chosen file.
     */
    public static int RESTORE_FILE_REQUEST_CODE = 1245;

    /**
     * Returns true only when the JSON was fully written and h.compress reported success; an
     * IOException is logged and gives false. The uncompressed this_file is deleted in finally on
     * every path, so only the .c copy is left. this_file must contain a '/', because its directory
     * is cut at the last slash.
     */
    public static Boolean backup(String this_file, ProgressDialog pd, Activity activity) {
        Boolean result = false;
        isBackupOrRestoreRunning = true;
        // Compressed output path, e.g. "/backups/mybackup" becomes "/backups/mybackup.c".
        String backupFile = String.format("%s.c", this_file);
        Stopwatch sw = new Stopwatch();
        try {
            // Parent directory of the JSON file; it is created first so that the FileWriter below
            // does not fail on a missing folder.
            String s = this_file.substring(0, this_file.lastIndexOf('/'));
            File dir = new File(String.valueOf(s));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileWriter fileWriter = new FileWriter(this_file);
            JsonWriter writer = new JsonWriter(new BufferedWriter(fileWriter));
            writer.setIndent("  ");
            // Produces the layout {"backup": {"<class simple name>": [ {...}, ... ], ...}}, which
            // restore reads back key by key.
            writer.beginObject().name("backup");
            writer.beginObject();
            List<Class> tables = db.getClassList();
            int total_percentage_done = 0;
            for (Class table : tables) {
                String name = table.getSimpleName();
                writer.name(name);
                writer.beginArray();
                // Ids are fetched first and objects loaded 100 at a time, so a large table is
                // never read into memory in one piece.
                int maxCounter = 100;
                int percentage_done = -1;
                List<Integer> ids = db.getAllIds(table);
                for (int counter = 0; counter < ids.size(); counter += maxCounter) {
                    int endOfResultSet = Math.min(counter + maxCounter, ids.size());
                    // subList end is capped at ids.size(), e.g. 250 ids give chunks 0-100, 100-200
                    // and 200-250.
                    List<DataObject> objs = db.getByIds(table, ids.subList(counter, endOfResultSet));
                    int i = 0;
                    for (DataObject obj : objs) {
                        // Percent of the current table: with 250 ids, the object at i = 49 in the
                        // chunk starting at 100 gives 150 / 2.5 = 60. The dialog is updated only
                        // when this value changes, which caps the posts at about 100 per table.
                        int new_percentage = (int) ((i + counter + 1) / (ids.size() / 100.0f));
                        // Overall percent adds this table's share, scaled by objects done, to the
                        // tables already finished: with 4 tables, 2 done (50) and the 150th of 250
                        // objects, 100 / 4 / 250 * 150 = 15, giving 65.
                        int calc_total_percentage_done = total_percentage_done + (int) (100f / tables.size() / ids.size() * (i + counter + 1));
                        if (new_percentage != percentage_done) {
                            percentage_done = new_percentage;
                            progressBackupUpdate(pd, activity, name, calc_total_percentage_done, percentage_done);
                        }
                        writer.beginObject();
                        obj.saveTo(writer);
                        writer.endObject();
                        i++;
                    }
                    // Flushing after each chunk pushes the buffered JSON out to the file before
                    // the next chunk is loaded.
                    writer.flush();
                }
                writer.endArray();
                writer.flush();
                // Integer share per finished table, e.g. 100 / 3 = 33 for three tables.
                total_percentage_done += (100 / tables.size());
            }
            // Closes the inner "backup" object, then the outer document object.
            writer.endObject().endObject();
            writer.flush();
            writer.close();
            sw.logTime(String.format("Backup SUCCESS @ %s", this_file));
            progressUpdate(pd, activity, "Compressing backup\nPlease be patient.");
            // If compression fails, result stays false, and the finally block still deletes the
            // uncompressed file.
            if (h.compress(this_file, backupFile)) {
                sw.logTime(String.format("Compression SUCCESS @ %s", backupFile));
                // The share sheet opens only when h.isProInstalled() is true and the user left the
                // option on in showBackupDialog; here a missing setting counts as off.
                if (h.isProInstalled() && getBoolean("SHOW_SHARE_DIALOG_FOR_BACKUP", false)) {
                    File file = new File(backupFile);
                    h.shareFile(activity, file, file.getName(), null);
                }
                result = true;
            }
        } catch (IOException e) {
            h.logException(CLASS_NAME, e);
            sw.logTime(String.format("Backup FAILED @ %s", backupFile));
        } finally {
            h.deleteFile(this_file);
            isBackupOrRestoreRunning = false;
        }
        return result;
    }

    /**
     * Maps a class simple name, as written by backup, to a new empty instance that loadFrom can
     * fill. Unknown names give null, and restore then skips that object's fields. A new table type
     * needs a line here, or its rows are dropped on restore.
     */
    private static DataObject create(String class_name) {
        if (h.isEqual(class_name, "Brand")) return new Brand();
        if (h.isEqual(class_name, "Developer")) return new Developer();
        if (h.isEqual(class_name, "Franchise")) return new Franchise();
        if (h.isEqual(class_name, "Friend")) return new Friend();
        if (h.isEqual(class_name, "Game")) return new Game();
        if (h.isEqual(class_name, "GameDeveloper")) return new GameDeveloper();
        if (h.isEqual(class_name, "GameDLC")) return new GameDLC();
        if (h.isEqual(class_name, "GameFranchise")) return new GameFranchise();
        if (h.isEqual(class_name, "GameGenre")) return new GameGenre();
        if (h.isEqual(class_name, "GameImport")) return new GameImport();
        if (h.isEqual(class_name, "GameLabel")) return new GameLabel();
        if (h.isEqual(class_name, "GameLoan")) return new GameLoan();
        if (h.isEqual(class_name, "GameMOD")) return new GameMOD();
        if (h.isEqual(class_name, "GamePublisher")) return new GamePublisher();
        if (h.isEqual(class_name, "Genre")) return new Genre();
        if (h.isEqual(class_name, "Hardware")) return new Hardware();
        if (h.isEqual(class_name, "HardwareItem")) return new HardwareItem();
        if (h.isEqual(class_name, "HardwareLabel")) return new HardwareLabel();
        if (h.isEqual(class_name, "HardwareLoan")) return new HardwareLoan();
        if (h.isEqual(class_name, "HardwarePlatform")) return new HardwarePlatform();
        if (h.isEqual(class_name, "HardwareLabel")) return new HardwareLabel();
        if (h.isEqual(class_name, "Label")) return new Label();
        if (h.isEqual(class_name, "FilteredView")) return new FilteredView();
        if (h.isEqual(class_name, "Platform")) return new Platform();
        if (h.isEqual(class_name, "Publisher")) return new Publisher();
        if (h.isEqual(class_name, "Setting")) return new Setting();

        if (h.isEqual(class_name, "Amiibo")) return new Amiibo();
        if (h.isEqual(class_name, "CollectableData")) return new CollectableData();
        if (h.isEqual(class_name, "Skylander")) return new Skylander();
        if (h.isEqual(class_name, "GameGuide")) return new GameGuide();

        return null;
    }

    /**
     * Only sets the dialog text, and does it on the UI thread, so it can be called from the
     * backup's worker thread.
     */
    public static void progressBackupUpdate(ProgressDialog progressDialog, Activity activity, String class_name, int total_percentage_done, int percentage_done) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setMessage(String.format("Backup @ %s%% done.\nProcessing '%s' (%s%%)",
                        total_percentage_done,
                        class_name,
                        percentage_done));
            }
        });
    }
    /**
     * Shows the restore percent together with the table name and the toString() of the object just
     * loaded.
     */
    public static void progressRestoreUpdate(ProgressDialog progressDialog, Activity activity, String class_name, String obj_name, int total_percentage_done) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setMessage(String.format("Restoring (%s%%)\n%s: %s",
                        total_percentage_done,
                        class_name,
                        obj_name));
            }
        });
    }
    public static void progressUpdate(ProgressDialog progressDialog, Activity activity, String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setMessage(message);
            }
        });
    }
    /**
     * Shows the spinner and clears the list at once, then reads the backup folder on a new thread
     * so the UI thread never touches the file system. Local files are listed only when
     * SHOW_RESTORE_LOCAL is on (default on). Every file in the folder is listed whatever its
     * extension, and a null from listFiles (e.g. a missing folder) gives an empty list.
     */
    public static void refreshList(final Activity activity, final ListView listView, final ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        listView.setAdapter(null);

        Thread thread = new Thread(() -> {
            ArrayList<RestoreItem> items = new ArrayList<>();
            if (getBoolean("SHOW_RESTORE_LOCAL", true)) {
                File[] files = new File(h.getBackupFileLocation(activity, "")).listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        RestoreItem item = new RestoreItem();
                        item.filename = files[i].getName();
                        item.full_path = files[i].getPath();
                        item.isLocal = true;
                        items.add(item);
                    }
                }
            }
            refreshListWithItems(items, activity, progressBar, listView);
        });
        thread.start();
    }
    /**
     * Sorts by filename in descending order, so names built from the default yyyyMMdd_HHmmss stamp
     * appear newest first. The adapter is then set on the UI thread, because this runs on the
     * thread started by refreshList.
     */
    private static void refreshListWithItems(final ArrayList<RestoreItem> items, final Activity activity, final ProgressBar progressBar, final ListView lv) {
        Collections.sort(items, new Comparator<RestoreItem>() {
            @Override
            public int compare(RestoreItem o1, RestoreItem o2) {
                return h.compareTo(o2.filename, o1.filename);
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                RestoreListAdapter adapter = new RestoreListAdapter(activity, items);
                lv.setAdapter(adapter);
            }
        });
    }
    /**
     * Uncompresses the backup to a temp file, parses it, clears the database and inserts every
     * object it can rebuild. db.clearData runs before any object is read, so the collection is
     * replaced rather than merged. Any exception is logged and gives false, and the finally block
     * always deletes the temp file and clears the running flag.
     */
    public static Boolean restore(final RestoreItem item, Activity activity, ProgressDialog pd) {
        isBackupOrRestoreRunning = true;
        Stopwatch sw = new Stopwatch();
        String tempFile = "";
        Boolean result = false;
        // Files.createTempFile needs java.nio.file, which Android has only from API 26 (O); older
        // devices use a file named "temp" in the backup location instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            try {
                Path path = Files.createTempFile("", ".tmp");
                tempFile = path.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            tempFile = h.getBackupFileLocation(activity, "temp");
        }
        try {
            progressUpdate(pd, activity, "Opening backup\nPlease be patient.");
            // Items found by refreshList are read from their full path; items built by restoreFile
            // carry only content_uri and are opened through the ContentResolver. An uncompress
            // failure returns false, and finally still runs.
            if (item.isLocal) {
                if (!h.uncompress(item.full_path, tempFile))
                    return false;
            }
            else {
                InputStream is = activity.getContentResolver().openInputStream(item.content_uri);
                if (!h.uncompress(is, tempFile))
                    return false;
            }
            JsonReader reader = new JsonReader(new FileReader(tempFile));
            reader.beginObject();
            db.clearData();
            // Number of tables, used only to scale the restore percent.
            int table_divider = db.getClassList().size();
            int counter = 0;
            while (reader.hasNext()) {
                String name = reader.nextName();
                int total_percentage_done;
                // backup writes a single top-level key, "backup", whose value holds one array per
                // table.
                if (h.isEqual(name, "backup")) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        // Counts tables started, so the percent steps once per table: with 30
                        // tables, 100 / 30 = 3, and the fifth table reports 15.
                        counter++;
                        String class_name = reader.nextName();
                        reader.beginArray();
                        int max_counter = 100;
                        List<DataObject> objects = new ArrayList<>();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            DataObject obj = create(class_name);
                            if (obj != null) {
                                obj.loadFrom(reader);
                                total_percentage_done = 100 / table_divider * counter;
                                progressRestoreUpdate(pd, activity, class_name, obj.toString(), total_percentage_done);
                                Boolean saveObjectToCollection = true;
                                // Link objects are kept only when they point to a game with a
                                // nonzero id; the rest are read but not stored.
                                if (obj instanceof GameLink) {
                                    saveObjectToCollection = ((GameLink)obj).game != null && ((GameLink)obj).game.id != 0;
                                }
                                if (saveObjectToCollection) {
                                    // Replace Amiibo and Skylander objects with collectable data
                                    if (obj instanceof Amiibo) {
                                        obj = db.convertAmiiboToCollectableData((Amiibo)obj);
                                    }
                                    else if (obj instanceof Skylander) {
                                        obj = db.convertSkylandersToCollectableData((Skylander)obj);
                                    }
                                    objects.add(obj);
                                }
                                // Inserts in batches of 100 to bound memory. The first element
                                // decides the type check and the cast, which holds because every
                                // object in one array was built from the same class name.
                                if (objects.size() == max_counter) {
                                    db.insert(objects);
                                    // Save the imports of the inserted games separately
                                    if (objects.get(0) instanceof Game) {
                                        List<DataObject> importObjects = new ArrayList<>();
                                        for (Game g : (List<Game>)(Object)objects) {
                                            // The imports of each inserted game are collected and
                                            // saved with db.save in a separate call, after the
                                            // games themselves are inserted.
                                            importObjects.addAll(g.imports);
                                        }
                                        if (importObjects.size() > 0) {
                                            db.save(importObjects, SaveOptions.None);
                                        }
                                    }
                                    objects.clear();
                                }
                            }
                            else {
                                // For an unknown class, the remaining names and values are skipped
                                // up to the object's end, so that endObject below can still close
                                // it and parsing continues with the next object.
                                while (reader.peek() != JsonToken.END_OBJECT) {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                        }
                        // Inserts the last batch of fewer than 100 objects, with the same separate
                        // save of game imports.
                        if (objects.size() > 0) {
                            db.insert(objects);
                            // Save the imports of the inserted games separately
                            if (objects.get(0) instanceof Game) {
                                List<DataObject> importObjects = new ArrayList<>();
                                for (Game g : (List<Game>)(Object)objects) {
                                    importObjects.addAll(g.imports);
                                }
                                if (importObjects.size() > 0) {
                                    db.save(importObjects, SaveOptions.None);
                                }
                            }
                            objects.clear();
                        }
                        reader.endArray();
                    }
                    reader.endObject();
                }
            }
            reader.endObject();
            // Runs once, after every table has been inserted.
            db.addIgdbIdsToPlatforms();
            sw.logTime(String.format("Restore SUCCESS from %s", item.filename));
            result = true;
        } catch (Exception e) {
            sw.logTime(String.format("Restore FAILED from %s", item.filename));
            h.logException(CLASS_NAME, e);
        } finally {
            h.deleteFile(tempFile);
            isBackupOrRestoreRunning = false;
        }
        return result;
    }
    /**
     * Wraps the picked Uri in a RestoreItem that carries only content_uri, asks for confirmation,
     * then starts RestoreTask with an indeterminate ProgressDialog. Choosing No only dismisses the
     * dialog and leaves the data unchanged.
     */
    public static void restoreFile(final MainActivity activity, final Uri data, final RestoreTask.OnAction onRefresh) {
        final RestoreItem item = new RestoreItem();
        item.content_uri = data;
        AlertDialog.Builder alert = new AlertDialog.Builder(activity)
                .setTitle("Restore?")
                .setMessage("Are you sure you want to replace your current collection?")
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("Yes", (dialog, whichButton) -> {
                    dialog.dismiss();
                    ProgressDialog pd = ProgressDialog.show(activity, "", "Restoring data. Please wait...", true);
                    RestoreTask restoreTask = new RestoreTask(activity, item, pd, onRefresh);
                    restoreTask.execute();
                });
        alert.show();
    }
    /**
     * The file name defaults to the current time as yyyyMMdd_HHmmss. The share checkbox is usable
     * only when h.isProInstalled() is true; otherwise a click unchecks it again and opens the
     * purchase screen. On backup, the checkbox state is stored first, then an empty name shows a
     * toast, and any other name starts BackupTask at h.getBackupFileLocation(activity, name).
     */
    public static void showBackupDialog(final Activity activity) {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        @SuppressLint("InflateParams") final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_backup, null);
        final CheckBox chkShowShare = (CheckBox)dialogView.findViewById(R.id.chk_show_share);
        if (h.isProInstalled()) {
            chkShowShare.setChecked(getBoolean("SHOW_SHARE_DIALOG_FOR_BACKUP", true));
        }
        else {
            chkShowShare.setOnClickListener(view -> {
                chkShowShare.setChecked(false);
                h.showIapScreen(activity);
            });
            chkShowShare.setChecked(false);
        }
        ((EditText) dialogView.findViewById(R.id.edit1)).setText(dateFormat.format(date));
        (dialogView.findViewById(R.id.text_info)).setVisibility(View.GONE);

        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Backup")
                .setView(dialogView)
                .setPositiveButton("backup", (dialog1, which) -> {
                    String folderName = ((EditText) dialogView.findViewById(R.id.edit1))
                            .getText().toString();
                    setBoolean("SHOW_SHARE_DIALOG_FOR_BACKUP", chkShowShare.isChecked());
                    if ( folderName == null || folderName.isEmpty() ) {
                        Toast.makeText(activity, "Invalid filename", Toast.LENGTH_LONG).show();
                    } else {
                        ProgressDialog pd = ProgressDialog.show(activity, "", "Creating backup. Please wait...", true);
                        String location = h.getBackupFileLocation(activity, folderName);
                        BackupTask backupTask = new BackupTask(activity, location, pd);
                        backupTask.execute();
                        dialog1.dismiss();
                    }
                })
                .setNegativeButton("Cancel", (dialog12, which) -> dialog12.dismiss())
                .create();
        // Opens the soft keyboard with the dialog so the file name can be edited straight away.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Any MIME type is accepted, because the .c file has no specific type; the chosen Uri comes
     * back to the activity under RESTORE_FILE_REQUEST_CODE.
     */
    public static void showRestoreDialog(Activity activity, final RestoreTask.OnAction onRefresh) {
        Intent intent = new Intent()
                .setType("*/*")
                .setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(intent, "Select a file (*.c)"), RESTORE_FILE_REQUEST_CODE);
    }

    public interface OnAction {
        void onRefresh();
    }
}
