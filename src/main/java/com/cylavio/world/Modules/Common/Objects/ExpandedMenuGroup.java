/*
 * Plain holder for a menu group's title, given at construction.
 */
package com.cylavio.world.Modules.Common.Objects;

public class ExpandedMenuGroup {
    public String groupTitle;

    public ExpandedMenuGroup(String groupTitle) {
        this.groupTitle = groupTitle;
    }
}
