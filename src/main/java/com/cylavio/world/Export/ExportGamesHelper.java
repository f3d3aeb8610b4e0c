/*
 * Produces game exports in three forms: a compressed filter file, an in-memory text list, and a
 * CSV file. Each file export has an async variant that names a timestamped file, shows a blocking
 * wait dialog, and does the writing on a new thread. The variant then posts either a share action
 * or a failure toast to the UI thread. exportToCsv works on GameListViewObject items the caller
 * already has: it sorts them by platform and name and builds one text line per game.
 */
package com.cylavio.world.Export;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world._common.Objects.Stopwatch;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ExportGamesHelper {

    /**
     * Only the share subject depends on this value: Full adds no suffix, ActiveList adds
     * (Filtered) and Selected adds (Selective).
     */
    public enum Type {
        Full,
        ActiveList,
        Selected
    }

    /**
     * Writes to a temporary file and then compresses it into filename. IOException from opening
     * the temporary file propagates to the caller.
     */
    public static void exportForFilter(Activity activity, String filename) throws IOException {
        Stopwatch sw = new Stopwatch();
        // Example: filter_<stamp>.mgc is built from filter_<stamp>.mgc.tmp in the same location.
        final String csv    = filename + ".tmp";

        App.db.exportGamesForFilter(new BufferedWriter(new FileWriter(csv)));

        // The temporary file is deleted only when App.h.compress returns true, so a failed
        // compression leaves it on disk.
        if(App.h.compress(csv, filename))
            App.h.deleteFile(csv);

        sw.logTime("Export Games For Filter");
    }

    /**
     * The same dt string names the file and is repeated in the share subject, so both carry one
     * timestamp.
     */
    public static void exportForFilterAsync(final Activity activity) {
        final String dt = App.h.getDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final String filename = App.h.getExportFileLocation("GameFilter", String.format("filter_%s.mgc", dt));
        final Dialog wait = App.h.showScreenBlockingDialog(activity, "Games For Filter Export", "Exporting For Filtering...", filename);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    exportForFilter(activity, filename);

                    // Sharing starts right after a successful write, with no confirmation step.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String subject = "MGC Game Filter Collection - " + dt;
                            App.h.shareFile(activity, filename, subject, "Open this file in 100 Games world (Android) to see what games we both own.\n\nYou can load the file in the right pull out menu (filter) of your games list.");
                        }
                    });
                } catch (final IOException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            App.h.showToast("Filter file creation failed: " + e.getMessage(), Toast.LENGTH_LONG);
                        }
                    });
                }
                finally {
                    // Dismissed on success and on failure alike, from the worker thread.
                    wait.dismiss();
                }
            }
        }).start();
    }


    /**
     * Sorts the given list in place, so the caller's list keeps the new order afterwards. Returns
     * the text instead of writing a file.
     */
    public static String exportToCsv(List<GameListViewObject> gvos, final boolean onlyWishlist) {
        Collections.sort(gvos, new Comparator<GameListViewObject>() {
            @Override
            public int compare(GameListViewObject obj1, GameListViewObject obj2) {
                // Games without a platform sort first; two such games compare equal, and their
                // names are not compared. Otherwise platform names decide, and game names break
                // ties.
                if(obj1.platform == null
                        || obj2.platform == null) {
                    if(obj1.platform == null) {
                        return (obj2.platform == null)
                                ? 0
                                : -1;
                    }
                    else {
                        return 1;
                    }
                }

                int platforms = App.h.compareTo(obj1.platform.name, obj2.platform.name);
                if(platforms == 0)
                    return App.h.compareTo(obj1.name, obj2.name);
                else
                    return platforms;
            }
        });

        StringBuilder sb = new StringBuilder();

        for(GameListViewObject gvo : gvos) {
            // Each line is "platform; name", plus an edition suffix and a price field when
            // present. Example: platform PC, name Doom, edition Deluxe and sell_price 0 give "PC;
            // Doom - 'Deluxe' Edition". A positive sell_price appends "; " followed by the price.
            sb.append(String.format("%s; %s%s%s\n",
                    (gvo.platform == null) ? "[No Platform]" : gvo.platform.name,
                    gvo.name,
                    (App.h.isNullOrEmpty(gvo.edition)) ? "" : " - '" + gvo.edition + "' Edition",
                    (gvo.sell_price > 0) ? String.format("; %s", gvo.sell_price) : ""
            ));
        }

        // The builder is empty only when the list was empty, so the placeholder text appears only
        // then, worded according to onlyWishlist.
        sb.append((sb.length() == 0)
                ? ((onlyWishlist)
                    ? "No games wishlist"
                    : "No games" )
                : "");

        // The footer is appended in every case, so the returned string is never empty.
        sb.append("\nCreated with 100 Games world for Android: http://app-link.example/games");

        return sb.toString();
    }

    /**
     * FileWriter creates or overwrites filename. ids and onlyWishlist go unchanged to
     * App.db.exportGames, and the elapsed time is logged once it returns.
     */
    public static void exportToCsvFile(String filename, List<Integer> ids, boolean onlyWishlist) throws IOException {
        Stopwatch sw = new Stopwatch();
        App.db.exportGames(ids, onlyWishlist, new BufferedWriter(new FileWriter(filename)));
        sw.logTime("Export Games");
    }

    /**
     * Example: onlyWishlist gives games_wishlist_<yyyyMMdd_HHmmss>.csv, otherwise
     * games_owned_<yyyyMMdd_HHmmss>.csv. The empty first argument passes an empty folder name to
     * getExportFileLocation.
     */
    public static void exportToCsvFileAsync(final Type exportType, final Activity activity, final List<Integer> ids, final boolean onlyWishlist) {

        String ownershipState = onlyWishlist ? "wishlist" : "owned";
        String dateTime = App.h.getDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final String filename = App.h.getExportFileLocation(
                "",
                String.format("%s_%s_%s.csv", "games", ownershipState, dateTime));
        final Dialog wait = App.h.showScreenBlockingDialog(activity, "Games Export", "Exporting ...", filename);

        Thread t = new Thread(() -> {
            try {
                exportToCsvFile(filename, ids, onlyWishlist);

                activity.runOnUiThread(() -> {
                    String subject;
                    // subject must be definitely assigned before it is used. The default branch
                    // guarantees that, even though all three constants are handled above.
                    switch (exportType) {

                        case Full:
                            subject = onlyWishlist ? "MGC - My Game Wishlist" : "MGC - My Games";
                            break;
                        case ActiveList:
                            subject = onlyWishlist ? "MGC - My Game Wishlist (Filtered)" : "MGC - My Games (Filtered)";
                            break;
                        case Selected:
                            subject = onlyWishlist ? "MGC - My Game Wishlist (Selective)" : "MGC - My Games (Selective)";
                            break;
                        default:
                            subject = "";
                    }
                    App.h.shareFile(activity, filename, subject, "Generated with 100 Games world (http://app-link.example/games)");
                });
            } catch (final IOException e) {
                e.printStackTrace();
                // Only IOException is turned into a toast; the lambda posts it to the UI thread.
                activity.runOnUiThread(() -> App.h.showToast("CSV creation failed: " + e.getMessage(), Toast.LENGTH_LONG));
            } finally {
                // Runs on the worker thread after the UI runnable has been posted, so the wait
                // dialog closes on both paths.
                wait.dismiss();
            }
        });
        t.start();
    }
}
