/*
 * Plain key and display-text holder whose public fields can be changed after construction.
 */
package com.cylavio.world.UI.Objects;

/**
 * Group choice of a list: key identifies the group, text is shown (toString).
 */
public class GroupItem {
    public String key;
    public String text;

    public GroupItem(String key, String text) {
        this.key = key;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
