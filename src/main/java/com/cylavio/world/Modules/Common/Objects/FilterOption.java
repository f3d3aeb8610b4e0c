/*
 * One filter category: a named list of selectable items plus a predicate that tests an object
 * against an item id. An object passes when nothing is selected, or when onIsValid accepts it for
 * any selected item's id, so selections within one option combine as OR. getAsString serialises
 * the selected ids so that FilterOptions can store and reload them.
 */
package com.cylavio.world.Modules.Common.Objects;

import com.cylavio.world.Modules.Common.Interfaces.Actions.IIsValidForFilterAction;

import java.util.List;

public class FilterOption {
    public int subtypeId;
    public String name;
    public List<FilterOptionItem> filterItems;

    public IIsValidForFilterAction onIsValid;

    public FilterOption(int subtypeId, String name, List<FilterOptionItem> filterItems, IIsValidForFilterAction onIsValid) {
        this.subtypeId = subtypeId;
        this.name = name;
        this.filterItems = filterItems;
        this.onIsValid = onIsValid;
    }

    private boolean hasSelectedItems() {
        for (FilterOptionItem item : filterItems) {
            if (item.isSelected)
                return true;
        }
        return false;
    }

    public void clearFilters() {
        for (FilterOptionItem item : filterItems) {
            item.setSelected(false);
        }
    }

    /**
     * Builds name=ids from the selected items in list order, so with items 3 and 7 selected in
     * option "type" it returns "type=3,7;"; returns an empty string when nothing is selected.
     */
    public String getAsString() {
        StringBuilder sb = new StringBuilder();

        boolean isFirst = true;

        for (FilterOptionItem item : filterItems) {
            if (item.isSelected) {
                if (isFirst)
                    isFirst = false;
                else
                    sb.append(",");

                sb.append(String.valueOf(item.id));
            }
        }

        if (sb.length() > 0)
            return name + "=" + sb.toString() + ";";

        return "";
    }

    public boolean hasFilterSelected() {
        for (FilterOptionItem item : filterItems) {
            if (item.isSelected)
                return true;
        }

        return false;
    }

    /**
     * With no selection every object passes without onIsValid being called.
     */
    public boolean isValid(Object obj) {
        if (!hasSelectedItems()) {
            return true;
        }

        for (FilterOptionItem item : filterItems) {
            if (item.isSelected && onIsValid.isValid(item.id, obj)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return name;
    }
}
