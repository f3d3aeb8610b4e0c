package com.cylavio.world.Modules.CollectablesModule.Objects;

/**
 * Entry of the subtype spinner; toString gives the text the spinner shows.
 */
public class SubtypeItem {
    public int id;
    public String text;
    public boolean isInitialItem;

    public SubtypeItem(int id, String text) {
        this(id, text, false);
    }

    public SubtypeItem(int id, String text, boolean isInitialItem) {
        this.id = id;
        this.text = text;
        this.isInitialItem = isInitialItem;
    }

    @Override
    public String toString() {
        return text;
    }
}
