/*
 * Holds one label row for a list with its colours, hide flags and usage counts. update(Cursor)
 * reads it from twelve positional columns, and update(LabelListViewObject) refreshes display
 * values from another instance.
 */
package com.cylavio.world.Objects.Views.ListViews;

import android.database.Cursor;

import com.cylavio.world.Objects.Data.Base.DataObject;

public class LabelListViewObject extends DataObject {
    // Exposed variables
    public String name;
    public int background_color;
    public int foreground_color;
    public long numberOfWishlistGames;
    public long numberOfOwnedGames;
    public long numberOfOwnedHardware;
    public long numberOfWishlistHardware;
    public boolean hide_on_game;
    public boolean hide_on_game_wishlist;
    public boolean hide_on_hardware;
    public boolean hide_on_hardware_wishlist;

    // Constructors
    public LabelListViewObject(Cursor cursor) {
        update(cursor);
    }

    // Methods
    @Override
    public String toString() {
        return name;
    }

    /**
     * Columns 8 to 11 become true only when their integer value is exactly 1.
     */
    public void update(Cursor cursor) {
        id = cursor.getInt(0);
        name = cursor.getString(1);
        background_color = cursor.getInt(2);
        foreground_color = cursor.getInt(3);
        numberOfOwnedGames = cursor.getLong(4);
        numberOfWishlistGames = cursor.getLong(5);
        numberOfOwnedHardware = cursor.getLong(6);
        numberOfWishlistHardware = cursor.getLong(7);
        hide_on_game = cursor.getInt(8) == 1;
        hide_on_game_wishlist = cursor.getInt(9) == 1;
        hide_on_hardware = cursor.getInt(10) == 1;
        hide_on_hardware_wishlist = cursor.getInt(11) == 1;

        // Reduces the owned columns by the wishlist ones, so owned 10 and wishlist 3 leave 7
        // owned. This runs after all reads, so the wishlist values are final.
        numberOfOwnedGames -= numberOfWishlistGames;
        numberOfOwnedHardware -= numberOfWishlistHardware;
    }

    /**
     * There is no null check. id and the four hide flags are not copied, so they keep the
     * receiver's values.
     */
    public void update(LabelListViewObject copy) {
        name = copy.name;
        background_color = copy.background_color;
        foreground_color = copy.foreground_color;
        numberOfWishlistGames = copy.numberOfWishlistGames;
        numberOfOwnedGames = copy.numberOfOwnedGames;
        numberOfOwnedHardware = copy.numberOfOwnedHardware;
        numberOfWishlistHardware = copy.numberOfWishlistHardware;
    }
}
