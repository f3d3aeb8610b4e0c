/*
 * Menu entry with final fields: a view type, a title and optional add and import actions. A null
 * action hides the matching icon, because showAddIcon and showImportIcon only test whether the
 * action is present.
 */
package com.cylavio.world.Modules.Common.Objects;

import com.cylavio.world.Modules.Common.Interfaces.Actions.IVoidAction;
import com.cylavio.world.Objects.ViewItem;

public class ExpandedMenuItem {
    public final ViewItem.ViewType viewType;
    public final String title;
    public final IVoidAction onAdd;
    public final IVoidAction onImport;

    public boolean showAddIcon()
    {
        return onAdd != null;
    }

    public boolean showImportIcon()
    {
        return onImport != null;
    }

    /**
     * The shorter constructors pass null for the omitted actions, so those icons stay hidden.
     */
    public ExpandedMenuItem(ViewItem.ViewType viewType, String title) {
        this(viewType, title, null, null);
    }

    public ExpandedMenuItem(ViewItem.ViewType viewType, String title, IVoidAction onAdd) {
        this(viewType, title, onAdd, null);
    }

    public ExpandedMenuItem(ViewItem.ViewType viewType, String title, IVoidAction onAdd, IVoidAction onImport) {
        this.viewType = viewType;
        this.title = title;
        this.onAdd = onAdd;
        this.onImport = onImport;
    }
}
