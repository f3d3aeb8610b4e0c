package com.cylavio.world.Import.Psdle;

import android.content.Context;
import android.net.Uri;

import com.cylavio.world.App;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Import.Psdle.Objects.PsdleGame;
import com.cylavio.world.Import.Psdle.Objects.PsdleGames;
import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class PsdleHelper {

    private static final String CLASS_NAME = "PsdleHelper";
    public static final String PsdleUrl = "http://repod.github.io/psdle/";

    /**
     * Replaces trademark marks and quotes with spaces, then makes two passes that halve space
     * runs, so runs of up to four spaces become one. For example, "Game™ X" becomes "Game  X" and
     * then "Game X".
     */
    private static String getName(String name) {
        name = name.replace("™", " ");
        name = name.replace("®", " ");
        name = name.replace("\"", " ");
        name = name.replace("  ", " ");
        name = name.replace("  ", " ");
        name = name.trim();
        return name;
    }


    /**
     * Matching is done on the trimmed, lowercased title. Null or empty titles are ignored, as are
     * some exact app names, the "network pass" prefix, and suffixes that mark demos, themes,
     * betas, trials, avatars and soundtracks.
     */
    public static boolean ignoreTitle(String title) {

        if (App.h.isNullOrEmpty(title))
            return true;

        title = title.trim().toLowerCase();

        if (App.h.isEqual(title, "netflix")) return true;
        if (App.h.isEqual(title, "youtube")) return true;
        if (App.h.isEqual(title, "season pass")) return true;
        if (App.h.isEqual(title, "sharefactory")) return true;
        if (App.h.isEqual(title, "skype")) return true;

        if (title.startsWith("network pass")) return true;

        if (title.endsWith(" playstation")) return true;
        if (title.endsWith(" movies")) return true;

        if (title.endsWith(" demo")) return true;
        if (title.endsWith("-demo")) return true;

        if (title.endsWith("music: ")) return true;
        if (title.endsWith("new quest -")) return true;

        if (title.endsWith(" theme")) return true;
        if (title.endsWith("-theme")) return true;
        if (title.endsWith(" theme)")) return true;
        if (title.endsWith(" thema)")) return true;
        if (title.endsWith(" skin")) return true;

        if (title.endsWith(" beta")) return true;
        if (title.endsWith(" (beta)")) return true;
        if (title.endsWith(" [beta]")) return true;
        if (title.endsWith(" trial")) return true;
        if (title.endsWith(" (trial)")) return true;
        if (title.endsWith(" trial version")) return true;

        if (App.h.containsIgnoreCase(title, "to use this download")) return true;
        if (title.endsWith(" avatar")) return true;
        if (title.endsWith(" network pass")) return true;

        if (title.endsWith(" concept")) return true;
        if (title.endsWith(" concept")) return true;

        if (title.endsWith(" soundtrack")) return true;
        if (title.endsWith("add-on ")) return true;

        if (title.endsWith(" bonus item ")) return true;

        return false;
    }

    /**
     * Matches " dlc" or " expansion" anywhere, ignoring case, so the leading space keeps words
     * that only end in these letters from matching.
     */
    private static boolean isDLC(String title) {

        if (App.h.containsIgnoreCase(title, " dlc")) return true;
        if (App.h.containsIgnoreCase(title, " expansion")) return true;

        return false;
    }

    /**
     * Reads a CSV export from a content URI and returns its non-DLC games, with no duplicates.
     * Errors in the file itself are reported through errorMessage on the returned list rather than
     * thrown; I/O failures still throw.
     */
    public static PsdleGames parseAsGameList(Context context, String importFile) throws IOException {

        PsdleGames games = new PsdleGames();

        if (App.h.isNullOrEmpty(importFile)) {
            games.errorMessage = "Invalid file.";
            return games;
        }

        InputStream is = context.getContentResolver().openInputStream(Uri.parse(importFile));
        // The reader uses commas between fields, double quotes around fields and backslash as the
        // escape character.
        CSVReader csvReader = new CSVReader(new InputStreamReader(is), ',', '"', '\\');

        String[] nextLine;
        int nameIndex = -1, plusIndex = -1, platformIndex = -1;

        String[] headerLine = csvReader.readNext();
        if (headerLine != null) {
            for (int c = 0; c < headerLine.length; c++) {
                String name = headerLine[c];
                // A leading byte-order mark is removed so that the first header still matches
                // "name".
                if (name.length() > 0 && name.charAt(0) == '\uFEFF') {
                    name = name.substring(1);
                }
                // Matching ignores case, and several header spellings map to the plus column. If a
                // name appears twice, the last column with it wins.
                switch (name.toLowerCase()) {
                    case "name":
                        nameIndex = c;
                        break;
                    case "+":
                    case "ps+":
                    case "psn+":
                    case "ps_plus":
                    case "plus":
                        plusIndex = c;
                        break;
                    case "platform":
                        platformIndex = c;
                        break;
                    default:
                        break;
                }
            }
        }

        // All three columns must be present; otherwise no row is read.
        if ((nameIndex == -1) || (plusIndex == -1) || (platformIndex == -1)) {
            games.errorMessage = "Couldn't load file. 'Name', 'Platform' & 'Plus' are not found in the selected export.\nYou need to export at least these 3 columns (you are able to choose which column name/property) since MGC will use this data to build your collection";
            return games;
        }

        String name;
        // Separate id sets keep games and DLC each free of duplicates.
        Set<String> existingIds = new HashSet<>();
        Set<String> existingPersonalIds = new HashSet<>();
        PsdleGames personal_games = new PsdleGames();

        while ((nextLine = csvReader.readNext()) != null) {

            // Rows too short to hold the name or platform are skipped.
            if (nextLine.length <= nameIndex) continue;

            name = nextLine[nameIndex];
            name = getName(name);

            if (ignoreTitle(name)) continue;

            if (nextLine.length <= platformIndex) continue;

            try {
                PsdleGame game = new PsdleGame();
                game.name = name;
                // If the row ends before the plus column, is_psn_plus stays false. Otherwise "Yes"
                // or "PS_PLUS" sets it.
                if (nextLine.length > plusIndex) {
                    game.is_psn_plus = App.h.compareTo("Yes", nextLine[plusIndex]) == 0;
                    if (!game.is_psn_plus)
                        game.is_psn_plus = App.h.compareTo("PS_PLUS", nextLine[plusIndex]) == 0;
                }
                game.platform_text = nextLine[platformIndex];
                // The id joins the lowercased platform and name, e.g. "PS4" and "Game X" give
                // "ps4_game x". Two rows with the same platform and name therefore count once.
                game.id = String.format(
                        "%s_%s",
                        game.platform_text != null ? game.platform_text.toLowerCase() : "",
                        game.name != null ? game.name.toLowerCase() : ""
                );

                // Split original from editions
                ImportHelper.splitEditions(game);

                // DLC rows are collected apart and are not added to the returned list.
                if (isDLC(name)) {
                    if (!existingPersonalIds.contains(game.id)) {
                        personal_games.add(game);
                        existingPersonalIds.add(game.id);
                    }
                    continue;
                }
                if (!existingIds.contains(game.id)) {
                    games.add(game);
                    existingIds.add(game.id);
                }
            }
            catch (Exception ex) {
                // A row that throws is logged and skipped, and parsing goes on with the next row.
                App.h.logException(CLASS_NAME, ex);
            }

        }

        for (PsdleGame personal_game : personal_games) {
        }

        return games;
    }

}
