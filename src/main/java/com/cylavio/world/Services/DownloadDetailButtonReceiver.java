package com.cylavio.world.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylavio.world.App;

public class DownloadDetailButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        int notificationId = intent.getIntExtra("notificationId", 0);
        App.h.logDebug("DownloadDetailButtonReceiver", "Stop: " + notificationId);
        // Only notification id 2 stops DownloadDetailService.
        if (notificationId == 2) {
            Intent intent2 = new Intent(App.context, DownloadDetailService.class);
            context.stopService(intent2);
        }
    }
}
