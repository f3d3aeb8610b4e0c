/*
 * Parses one developer item of the form "id:::name", so "12:::X" gives id 12 and name X. A missing
 * name part gives "", and a non-numeric id throws NumberFormatException.
 */
package com.cylavio.world.Objects.Views.ListViews;

import com.cylavio.world.Objects.Data.Developer;

public class GameListViewObject_Developer extends GameListViewObject_Base {
    public GameListViewObject_Developer(String text) {
        String[] parts = text.split(":::");
        this.id = Integer.parseInt(parts[0]);
        this.name = parts.length > 1 ? parts[1] : "";
    }

    public static GameListViewObject_Developer empty = new GameListViewObject_Developer(String.format("%s:::%s", Developer.empty.id, Developer.empty.name));

    public String name;

    public String toString() { return this.name; }
}
