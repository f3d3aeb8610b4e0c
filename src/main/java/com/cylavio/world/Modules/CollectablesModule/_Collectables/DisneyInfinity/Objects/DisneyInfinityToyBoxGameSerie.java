/*
 * Holds one toy box game series, an id and a name. equals compares only id, so two instances with
 * the same id but different names are equal, and toString gives the name for display.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.DisneyInfinity.Objects;

public class DisneyInfinityToyBoxGameSerie {

    //region Public Fields

    public int id;
    public String name;

    //endregion

    //region Public Methods

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (obj instanceof DisneyInfinityToyBoxGameSerie && id == ((DisneyInfinityToyBoxGameSerie) obj).id) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return name;
    }

    //endregion
}
