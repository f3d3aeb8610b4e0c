/*
 * Runs BackupHelper.backup for one file name on a background thread, then on the UI thread
 * dismisses the caller's progress dialog and reports the result. A success gets a toast, unless
 * App.h.hasCustomImages is true; then an info dialog says custom images are not included and shows
 * where they are stored. A failure gets an info dialog.
 */
package com.cylavio.world.Tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.cylavio.world.App;
import com.cylavio.world.BackupHelper;

public class BackupTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Given by the caller and passed into the backup so the helper can use it; it is dismissed
     * here on both outcomes.
     */
    private ProgressDialog _progressDialog;
    private Activity activity;
    private String _filename;

    public BackupTask(Activity activity, String filename, ProgressDialog progressDialog) {
        this.activity = activity;
        this._filename = filename;
        this._progressDialog = progressDialog;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        return BackupHelper.backup(_filename, _progressDialog, activity);
    }

    @Override
    protected void onPostExecute(Boolean backupSuccess) {
        super.onPostExecute(backupSuccess);
        // Dismissed on both the success and failure paths, before the result is shown.
        _progressDialog.dismiss();

        if(backupSuccess) {
            if(App.h.hasCustomImages())
                App.h.showInfoDialog(
                        activity,
                        "Backup Finished",
                        String.format("Backup created in 'Download' map\n\nThe backup only contains your data, and images that can be downloaded (Online DB, Google Image Search).\nIt seems that you have custom images as well. Don't forget to backup those manually (%s)", App.h.getImageFileLocationExternal("")));
            else
                App.h.showToast(activity, "Backup created in 'Download' map");
        }else{
            App.h.showInfoDialog(
                    activity,
                    "Backup Finished",
                    "Backup failed :(");
        }


    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }
}
