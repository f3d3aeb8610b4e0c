/*
 * Contract for items carrying a selected flag that can be read and set.
 */
package com.cylavio.world.Modules.Common.Interfaces;

public interface ISelectableItem {
    boolean isSelected();
    void setSelected(boolean selected);
}
