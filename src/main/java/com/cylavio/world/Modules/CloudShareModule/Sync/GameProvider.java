/*
 * Exposes the CloudUploadQueueItem table through the content resolver for the sync adapter.
 * onCreate must run first: it sets the static App helper and repository, loads SQL and caches the
 * database that query and delete use. query returns pending rows oldest first, and delete either
 * removes rows for the games URI or, for the failed URI, flags one row as failed with its message.
 * insert and update throw.
 */
package com.cylavio.world.Modules.CloudShareModule.Sync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.cylavio.world.App;
import com.cylavio.world.AppHelper;
import com.cylavio.world.AppRepository;

import org.apache.commons.lang3.NotImplementedException;

public class GameProvider extends ContentProvider {

    private static final int GAME = 1;
    private static final int GAME_ID = 2;
    /**
     * Only the games path is registered, as GAME, so getType throws for any other URI.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();
    private AppRepository appRepository;
    private SQLiteDatabase db;

    private static UriMatcher buildUriMatcher(){
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(GameContract.CONTENT_AUTHORITY, GameContract.PATH_GAMES, GAME);
        return matcher;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The URI is compared with equals rather than the matcher, so it must match exactly, with
        // no extra path segment or query.
        if (GameContract.Games.CONTENT_URI.equals(uri)){
            return db.delete("CloudUploadQueueItem", selection, selectionArgs);
        } else if (GameContract.Games.CONTENT_FAILED.equals(uri)){
            // Failed items are not deleted but marked as failed with their error message
            String id = selectionArgs[0];
            // selectionArgs must hold the row id at index 0 and the message at index 1; the
            // selection string is not read here.
            String message = selectionArgs[1];

            ContentValues values = new ContentValues();
            values.put("is_failed", 1);
            values.put("error_message", message);

            // Returns the number of rows updated, so an id with no row gives 0.
            int result = db.update("CloudUploadQueueItem", values, "id = ?", new String[]{ id });

            App.h.logDebug("", "delete", "Mark message as failed, count: " + String.valueOf(result) + "; id:" + id + "; error: " + message);

            return result;
        }

        // Any other URI deletes nothing.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)){
            case GAME:
                return GameContract.Games.CONTENT_TYPE;
            case GAME_ID:
                return GameContract.Games.CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Invalid URI!");
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        throw new NotImplementedException("");
    }

    @Override
    public boolean onCreate() {
        // Replaces the static App.h and App.db, so other code reading them afterwards gets these
        // instances; loadSql has to run before the database is fetched.
        App.h = new AppHelper(this.getContext());
        App.db = this.appRepository = new AppRepository(this.getContext());
        this.appRepository.loadSql();

        this.db = this.appRepository.getSQLiteDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection, arguments and sort order are ignored; callers read the columns by
        // index as id, item_id, change_type, and a NULL is_failed counts as pending.
        String request = "SELECT id, item_id, change_type"
                + " FROM CloudUploadQueueItem " +
                "WHERE is_failed IS NULL OR " +
                "is_failed = 0 ORDER BY created_on";

        Cursor c = this.db.rawQuery(request, null);

        // Registers the caller's URI so observers of it are told to re-query.
        c.setNotificationUri(this.getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new NotImplementedException("");
    }
}
