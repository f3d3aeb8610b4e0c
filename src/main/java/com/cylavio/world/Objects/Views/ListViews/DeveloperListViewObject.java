/*
 * Builds a developer list row from one cursor row, reading columns 0 to 7 by position, with the
 * image fields inherited from ImageListViewObject; update(DeveloperListViewObject) refreshes it
 * from another row.
 */
package com.cylavio.world.Objects.Views.ListViews;

import android.database.Cursor;

import com.cylavio.world.Objects.Views.ListViews.Base.ImageListViewObject;

public class DeveloperListViewObject extends ImageListViewObject {

    public DeveloperListViewObject(Cursor c)
    {
        id = c.getInt(0);
        name = c.getString(1);
        description_short = c.getString(2);
        image_url_small = c.getString(3);
        image_url_thumb = c.getString(4);
        image_filename = c.getString(5);
        numberOfOwnedGames = c.getLong(6);
        numberOfWishlistGames = c.getLong(7);
        // With columns 6 and 7 at 5 and 2, numberOfOwnedGames holds 3.
        numberOfOwnedGames = numberOfOwnedGames - numberOfWishlistGames;
    }

    public String name;
    public String description_short;
    public long numberOfOwnedGames;
    public long numberOfWishlistGames;

    public String toString()
    {
        return this.name;
    }

    /**
     * Does nothing for a null t; id is left as it is, and the owned count is copied already
     * adjusted, not subtracted again.
     */
    public void update(DeveloperListViewObject t)
    {
        if (t != null)
        {
            this.name = t.name;
            this.description_short = t.description_short;
            this.image_url_small = t.image_url_small;
            this.image_url_thumb = t.image_url_thumb;
            this.image_filename = t.image_filename;
            this.numberOfOwnedGames = t.numberOfOwnedGames;
            this.numberOfWishlistGames = t.numberOfWishlistGames;
        }
    }
}
