/*
 * Models one friend list row read from a cursor by position, columns 0 to 9, and formats its
 * address and full name for display. update(Cursor) serves both the constructor and refreshes,
 * while update(FriendListViewObject) copies another row's fields.
 */
package com.cylavio.world.Objects.Views.ListViews;

import android.database.Cursor;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.DataObject;

public class FriendListViewObject extends DataObject {
    public FriendListViewObject(Cursor c)
    {
        this.update(c);
    }

    public String name;
    public String first_name;
    public String street;
    public String city;
    public String country;
    public String image_filename;
    public String image_url;
    public int current_loan_game_count;
    public int current_loan_hardware_count;

    /**
     * Joins street, city and country in that order, skipping any part the isNullOrEmpty check
     * flags and putting ", " only between kept parts. With only street "Main St" and country "X"
     * kept it gives "Main St, X"; with none kept it returns null, not an empty string.
     */
    public String getAddress()
    {
        StringBuilder sb = new StringBuilder();

        if (!App.h.isNullOrEmpty(street))
            sb.append(street);
        if (!App.h.isNullOrEmpty(city))
        {
            if (sb.length() > 0)
                sb.append(", ");
            sb.append(city);
        }
        if (!App.h.isNullOrEmpty(country))
        {
            if (sb.length() > 0)
                sb.append(", ");
            sb.append(country);
        }

        if (sb.length() == 0)
            return null;

        return sb.toString().trim();
    }

    /**
     * Puts name before first_name, each followed by a space, then trims the end, so "X" and "Y"
     * give "X Y"; when both are skipped the result is an empty string, never null.
     */
    public String getFullname()
    {
        StringBuilder sb = new StringBuilder();

        if (!App.h.isNullOrEmpty(name))
            sb.append(name + " ");

        if (!App.h.isNullOrEmpty(first_name))
            sb.append(first_name + " ");

        return sb.toString().trim();
    }

    public String toString()
    {
        return this.name;
    }

    public void update(Cursor c)
    {
        id = c.getInt(0);
        name = c.getString(1);
        first_name = c.getString(2);
        street = c.getString(3);
        city = c.getString(4);
        country = c.getString(5);
        image_url = c.getString(6);
        image_filename = c.getString(7);
        current_loan_game_count = c.getInt(8);
        current_loan_hardware_count = c.getInt(9);
    }

    public void update(FriendListViewObject t)
    {
        if (t != null)
        {
            this.name = t.name;
            this.first_name = t.first_name;
            this.street = t.street;
            this.city = t.city;
            this.country = t.country;
            this.image_filename = t.image_filename;
            this.image_url = t.image_url;
            this.current_loan_game_count = t.current_loan_game_count;
            this.current_loan_hardware_count = t.current_loan_hardware_count;
        }
    }
}
