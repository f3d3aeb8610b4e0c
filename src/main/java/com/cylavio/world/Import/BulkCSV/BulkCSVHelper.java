/*
 * Reads rows from a CSV file given as a content URI using opencsv, turning each row into a
 * BulkCSVGame whose title and platform come from caller-chosen column indexes. An invalid URI,
 * equal column indexes, or any row too short for either column stops the parse and sets
 * errorMessage on the list. Games already added stay in the list. An exception while building a
 * single row is logged, and only that row is skipped.
 */
package com.cylavio.world.Import.BulkCSV;

import android.content.Context;
import android.net.Uri;

import com.cylavio.world.App;
import com.cylavio.world.Import.BulkCSV.Objects.BulkCSVGame;
import com.cylavio.world.Import.BulkCSV.Objects.BulkCSVGames;
import com.cylavio.world.Import.ImportHelper;
import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;

// The class that reads games from a csv file.
  public class BulkCSVHelper {
    private static final String CLASS_NAME = "BulkCSVHelper";

    /*region Functions: Public*/

    // This method reads games from the csv file.
    public static BulkCSVGames parseAsGameList(Context context, String file_uri, int column_platform, int column_name, char separator, boolean is_wishlist_item) throws IOException {
        BulkCSVGames list = new BulkCSVGames();

        if (App.h.isNullOrEmpty(file_uri)) {
            list.errorMessage = "Invalid file.";
            return list;
        }

        // Equal indexes would read one cell as both title and platform.
        if (column_name == column_platform) {
            list.errorMessage = "title column can't be the same as platform column.";
            return list;
        }

        // file_uri is parsed as a URI and opened through the content resolver; the caller's
        // separator splits each record.
        CSVReader reader = new CSVReader(new InputStreamReader(context.getContentResolver().openInputStream(Uri.parse(file_uri))), separator);
        String[] line;
        int line_counter = 0;
        while ((line = reader.readNext()) != null) {
            line_counter++;

            // Indexes are zero-based: column_name 2 needs at least 3 cells, so a 2-cell row stops
            // the parse here.
            if (line.length <= column_name) {
                list.errorMessage = String.format("Line %s has %s columns. Title column %s doesn't exist.", line_counter, line.length, column_name);
                return list;
            }

            if (line.length <= column_platform){
                list.errorMessage = String.format("Line %s has %s columns. Platform column %s doesn't exist.", line_counter, line.length, column_platform);
                return list;
            }

            try {
                BulkCSVGame game = new BulkCSVGame();
                game.name = line[column_name];

                game.platform_text = column_platform > line.length ? null : line[column_platform];
                // The id uses the raw values, platform first: platform "PS4 [EU]" and name "Game"
                // give id "PS4 [EU]Game", set before removeBetween and trim change them.
                game.id = game.platform_text + game.name;

                game.platform_text = App.h.removeBetween(game.platform_text, '[', ']');
                game.platform_text = App.h.removeBetween(game.platform_text, '(', ')');

                ImportHelper.splitEditions(game);

                // Trim only when there is text, so a null name is left untouched.
                if (!App.h.isNullOrEmpty(game.name)){
                    game.name = game.name.trim();
                }

                if (!App.h.isNullOrEmpty(game.platform_text)){
                    game.platform_text = game.platform_text.trim();
                }

                game.is_wishlist_item = is_wishlist_item;

                list.add(game);
            } catch (Exception e){
                App.h.logException(CLASS_NAME, e);
            }
        }

        return list;
    }

    /*endregion*/

}
