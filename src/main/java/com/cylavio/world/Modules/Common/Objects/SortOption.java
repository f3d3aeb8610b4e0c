/*
 * Named sort choice tagged with a subtype id, whose onSort action is stored for the caller to run.
 */
package com.cylavio.world.Modules.Common.Objects;

import com.cylavio.world.Modules.Common.Interfaces.Actions.IVoidAction;

public class SortOption {
    public int subtypeId;
    public String name;
    public IVoidAction onSort;

    public SortOption(int subtypeId, String name, IVoidAction regCmd) {
        this.subtypeId = subtypeId;
        this.name = name;
        this.onSort = regCmd;
    }
}
