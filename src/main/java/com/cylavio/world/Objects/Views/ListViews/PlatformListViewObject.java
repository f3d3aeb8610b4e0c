/*
 * Holds one platform row for a list with image fields and game and hardware counts. update(Cursor)
 * fills it from ten positional columns, and update(PlatformListViewObject) refreshes an existing
 * object from another.
 */
package com.cylavio.world.Objects.Views.ListViews;

import android.database.Cursor;

import com.cylavio.world.Objects.Views.ListViews.Base.ImageListViewObject;

public class PlatformListViewObject extends ImageListViewObject {
    // Exposed variables
    public String name;
    public String description_short;
    public long numberOfWishlistGames;
    public long numberOfOwnedGames;
    public long numberOfOwnedHardware;
    public long numberOfWishlistHardware;

    // Constructors
    public PlatformListViewObject(Cursor cursor) {
        update(cursor);
    }

    // Methods
    @Override
    public String toString() {
        return name;
    }

    /**
     * Column order must be id, name, short description, the three image fields, owned games,
     * wishlist games, owned hardware, then wishlist hardware.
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
        numberOfOwnedHardware = cursor.getLong(8);
        numberOfWishlistHardware = cursor.getLong(9);

        // An owned games column of 12 with a wishlist column of 4 gives numberOfOwnedGames 8;
        // hardware is adjusted the same way.
        numberOfOwnedGames -= numberOfWishlistGames;
        numberOfOwnedHardware -= numberOfWishlistHardware;
    }

    /**
     * A null copy is ignored. The counts are copied already adjusted, so no subtraction is
     * repeated, and id stays unchanged.
     */
    public void update(PlatformListViewObject copy) {
        if (copy != null) {
            name = copy.name;
            description_short = copy.description_short;
            image_url_small = copy.image_url_small;
            image_url_thumb = copy.image_url_thumb;
            image_filename = copy.image_filename;
            numberOfOwnedGames = copy.numberOfOwnedGames;
            numberOfWishlistGames = copy.numberOfWishlistGames;
            numberOfOwnedHardware = copy.numberOfOwnedHardware;
            numberOfWishlistHardware = copy.numberOfWishlistHardware;
        }
    }
}
