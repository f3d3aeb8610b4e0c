/*
 * Drains the upload queue when the system runs a sync for the app's account. performSync requests
 * an immediate sync; onPerformSync then reads pending rows through the provider, sends each to
 * CloudShareHelper according to its change type, deletes rows that succeeded and marks a row
 * failed when handling it throws. A static flag shared by every instance makes an overlapping call
 * return without doing anything.
 */
package com.cylavio.world.Modules.CloudShareModule.Sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.cylavio.world.AppSettings;
import com.cylavio.world.Modules.CloudShareModule.CloudShareHelper;
import com.cylavio.world.Modules.CloudShareModule.Objects.CloudShareOptions;
import com.cylavio.world.Objects.Data.CloudUploadQueueItem;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    private static final String TAG = "SYNC_ADAPTER";
    /**
     * Set at the start of a sync and cleared in finally, so a sync that throws does not block the
     * next one.
     */
    private static boolean _isRunning = false;
    // Define a variable to contain a content resolver instance
    private final ContentResolver resolver;

    /**
     * Set up the sync adapter
     */
    public SyncAdapter(Context context, boolean autoInitialize) {
        this(context, autoInitialize, false);
    }

    /**
     * Set up the sync adapter, optionally allowing parallel syncs
     */
    public SyncAdapter(
            Context context,
            boolean autoInitialize,
            boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);

        this.resolver = context.getContentResolver();
    }

    /**
     * The manual and expedited extras ask the system to run this sync now instead of waiting for
     * the periodic schedule.
     */
    public static void performSync() {
        Bundle b = new Bundle();
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(AccountGeneral.getAccount(), GameContract.CONTENT_AUTHORITY, b);
    }

    @Override
    public void onPerformSync(
            Account account,
            Bundle extras,
            String authority,
            ContentProviderClient provider,
            SyncResult syncResult) {

        // A call made while another sync is running returns at once and does not log the finish
        // message.
        if (_isRunning) return;
        _isRunning = true;
        Log.w(TAG, "Starting synchronization...");

        try {
            // The query goes through the context's resolver while deletes use the provider client
            // passed in; both reach the same authority.
            Cursor c = this.resolver.query(GameContract.Games.CONTENT_URI, null, null, null, null);

            if (c != null && c.moveToFirst()) {
                // Read once and reused for every row; null when the preference is not set.
                String gamerId = AppSettings.getPref("CLEVER_GAMER_PRIVATE_KEY", null);
                CloudShareOptions options = CloudShareOptions.getOptions();

                boolean isSuccess = false;
                do {
                    CloudUploadQueueItem item = null;
                    try {
                        item = new CloudUploadQueueItem();
                        item.id = c.getInt(0);
                        item.item_id = c.getInt(1);
                        item.change_type = c.getInt(2);

                        Log.w(TAG, "Sync. Change Type: " + item.change_type + ". ItemId: " + item.item_id);

                        // Types 1 and 2 upload the game, and type 3 sends its deletion.
                        switch (item.change_type) {
                            case 1:
                            case 2:
                                isSuccess = CloudShareHelper.shareGame(gamerId, options, item.item_id);
                                break;
                            case 3:
                                isSuccess = CloudShareHelper.shareGameDeletion(gamerId, options, item.item_id);
                                break;
                        }

                        if (isSuccess) {
                            // A row is removed only on success, so an unsuccessful result without
                            // an exception leaves it queued for the next sync.
                            int count = provider.delete(GameContract.Games.CONTENT_URI, "id=?", new String[]{String.valueOf(item.id)});
                            Log.w(TAG, "Synced. Change Type: " + item.change_type + ". ItemId: " + item.item_id + ". # of del: " + count);
                        }
                    }
                    catch (Exception ex) {
                        // If the item could not be created, the id is empty and the failed-row
                        // update matches nothing.
                        String itemId = (item != null) ? String.valueOf(item.id) : "";

                        String[] ids = new String[]{
                                itemId,
                                ex.getMessage()
                        };

                        // The provider reads only the arguments, taking the id at 0 and the
                        // exception message at 1, then sets is_failed so query skips the row from
                        // then on.
                        provider.delete(GameContract.Games.CONTENT_FAILED, "id=?,error=?", ids);
                    }
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            // Errors outside the per-row handling, such as a failed query, end this sync after the
            // stack trace is printed.
            e.printStackTrace();
        } finally {
            _isRunning = false;
        }

        Log.w(TAG, "Finished synchronization!");
    }
}
