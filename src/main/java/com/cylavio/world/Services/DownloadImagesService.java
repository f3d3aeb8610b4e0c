/*
 * Keeps an image cache filled by walking the URLs from App.db.getUrls and having Picasso fetch
 * each one at the medium cover size, with progress shown in notifications. onStartCommand starts a
 * DownloadImages task on the thread pool, which sets the shared static isRunning flag and begins
 * the chain. downloadGameImages and downloadGameImage then call each other once per URL, moving on
 * from Picasso's callbacks rather than from a loop. When offline, a pool thread waits about a
 * minute and retries the same URL. The final Callback clears isRunning and stops the service;
 * shouldContinue can stop it sooner when network or WiFi is gone.
 */
package com.cylavio.world.Services;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.NotificationHelper;
import com.squareup.picasso.Callback;

import java.util.Date;
import java.util.List;

public class DownloadImagesService extends IntentService {

    /**
     * Static and public, so every instance and outside code share it; it blocks a second download
     * chain, and every stop path clears it.
     */
    public static Boolean isRunning = false;
    private DownloadImages task = null;
    /**
     * Set when a chain begins; nothing in this class reads it.
     */
    private static Date started_on;
    private static final String CLASS_NAME = DownloadImagesService.class.getSimpleName();

    /**
     * Overriding without calling super bypasses IntentService's queue, so onHandleIntent is never
     * reached; START_STICKY asks Android to recreate the service if its process is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isRunning())
            startDownload();
        return START_STICKY;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Checks the flag again, then cancels any unfinished earlier task before creating a new one.
     */
    private void startDownload() {
        if (isRunning())
            return;

        cancelRunningTask();

        task = new DownloadImages();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void cancelRunningTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }

    private class DownloadImages extends AsyncTask<Void, Void, Void> {

        /**
         * The flag check and the set below are not one atomic step, so together they reduce
         * duplicate chains rather than ruling them out.
         */
        @Override
        protected Void doInBackground(Void... params) {
            if(isRunning())
                return null;

            isRunning = true;
            started_on = new Date();

            try {
                // The URL list is read once, so URLs added during a run wait for the next run.
                App.resetPicasso();

                List<String> urls = App.db.getUrls();
                // Starts at index 0 with try count 0, and returns as soon as the first fetch is
                // queued, so doInBackground ends long before the downloads do. The callback given
                // here runs when the chain ends: onSuccess when the list is done or stopped,
                // onError when retries run out.
                downloadGameImages(urls, 0, 0, new Callback() {
                    @Override
                    public void onSuccess() {

                        NotificationHelper.showNotification(DownloadImagesService.this, "Caching", "Downloaded all images.");
                        isRunning = false;
                        stopService();
                    }

                    @Override
                    public void onError(Exception e) {
                        NotificationHelper.showNotification(DownloadImagesService.this, "Caching", "Could not download all images.");
                        isRunning = false;
                        stopService();
                    }
                });


            } catch (Exception ex) {
                // The logging path runs only if printing the stack trace itself throws.
                try {
                    ex.printStackTrace();
                } catch (Exception exc) {
                    App.h.logException(CLASS_NAME, exc);
                    stopService();
                }
            }



            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Each step enters here; past the end of the list it completes the chain with
     * callback.onSuccess.
     */
    private void downloadGameImages(List<String> urls, int i, int tryNumber, Callback callback) {
        if (i < urls.size()) {
            downloadGameImage(urls, i, tryNumber, callback);
        } else
            callback.onSuccess();
    }

    /**
     * Handles one index: an empty URL is skipped without a fetch; otherwise Picasso's callbacks
     * decide whether to retry this index, move to i + 1 with the try count reset to 0, or finish.
     */
    private void downloadGameImage(final List<String> urls, final int i, final int tryNumber, final Callback callback) {
        if (i >= urls.size()) {
            callback.onSuccess();
            return;
        }

        final String url = urls.get(i);
        // Skipping still goes through shouldContinue, so a lost connection or lost WiFi ends the
        // chain here too.
        if (App.h.isNullOrEmpty(url)) {
            if (!shouldContinue()) {
                callback.onSuccess();
                return;
            }

            downloadGameImages(urls, i + 1, 0, callback);
        } else {

            NotificationHelper.showNotification(DownloadImagesService.this, "Caching", String.format("#%s/%s: %s", i + 1, urls.size(), urls.get(i)));
            App.getPicasso()
                    .load(url)
                    .resize(AppConstants.COVER_MAX_WIDTH_MEDIUM, AppConstants.COVER_MAX_HEIGHT_MEDIUM)
                    .fetch(new Callback() {
                        @Override
                        public void onSuccess() {
                            // Picasso can report success while the device is offline; in that case
                            // this index is retried after the wait instead of moving on.
                            if (!isOnline()) {
                                // The wait runs off the main thread, where Picasso calls back,
                                // so the app stays usable.
                                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Counts down from 60 to 0, which is 61 one-second sleeps
                                        // with a notification update each second; this loop's i
                                        // hides the image index only inside the loop, so the retry
                                        // after it uses the captured index.
                                        for (int i = 60; i >= 0; i--) {
                                            String message = String.format("No internet. Retrying in %s seconds. Attempt %s/5", i, tryNumber + 1);
                                            NotificationHelper.showNotification(DownloadImagesService.this, "Caching", message);

                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                        // tryNumber 0 to 3 retries the same index; at tryNumber 4
                                        // the whole chain ends with onError, so the message shows
                                        // attempts 1 to 5 and the fifth wait is the last.
                                        if ((tryNumber + 1) <= 4)
                                            downloadGameImages(urls, i, tryNumber + 1, callback);
                                        else {
                                            callback.onError(new Exception());
                                        }
                                    }
                                });
                            } else if (shouldContinue()) {
                                downloadGameImages(urls, i + 1, 0, callback);
                            } else
                                callback.onSuccess();
                        }

                        @Override
                        public void onError(Exception e) {
                            if (!isOnline()) {
                                // The wait runs off the main thread, where Picasso calls back,
                                // so the app stays usable.
                                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 60; i >= 0; i--) {
                                            String message = String.format("No internet. Retrying in %s seconds. Attempt %s/5", i, tryNumber + 1);
                                            NotificationHelper.showNotification(DownloadImagesService.this, "Caching", message);

                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                        // A failed fetch is retried while tryNumber is 0 to 4,
                                        // which makes six waits in all; at tryNumber 5 the image
                                        // is skipped with i + 1 and try count 0, and the chain
                                        // goes on.
                                        if (tryNumber + 1 <= 5)
                                            downloadGameImages(urls, i, tryNumber + 1, callback);
                                        else {
                                            downloadGameImages(urls, i + 1, 0, callback);
                                        }
                                    }
                                });
                            } else if (shouldContinue()) {
                                // An online failure gives up this image at once and moves to the
                                // next index.
                                downloadGameImages(urls, i + 1, 0, callback);
                            } else
                                callback.onSuccess();
                        }
                    });
        }
    }

    private boolean isOnline() {
        if (App.h.isNetworkAvailable())
            return true;
        else
            return false;
    }

    /**
     * Needs both a network and WiFi; if either is missing it clears the flag and stops the
     * service. It also stops when the flag was already cleared, for example by onDestroy. Callers
     * then end the chain through callback.onSuccess, which shows the "Downloaded all images."
     * notification.
     */
    private boolean shouldContinue() {
        if (!isOnline())
            isRunning = false;
        if (!App.h.isWiFiAvailable())
            isRunning = false;
        if (!isRunning())
            stopService();

        return isRunning;
    }

    /**
     * Clears the flag first, so callbacks still pending see the chain as stopped.
     */
    private void stopService() {
        isRunning = false;
        stopForeground(true);
        stopSelf();
    }

    public DownloadImagesService() {
        super("DownloadImagesService");
    }

    /**
     * The chain runs in Picasso callbacks, not in the task, so cancelling the task does not end
     * it; the cleared flag ends it at the next shouldContinue.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        cancelRunningTask();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }
}
