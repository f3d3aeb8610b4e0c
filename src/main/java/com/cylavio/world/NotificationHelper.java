/*
 * Builds and updates the ongoing notifications that keep two download services in the foreground:
 * details under id 2 and images under id 10. Each show method creates its static builder once,
 * with a "Stop" action that broadcasts to the matching receiver, and starts the service in the
 * foreground. Every call then sets the title and text on the cached builder and calls
 * startForeground again with the same id, which replaces the posted notification. On API 26 and
 * higher the builders post to CHANNEL_ID, so createNotificationChannel has to run before the first
 * notification is shown.
 */
package com.cylavio.world;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cylavio.world.Services.DownloadDetailButtonReceiver;
import com.cylavio.world.Services.DownloadImagesButtonReceiver;

public class NotificationHelper {

    public static final String CHANNEL_ID = "MGC_CHANNEL";
    private static final String CLASS_NAME = "NotificationHelper";
    /**
     * Cached for the life of the process; because it is only built when null, the first-call
     * startForeground runs only once per process, not once per service instance.
     */
    private static NotificationCompat.Builder notificationBuilder;
    private static NotificationCompat.Builder notificationBuilderImageDownloader;

    /**
     * Uses NotificationChannel, an API 26 class, without a version check, so it may only be called
     * where SDK_INT is at least O.
     */
    public static void createNotificationChannel() {
        // Low importance means the channel's notifications make no sound.
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "100 Games world", importance);
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        NotificationManager notificationManager = (NotificationManager) App.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    public static void showNotification(Service service, String title, String subtext) {
        if (notificationBuilder == null) {
            Intent buttonIntent = new Intent(App.context, DownloadDetailButtonReceiver.class);
            // The extra carries 2, the same id passed to startForeground below, so the receiver
            // can tell which notification sent the broadcast.
            buttonIntent.putExtra("notificationId", 2);

            // Both show methods use request code 0, but their intents name different receiver
            // classes, so the two PendingIntents do not replace each other. FLAG_IMMUTABLE is
            // needed because newer Android versions require every PendingIntent to declare its
            // mutability.
            PendingIntent onDownloadStopPendingIntent = PendingIntent.getBroadcast(App.context, 0, buttonIntent, PendingIntent.FLAG_IMMUTABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                notificationBuilder = new NotificationCompat.Builder(App.context, CHANNEL_ID)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setSmallIcon(R.drawable.ic_launcher_48x48_white)
                        .setAutoCancel(true)
                        .setTicker("Downloading details...")
                        .setOnlyAlertOnce(true)
                        .addAction(0, "Stop", onDownloadStopPendingIntent)
                        .setChannelId(CHANNEL_ID)
                        .setOngoing(true);

            } else {
                // Before API 26 there are no channels, so the builder is created without a channel
                // id.
                notificationBuilder = new NotificationCompat.Builder(App.context)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setSmallIcon(R.drawable.ic_launcher_48x48_white)
                        .setAutoCancel(true)
                        .setTicker("Downloading details...")
                        .setOnlyAlertOnce(true)
                        .addAction(0, "Stop", onDownloadStopPendingIntent)
                        .setOngoing(true);
            }

            // The first start has no title or text yet; the update below fills them in right away.
            service.startForeground(2, notificationBuilder.build());
        }

        if (App.enable_notification_log) {
            App.h.logDebug(CLASS_NAME, "showNotification", String.format("title: %s, subtext: %s", title, subtext));
        }

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(subtext);
        Notification notification = notificationBuilder.build();
        // Marks the built notification as belonging to a foreground service, on top of what
        // startForeground applies.
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        // Posting again under id 2 replaces the existing notification; setOnlyAlertOnce keeps
        // these repeated updates from alerting each time.
        service.startForeground(2, notification);
    }

    public static void showNotificationImageDownload(Service service, String title, String subtext) {

        if (notificationBuilderImageDownloader == null) {

            Intent buttonIntent = new Intent(App.context, DownloadImagesButtonReceiver.class);
            // Id 10 matches the startForeground calls for the image download notification.
            buttonIntent.putExtra("notificationId", 10);

            PendingIntent onDownloadStopPendingIntent = PendingIntent.getBroadcast(App.context, 0, buttonIntent, PendingIntent.FLAG_IMMUTABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilderImageDownloader = new NotificationCompat.Builder(App.context, CHANNEL_ID)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setSmallIcon(R.drawable.ic_launcher_48x48_white)
                        .setAutoCancel(true)
                        .setTicker("Downloading images...")
                        .setOnlyAlertOnce(true)
                        .addAction(0, "Stop", onDownloadStopPendingIntent)
                        .setChannelId(CHANNEL_ID)
                        .setOngoing(true);
            } else {
                notificationBuilderImageDownloader = new NotificationCompat.Builder(App.context)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setSmallIcon(R.drawable.ic_launcher_48x48_white)
                        .setAutoCancel(true)
                        .setTicker("Downloading images...")
                        .setOnlyAlertOnce(true)
                        .addAction(0, "Stop", onDownloadStopPendingIntent)
                        .setOngoing(true);
            }

            service.startForeground(10, notificationBuilderImageDownloader.build());
        }


        if (App.enable_notification_log) {
            // Logs under the name "showNotification" with title and subtext joined by " - ".
            App.h.logDebug(CLASS_NAME, "showNotification", String.format("url: %s", title + " - " + subtext));
        }

        notificationBuilderImageDownloader.setContentTitle(title);
        notificationBuilderImageDownloader.setContentText(subtext);
        Notification notification = notificationBuilderImageDownloader.build();
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        service.startForeground(10, notification);

    }
}
