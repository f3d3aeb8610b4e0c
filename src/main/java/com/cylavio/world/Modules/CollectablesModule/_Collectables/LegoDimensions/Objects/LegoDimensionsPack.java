/*
 * Represents one Lego Dimensions pack as a collectable: the parsed fields come from the data file,
 * while Type and Franchise are filled in later by LegoDimensionsResults.postLoad. Its text and
 * search methods rely on those links being present.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.LegoDimensions.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;

public class LegoDimensionsPack extends Collectable {
    public String name;
    public String number;
    public int type_id;
    public int franchise_id;
    public LegoDimensionsType Type;
    public LegoDimensionsFranchise Franchise;

    public String getImageDetailUrl() {
        // The pack id is formatted into a fixed image path, the detail image taking the 512
        // segment and the list image the 192 one.
        return String.format("http://collectables-cdn.example/images/dimensions/packs/h_512/%s.png", id);
    }
    public String getImageListUrl() {
        return String.format("http://collectables-cdn.example/images/dimensions/packs/h_192/%s.png", id);
    }
    public String getLine1() { return name; }
    public String getLine2() {
        // Dereferences Franchise, so the pack must have been linked by postLoad.
        return Franchise.name;
    }
    public String getLine3() {
        // A number such as "12" becomes "#12"; a null or empty number returns null instead of a
        // bare "#".
        if (!App.h.isNullOrEmpty(number))
            return '#' + number;
        return null;
    }
    public String getSearchString() { return String.format("LEGO Dimensions %s", name); }
    /**
     * Matches the filter against name, number, franchise name and type name in that order,
     * returning true at the first hit.
     */
    public boolean isValid(String filter) {
        if (isValid(name, filter))
            return true;
        if (isValid(number, filter))
            return true;
        if (isValid(Franchise.name, filter))
            return true;
        if (isValid(Type.name, filter))
            return true;
        return false;
    }

    ///region "Overridden methods"
    @Override
    public String toString() { return name; }
    ///endregion
}
