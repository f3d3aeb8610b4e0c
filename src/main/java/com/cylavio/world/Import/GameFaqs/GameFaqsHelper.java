/*
 * Builds a GameFAQs search URL from a game name: the name goes through ImportHelper.clean, each
 * '/' becomes " and ", and Uri.encode escapes the rest for the query.
 */
package com.cylavio.world.Import.GameFaqs;

import android.net.Uri;

import com.cylavio.world.Import.ImportHelper;

public class GameFaqsHelper {
    private static final String CLASS_NAME = "GameFaqsHelper";

    private static String clean(String name) {
        String cleanName = ImportHelper.clean(name);
        cleanName = cleanName.replace("/", " and ");
        cleanName = Uri.encode(cleanName);
        return cleanName;
    }

    public static String getUrl(String gameName) {
        return String.format("https://gamefaqs.gamespot.com/search?game=%s", clean(gameName));
    }
}
