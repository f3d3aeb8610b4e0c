/*
 * Holds one franchise parsed from the data file; packs are linked to it through their
 * franchise_id, and its name is what lists show and sort on.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.LegoDimensions.Objects;

public class LegoDimensionsFranchise {
    public int id;
    public String name;

    ///region "Overridden methods"
    @Override
    public boolean equals(Object obj) {
        // Two franchises are equal exactly when their ids match; the name is not compared.
        if (obj == null)
            return false;
        if (!(obj instanceof LegoDimensionsFranchise))
            return false;
        LegoDimensionsFranchise other = (LegoDimensionsFranchise)obj;
        if (this.id != other.id)
            return false;
        return true;
    }
    @Override
    public String toString() { return name; }
    ///endregion
}
