/*
 * Holds one genre row for a list. update(Cursor) reads a query row by column position,
 * update(GenreListViewObject) refreshes an existing object from another, and toString returns the
 * name.
 */
package com.cylavio.world.Objects.Views.ListViews;

import android.database.Cursor;

import com.cylavio.world.Objects.Views.ListViews.Base.ImageListViewObject;

public class GenreListViewObject extends ImageListViewObject {
    // Exposed variables
    public String name;
    public String description_short;
    public long numberOfOwnedGames;
    public long numberOfWishlistGames;

    public GenreListViewObject(Cursor cursor) {
        update(cursor);
    }

    // Methods
    @Override
    public String toString() {
        return name;
    }

    /**
     * Reads columns 0 to 7 in fixed order, so the query must select id, name, short description,
     * the three image fields, then the owned and wishlist counts.
     */
    public void update(Cursor cursor) {
        id = cursor.getInt(0);
        name = cursor.getString(1);
        description_short = cursor.getString(2);
        image_url_small = cursor.getString(3);
        image_url_thumb = cursor.getString(4);
        image_filename = cursor.getString(5);
        numberOfOwnedGames = cursor.getLong(6);
        numberOfWishlistGames = cursor.getLong(7);
    }

    /**
     * Does nothing for a null copy; id is never copied, so the receiver keeps its own.
     */
    public void update(GenreListViewObject copy) {
        if (copy != null) {
            name = copy.name;
            description_short = copy.description_short;
            image_url_small = copy.image_url_small;
            image_url_thumb = copy.image_url_thumb;
            image_filename = copy.image_filename;
            numberOfOwnedGames = copy.numberOfOwnedGames;
            numberOfWishlistGames = copy.numberOfWishlistGames;
        }
    }
}
