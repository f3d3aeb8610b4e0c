/*
 * Exports Skylanders records to a CSV file and asks whether to share it. exportToCsvFileAsync
 * builds a timestamped name, shows a blocking wait dialog, and runs exportToCsvFile on a new
 * thread. exportToCsvFile gives a file writer to App.db.exportSkylanders and logs the duration.
 * When the write succeeds, a confirmation dialog on the UI thread offers to share the file; when
 * it fails with IOException, a toast shows the message.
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

public class ExportSkylandersHelper {

    /**
     * FileWriter creates or overwrites filename, so opening failures surface before
     * App.db.exportSkylanders runs. ids and onlyWishlist are forwarded unchanged.
     */
    public static void exportToCsvFile(String filename, List<Integer> ids, boolean onlyWishlist) throws IOException {
        Stopwatch sw = new Stopwatch();
        App.db.exportSkylanders(ids, onlyWishlist, new BufferedWriter(new FileWriter(filename)));
        sw.logTime("Export Skylanders");
    }

    /**
     * The caller gets control back at once. Example: with onlyWishlist the file is
     * MGC_<yyyyMMdd_HHmmss>_skylanders_wishlist.csv, otherwise
     * MGC_<yyyyMMdd_HHmmss>_skylanders.csv, in the Skylanders export location.
     */
    public static void exportToCsvFileAsync(final Activity activity, final List<Integer> ids, final boolean onlyWishlist) {
        String dateTime = App.h.getDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final String filename = App.h.getExportFileLocation(
                "Skylanders",
                String.format("MGC_%s_skylanders%s.csv", dateTime, (onlyWishlist) ? "_wishlist" : ""));
        // Shown before the worker starts; the worker's finally block dismisses it on both success
        // and failure.
        final Dialog wait = App.h.showScreenBlockingDialog(activity, "Skylanders Export", "Exporting ...", filename);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    exportToCsvFile(filename, ids, onlyWishlist);

                    // The confirmation dialog has to be shown on the UI thread, so it is posted
                    // from the worker.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            App.h.showConfirmationDialog(activity,
                                    "Share Export File?",
                                    String.format("File exported to\n\n%s\n\nDo you want to share the file?", filename),
                                    new Helper.OnActionConfirmation() {
                                        // Choosing no only closes the prompt; the file remains
                                        // where it was written.
                                        @Override
                                        public void onNo() {

                                        }

                                        @Override
                                        public void onYes(DialogInterface dialog) {
                                            // The subject uses the same wishlist flag that picked
                                            // the file name.
                                            String subject = (onlyWishlist)
                                                    ? "MGC - My Skylanders Wishlist"
                                                    : "MGC - My Skylanders";
                                            App.h.shareFile(activity, filename, subject, "Generated with 100 Games world (http://app-link.example/games)");
                                        }
                                    });
                        }
                    });
                } catch (final IOException e) {
                    e.printStackTrace();
                    // IOException is the only failure turned into a toast.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            App.h.showToast("CSV creation failed: " + e.getMessage(), Toast.LENGTH_LONG);
                        }
                    });
                }
                finally {
                    // Executes on the worker thread once the outcome runnable has been posted.
                    wait.dismiss();
                }
            }
        }).start();
    }
}
