/*
 * Series lookup entry for play sets. Two instances with the same id are equal whatever their
 * names. toString returns the name, which becomes the play set's second display line.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.DisneyInfinity.Objects;

public class DisneyInfinityPlaysetSerie {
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

        if (obj instanceof DisneyInfinityPlaysetSerie) {
            DisneyInfinityPlaysetSerie other = (DisneyInfinityPlaysetSerie) obj;
            return this.id == other.id;
        }

        return false;
    }
    //endregion
}
