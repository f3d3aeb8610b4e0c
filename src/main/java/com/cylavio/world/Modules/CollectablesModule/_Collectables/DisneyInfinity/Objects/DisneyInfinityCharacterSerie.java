/*
 * Series lookup entry for characters. Equality depends only on id, so entries with id 3 but
 * different names compare equal. toString returns the name, which is the text used when Series
 * lists are joined.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.DisneyInfinity.Objects;

public class DisneyInfinityCharacterSerie {
    public int id;
    public String name;

    //region Overrides
    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj instanceof DisneyInfinityCharacterSerie) {
            DisneyInfinityCharacterSerie other = (DisneyInfinityCharacterSerie) obj;
            return this.id == other.id;
        }

        return false;
    }
    //endregion
}
