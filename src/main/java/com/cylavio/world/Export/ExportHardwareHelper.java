/*
 * Exports hardware records to a CSV file and offers it for sharing. exportToCsvFileAsync names the
 * file from ownership state and a timestamp, blocks the screen with a wait dialog, and starts a
 * thread that calls exportToCsvFile. exportToCsvFile hands a file writer to App.db.exportHardware
 * and logs the time taken. Back on the UI thread, a successful export opens the share action with
 * a subject chosen by Type, and a failed one shows a toast.
 */
package com.cylavio.world.Export;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.cylavio.world.App;
import com.cylavio.world._common.Objects.Stopwatch;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class ExportHardwareHelper {

    /**
     * Affects only the share subject: Full adds no suffix, ActiveList adds (Filtered) and Selected
     * adds (Selective).
     */
    public enum Type {
        Full,
        ActiveList,
        Selected
    }

    /**
     * FileWriter creates or overwrites filename, and failing to open it throws before
     * App.db.exportHardware is reached. ids and onlyWishlist pass through unchanged.
     */
    public static void exportToCsvFile(String filename, List<Integer> ids, boolean onlyWishlist) throws IOException {
        Stopwatch sw = new Stopwatch();
        App.db.exportHardware(ids, onlyWishlist, new BufferedWriter(new FileWriter(filename)));

        sw.logTime("Export Hardware");
    }

    /**
     * Returns immediately; the writing happens on the new thread. Example: onlyWishlist yields
     * hardware_wishlist_<yyyyMMdd_HHmmss>.csv, otherwise hardware_owned_<yyyyMMdd_HHmmss>.csv,
     * with an empty folder name passed to getExportFileLocation.
     */
    public static void exportToCsvFileAsync(final Type exportType, final Activity activity, final List<Integer> ids, final boolean onlyWishlist) {
        String ownershipState = onlyWishlist ? "wishlist" : "owned";
        String dateTime = App.h.getDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final String filename = App.h.getExportFileLocation(
                "",
                String.format("%s_%s_%s.csv", "hardware", ownershipState, dateTime));
        // Created on the calling thread before the worker starts and dismissed in the worker's
        // finally block.
        final Dialog wait = App.h.showScreenBlockingDialog(activity, "Hardware Export", "Exporting ...", filename);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    exportToCsvFile(filename, ids, onlyWishlist);

                    // The share action is posted to the UI thread because it starts from the
                    // activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String subject;
                            // The default branch keeps subject definitely assigned for the
                            // compiler, although all three constants are covered.
                            switch (exportType) {

                                case Full:
                                    subject = onlyWishlist ? "MGC - My Hardware Wishlist" : "MGC - My Hardware";
                                    break;
                                case ActiveList:
                                    subject = onlyWishlist ? "MGC - My Hardware Wishlist (Filtered)" : "MGC - My Hardware (Filtered)";
                                    break;
                                case Selected:
                                    subject = onlyWishlist ? "MGC - My Hardware Wishlist (Selective)" : "MGC - My Hardware (Selective)";
                                    break;
                                default:
                                    subject = "";
                            }
                            App.h.shareFile(activity, filename, subject, "Generated with 100 Games world (http://app-link.example/games)");
                        }
                    });
                } catch (final IOException e) {
                    e.printStackTrace();
                    // Only IOException is reported here, as a toast carrying the exception
                    // message.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            App.h.showToast("CSV creation failed: " + e.getMessage(), Toast.LENGTH_LONG);
                        }
                    });
                }
                finally {
                    // Closes the wait dialog whether the write succeeded or threw.
                    wait.dismiss();
                }
            }
        }).start();
    }
}
