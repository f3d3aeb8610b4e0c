/*
 * One platform of a search result, compared by igdb_id; toString returns the name, so the object
 * can be shown as text directly.
 */
package com.cylavio.world.Modules.SearchModule.Objects;

import java.util.Date;

public class SearchPlatform {

    public int igdb_id;
    public String name;

    public Date releaseDate;

    public SearchPlatform() {

    }


    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }

        if (o instanceof SearchPlatform) {

            SearchPlatform p = (SearchPlatform)o;
            // Compares igdb_id alone, so any two platforms with igdb_id 0 are equal.
            if (igdb_id == p.igdb_id) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String toString() {

        return this.name;
    }
}
