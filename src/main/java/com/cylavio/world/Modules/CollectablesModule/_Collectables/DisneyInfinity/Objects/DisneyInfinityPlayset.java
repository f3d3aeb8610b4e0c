/*
 * Holds one play set record for the shared list. It has a single series, kept both as serie_id for
 * equality filtering and as the Serie object for the second display line and the series sort. It
 * has no third line, and search matches name or number.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.DisneyInfinity.Objects;

import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;

public class DisneyInfinityPlayset extends Collectable {
    public String name;

    public String number;

    /**
     * The fragment's series filter compares this with == against the filter key.
     */
    public int serie_id;

    public DisneyInfinityPlaysetSerie Serie;

    //region Overrides
    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public String getLine1() {
        return name;
    }

    @Override
    public String getLine2() {
        return this.Serie.name;
    }

    @Override
    public String getLine3() {
        // Play sets show no third line.
        return null;
    }

    @Override
    public String getImageDetailUrl() {
        return String.format("http://collectables-cdn.example/images/disney_infinity/play_sets/h_512/%s.png", this.id);
    }

    @Override
    public String getImageListUrl() {
        return String.format("http://collectables-cdn.example/images/disney_infinity/play_sets/h_192/%s.png", this.id);
    }

    @Override
    public boolean isValid(String filter) {
        // Number is consulted only if name fails to match.
        if (this.isValid(this.name, filter)) {
            return true;
        }

        if (this.isValid(this.number, filter)) {
            return true;
        }

        return false;
    }

    @Override
    public String getSearchString() {
        return String.format("Disney Infinity play set %s", this.name);
    }
    //endregion
}
