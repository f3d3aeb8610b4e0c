/*
 * Holds one franchise list row. The constructor and later refreshes both go through
 * update(Cursor), which reads columns 0 to 7 by position, while update(FranchiseListViewObject)
 * copies from another row.
 */
package com.cylavio.world.Objects.Views.ListViews;

import android.database.Cursor;

import com.cylavio.world.Objects.Views.ListViews.Base.ImageListViewObject;

public class FranchiseListViewObject extends ImageListViewObject {
    public FranchiseListViewObject(Cursor c)
    {
        this.update(c);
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
     * Unlike update(FranchiseListViewObject), this also resets id; the cursor must already be
     * positioned on the wanted row.
     */
    public void update(Cursor c)
    {
        this.id = c.getInt(0);
        this.name = c.getString(1);
        this.description_short = c.getString(2);
        this.image_url_small = c.getString(3);
        this.image_url_thumb = c.getString(4);
        this.image_filename = c.getString(5);
        this.numberOfOwnedGames = c.getLong(6);
        this.numberOfWishlistGames = c.getLong(7);
        // The subtraction runs on every cursor read, so columns 6 and 7 of 8 and 8 leave 0 owned.
        this.numberOfOwnedGames = this.numberOfOwnedGames - this.numberOfWishlistGames;
    }

    public void update(FranchiseListViewObject t)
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
