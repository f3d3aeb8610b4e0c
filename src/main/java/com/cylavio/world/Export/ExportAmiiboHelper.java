/*
 * Writes amiibo records to a CSV file, either directly or on a worker thread with on-screen
 * feedback. exportToCsvFileAsync builds a timestamped file name, blocks the screen with a wait
 * dialog, and runs exportToCsvFile on a new thread. exportToCsvFile passes a file writer to
 * App.db.exportAmiibo and logs how long the export took. The outcome goes back to the UI thread as
 * a share prompt on success or a toast on IOException.
 */
package com.cylavio.world.Export;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.cylavio.world.App;
import com.cylavio.world._common.Helper;
import com.cylavio.world._common.Objects.Stopwatch;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class ExportAmiiboHelper {

    /**
     * FileWriter creates or overwrites the file at filename. An IOException from opening it is
     * thrown before the database call. ids and onlyWishlist are passed unchanged to
     * App.db.exportAmiibo, which decides which rows are written.
     */
    public static void exportToCsvFile(String filename, List<Integer> ids, boolean onlyWishlist) throws IOException {
        Stopwatch sw = new Stopwatch();
        App.db.exportAmiibo(ids, onlyWishlist, new BufferedWriter(new FileWriter(filename)));
        sw.logTime("Export amiibo");
    }

    /**
     * Returns at once; the file is written after the method has returned. Example: with
     * onlyWishlist the name takes the form MGC_<yyyyMMdd_HHmmss>_amiibo_wishlist.csv, otherwise
     * MGC_<yyyyMMdd_HHmmss>_amiibo.csv, in the amiibo export location.
     */
    public static void exportToCsvFileAsync(final Activity activity, final List<Integer> ids, final boolean onlyWishlist) {
        String dateTime = App.h.getDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final String filename = App.h.getExportFileLocation(
                "amiibo",
                String.format("MGC_%s_amiibo%s.csv", dateTime, (onlyWishlist) ? "_wishlist" : ""));
        // Shown before the thread starts and dismissed in its finally block, so it closes whether
        // the export succeeds or throws.
        final Dialog wait = App.h.showScreenBlockingDialog(activity, "amiibo Export", "Exporting ...", filename);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    exportToCsvFile(filename, ids, onlyWishlist);

                    // Dialogs have to be built on the UI thread, so the share prompt is posted
                    // there instead of being shown from the worker.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            App.h.showConfirmationDialog(activity,
                                    "Share Export File?",
                                    String.format("File exported to\n\n%s\n\nDo you want to share the file?", filename),
                                    new Helper.OnActionConfirmation() {
                                        // Declining does nothing more; the exported file stays on
                                        // disk.
                                        @Override
                                        public void onNo() {

                                        }

                                        @Override
                                        public void onYes(DialogInterface dialog) {
                                            // The subject follows the same wishlist flag that
                                            // chose the file name.
                                            String subject = (onlyWishlist)
                                                    ? "MGC - My amiibo Wishlist"
                                                    : "MGC - My amiibo";
                                            App.h.shareFile(activity, filename, subject, "Generated with 100 Games world (http://app-link.example/games)");
                                        }
                                    });
                        }
                    });
                } catch (final IOException e) {
                    e.printStackTrace();
                    // Only an IOException reaches this toast, which shows the exception message.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            App.h.showToast("CSV creation failed: " + e.getMessage(), Toast.LENGTH_LONG);
                        }
                    });
                }
                finally {
                    // Runs on the worker thread after the result runnable has been posted,
                    // possibly before that runnable executes.
                    wait.dismiss();
                }
            }
        }).start();
    }
}
