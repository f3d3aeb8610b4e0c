/*
 * Supplies the integer id field that the hardware brand, platform and label entries set while
 * parsing.
 */
package com.cylavio.world.Objects.Views.ListViews;

public abstract class HardwareListViewObject_Base {
    // Exposed variables
    public int id;
}
