/*
 * Holds one pack type from the data file; packs reference it through type_id, and its name takes
 * part in pack search matching.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.LegoDimensions.Objects;

public class LegoDimensionsType {
    public int id;
    public String name;

    ///region "Overridden methods"
    @Override
    public boolean equals(Object obj) {
        // Two types are equal exactly when their ids match; the name is ignored.
        if (obj == null)
            return false;
        if (!(obj instanceof LegoDimensionsType))
            return false;
        LegoDimensionsType other = (LegoDimensionsType)obj;
        if (this.id != other.id)
            return false;
        return true;
    }
    @Override
    public String toString() { return name; }
    ///endregion
}
