/*
 * Holds one power disc record for the shared list. A disc has one type, kept as type_id for
 * equality filtering and as Type for the third line and the type sort. It can have several series,
 * kept as id list serieIds for contains filtering and as Series for the joined second line. Search
 * matches name or number.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.DisneyInfinity.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;

import java.util.List;

public class DisneyInfinityPowerDisc extends Collectable {
    public String name;

    public String number;

    public int type_id;
    public DisneyInfinityPowerDiscType Type;

    /**
     * Tested with contains by the series filter. Series holds the resolved objects for display and
     * sorting.
     */
    public List<Integer> serieIds;
    public List<DisneyInfinityPowerDiscSerie> Series;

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
        return App.h.join(this.Series, ", ");
    }

    @Override
    public String getLine3() {
        // The third line shows the single type's name.
        return this.Type.name;
    }

    @Override
    public String getImageDetailUrl() {
        return String.format("http://collectables-cdn.example/images/disney_infinity/power_discs/h_512/%s.png", this.id);
    }

    @Override
    public String getImageListUrl() {
        return String.format("http://collectables-cdn.example/images/disney_infinity/power_discs/h_192/%s.png", this.id);
    }

    @Override
    public boolean isValid(String filter) {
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
        return String.format("Disney Infinity power disc %s", this.name);
    }
    //endregion
}
