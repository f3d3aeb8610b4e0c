/*
 * Builds a brand list row from one cursor row, reading columns 0 to 6 by position, and can later
 * take over another row's values through update(BrandListViewObject).
 */
package com.cylavio.world.Objects.Views.ListViews;

import android.database.Cursor;

import com.cylavio.world.Objects.Data.Base.DataObject;

public class BrandListViewObject extends DataObject {
    public BrandListViewObject(Cursor c)
    {
        id = c.getInt(0);
        name = c.getString(1);
        description = c.getString(2);
        image_url = c.getString(3);
        image_filename = c.getString(4);
        numberOfOwnedHardware = c.getLong(5);
        numberOfWishlistHardware = c.getLong(6);
        // The stored owned count is column 5 minus column 6, so 10 and 3 give 7; update copies
        // this adjusted value as it is and does not subtract again.
        numberOfOwnedHardware = numberOfOwnedHardware - numberOfWishlistHardware;
    }

    public String name;
    public String description;
    public String image_url;
    public String image_filename;
    public long numberOfOwnedHardware;
    public long numberOfWishlistHardware;

    public String toString() { return this.name; }

    /**
     * A null t is ignored, and id is never copied.
     */
    public void update(BrandListViewObject t)
    {
        if (t != null)
        {
            name = t.name;
            description = t.description;
            image_url = t.image_url;
            image_filename = t.image_filename;
            numberOfOwnedHardware = t.numberOfOwnedHardware;
            numberOfWishlistHardware = t.numberOfWishlistHardware;
        }
    }
}
