/*
 * Handles a notification button broadcast: a notificationId extra of 10 stops
 * DownloadImagesService, and any other value, including 0 when the extra is missing, is only
 * logged.
 */
package com.cylavio.world.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylavio.world.App;

public class DownloadImagesButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        int notificationId = intent.getIntExtra("notificationId", 0);
        App.h.logDebug("DownloadImagesButtonReceiver", "Stop: " + notificationId);
        if (notificationId == 10) {
            Intent intent2 = new Intent(App.context, DownloadImagesService.class);
            context.stopService(intent2);
        }
    }
}
