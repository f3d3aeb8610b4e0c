/*
 * Selectable entry of a filter option, pairing a display name with the integer id used when
 * matching and saving filters. convertTo builds a fresh list of these items from any list using
 * two converter callbacks, and every new item starts unselected.
 */
package com.cylavio.world.Modules.Common.Objects;

import com.cylavio.world.Modules.Common.Interfaces.Actions.IConvertToIntegerAction;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IConvertToStringAction;
import com.cylavio.world.Modules.Common.Interfaces.ISelectableItem;

import java.util.ArrayList;
import java.util.List;

public class FilterOptionItem implements ISelectableItem {
    public String name;
    public int id;
    public boolean isSelected = false;

    public FilterOptionItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Keeps the source order; an empty source gives an empty list.
     */
    public static <T> List<FilterOptionItem> convertTo(List<T> list, IConvertToIntegerAction<T> onIntegerConversion, IConvertToStringAction<T> onStringConversion) {
        List<FilterOptionItem> newList = new ArrayList<>();

        for (T obj : list) {
            newList.add(new FilterOptionItem(onStringConversion.getString(obj), onIntegerConversion.getInteger(obj)));
        }
        return newList;
    }

    @Override
    public boolean isSelected() {
        return this.isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    @Override
    public String toString() {
        return name;
    }
}
