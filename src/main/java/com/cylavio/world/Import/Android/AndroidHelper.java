/*
 * Reads a semicolon-separated CSV export through the app's content resolver and turns each row
 * into an AndroidGame inside an AndroidGames list. parseAsGameList drives the work: it checks the
 * path, opens the stream, cleans each name with getName and drops any row whose cleaned name was
 * already seen. getDefaultLocation builds a path in the external storage Download folder that
 * callers can offer as the file location.
 */
package com.cylavio.world.Import.Android;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.cylavio.world.App;
import com.cylavio.world.Import.Android.Objects.AndroidGame;
import com.cylavio.world.Import.Android.Objects.AndroidGames;
import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;

@SuppressWarnings("WeakerAccess")
public class AndroidHelper
{
    private static final String CLASS_NAME = "AndroidHelper";

    public static final String APP_IDENTIFIER_PURCHASED_APPS = "com.azefsw.purchasedapps";

    public static String getDefaultLocation()
    {
        String fullLocation = Environment.getExternalStorageDirectory().getAbsolutePath();
        return fullLocation + "/Download/PurchasedApps-export.csv";
    }

    private static boolean isValidCategory(String category)
    {
         switch (category)
        {
            case "Action":
            case "Casino":
            case "Arcade":
            case "Casual":
            case "Puzzle":
            case "Board":
            case "Card":
            case "Racing":
            case "Role Playing":
            case "Sports":
            case "Strategy":
            case "Trivia":
            case "Family":
            case "Music":
            case "Word":
            case "Adventure":
            case "Educational":
            case "Education":
            case "Games":
            case "Simulation":
                return true;

            // Any other category counts as valid only when it is empty.
            default: return App.h.isNullOrEmpty(category);
        }
    }

    /** Removes known invalid suffixes. E.g: "Game THD" -> "Game" */
    private static String getName(String text)
    {
        if (text.endsWith(" THD"))  return text.substring(0, text.length() -
                " THD".length()).trim();
        return text.trim();
    }

    // Used columns:
    // 0: name,
    // 2: price,
    // 3: release date,
    // 4: purchase date,
    // 5: id

    public static AndroidGames parseAsGameList(Context appContext, String csvFilePath) throws
            IOException
    {
        AndroidGames games = new AndroidGames();
        // A null or empty path returns an empty list with errorMessage set instead of throwing, so
        // callers check hasError().
        if (App.h.isNullOrEmpty(csvFilePath))
        {
            games.errorMessage = "Invalid file.";
            return games;
        }

        InputStreamReader inputStreamReader;
        String[] line;
        String name;
        AndroidGame game;
        HashSet<String> uniqueNames = new HashSet<>();

        // The path is parsed as a Uri and opened through the content resolver, so it is handled as
        // a URI string rather than as a plain file path.
        inputStreamReader = new InputStreamReader(
                appContext.getContentResolver().openInputStream(Uri.parse
                        (csvFilePath)));

        CSVReader csvReader = new CSVReader(inputStreamReader, ';');
        while ((line = csvReader.readNext()) != null)
        {
        game = new AndroidGame();
        name = line[0];
        game.name = getName(name);
        // Names are compared after suffix removal, so "Game THD" and "Game" count as one title and
        // only the first such row is kept.
        if (uniqueNames.contains(game.name)) {
            continue;
        }
        uniqueNames.add(game.name);
        game.price = line[2];
        game.release_date = line[3];
        game.bought_date = line[4];
        game.id = line[5];

        games.add(game);
    }

        return games;
}
}
