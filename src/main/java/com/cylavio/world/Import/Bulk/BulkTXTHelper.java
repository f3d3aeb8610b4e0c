package com.cylavio.world.Import.Bulk;

import android.content.Context;

import com.cylavio.world.App;
import com.cylavio.world.Import.Bulk.Objects.BulkTXTGame;
import com.cylavio.world.Import.Bulk.Objects.BulkTXTGames;

import java.io.IOException;

// The class to read games from a .txt file in order to bulk import them in the app.
public class BulkTXTHelper {
    /*region Functions: Public*/

    // This method reads a list of games separated by a new line.
    public static BulkTXTGames parseAsGameList(Context context, String file_uri, String platform_text, boolean is_wishlist_item) throws IOException{

        // The list is returned even on error; callers read errorMessage instead of catching an
        // exception.
        BulkTXTGames list = new BulkTXTGames();

        if (App.h.isNullOrEmpty(file_uri)) {
            list.errorMessage = "Invalid file.";
            return list;
        }

        String content = App.h.readContent(context, file_uri);
        // Blank lines from the split are skipped below, so empty lines between titles add no
        // games.
        String[] lines = content.split("\n");

        for (String s: lines) {
            if (App.h.isNullOrEmpty(s)) continue;

            BulkTXTGame item = new BulkTXTGame();
            item.name = s;
            // The id is the line with spaces turned into underscores, e.g. "Half Life 2" becomes
            // "Half_Life_2"; repeated lines give the same id.
            item.id = s.replace(" ", "_");
            item.platform_text = platform_text;
            item.is_wishlist_item = is_wishlist_item;
            list.add(item);
        }

        return list;
    }

    /*endregion*/

}
