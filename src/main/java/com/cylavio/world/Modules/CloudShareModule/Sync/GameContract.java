/*
 * Defines the content authority and URIs shared by the provider and the sync adapter: a base
 * content URI, a "games" path for pending uploads and a "games_error" path used to mark failures.
 */
package com.cylavio.world.Modules.CloudShareModule.Sync;

import android.net.Uri;

public class GameContract {

    public static final String CONTENT_AUTHORITY = "com.cylavio.world.sync";
    static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    static final String PATH_GAMES = "games";
    static final String PATH_GAMES_ERROR = "games_error";

    public static abstract class Games {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_GAMES).build();
        public static final Uri CONTENT_FAILED = BASE_CONTENT_URI.buildUpon().appendPath(PATH_GAMES_ERROR).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + CONTENT_URI + "/" + PATH_GAMES;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/" + CONTENT_URI + "/" + PATH_GAMES;
    }


}
