/*
 * Parses one franchise item of the form "id:::name"; text after a second ":::" is dropped, so
 * "7:::A:::B" keeps only name A.
 */
package com.cylavio.world.Objects.Views.ListViews;

import com.cylavio.world.Objects.Data.Franchise;

public class GameListViewObject_Franchise extends GameListViewObject_Base {
    public GameListViewObject_Franchise(String text) {
        String[] parts = text.split(":::");
        this.id = Integer.parseInt(parts[0]);
        this.name = parts.length > 1 ? parts[1] : "";
    }

    /**
     * Built through the same parser from Franchise.empty's id and name.
     */
    public static GameListViewObject_Franchise empty = new GameListViewObject_Franchise(String.format("%s:::%s", Franchise.empty.id, Franchise.empty.name));

    public String name;

    public String toString() { return this.name; }
}
