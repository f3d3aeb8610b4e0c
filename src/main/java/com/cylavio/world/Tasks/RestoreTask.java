/*
 * Restores the chosen RestoreItem through BackupHelper.restore on a background thread, then on the
 * UI thread dismisses the progress dialog and shows whether the restore worked. Only after a
 * success does it call GBHelper.runDownloadDetails(true) and then the optional OnAction callback.
 */
package com.cylavio.world.Tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.cylavio.world.App;
import com.cylavio.world.BackupHelper;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.UI.Adapters.RestoreListAdapter;

public class RestoreTask extends AsyncTask<Void, Void, Boolean> {

    private final RestoreListAdapter.RestoreItem restoreItem;
    private ProgressDialog progressDialog;
    private Activity activity;
    /**
     * May be null; it is called only after a successful restore.
     */
    private OnAction onAction;
    
    public RestoreTask(Activity activity, RestoreListAdapter.RestoreItem restoreItem, ProgressDialog progressDialog, OnAction onAction) {

        this.restoreItem = restoreItem;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.onAction = onAction;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        return BackupHelper.restore(restoreItem, activity, progressDialog);
    }

    @Override
    protected void onPostExecute(Boolean restoreSuccess) {
        super.onPostExecute(restoreSuccess);

        progressDialog.dismiss();

        if(restoreSuccess) {
            App.h.showInfoDialog(activity, "Restore Finished", "Restore was successful :)");

            // Runs after the success dialog is shown and before onAction, so onAction runs after
            // this call returns.
            GBHelper.runDownloadDetails(true);
            if(onAction != null)
                onAction.onSuccess();
        }else
            App.h.showInfoDialog(activity, "Restore Finished", "Restore failed :(");
    }

    /**
     * Lets the caller react once a restore has succeeded; a failed restore never calls it.
     */
    public interface OnAction {
        void onSuccess();
    }
    
}
