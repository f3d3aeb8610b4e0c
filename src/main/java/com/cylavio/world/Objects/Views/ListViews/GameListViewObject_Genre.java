/*
 * Parses one genre item, taking the id from the text before the first ":::" and the name from the
 * next part, or "" when there is none.
 */
package com.cylavio.world.Objects.Views.ListViews;

import com.cylavio.world.Objects.Data.Genre;

public class GameListViewObject_Genre extends GameListViewObject_Base {
    public GameListViewObject_Genre(String text) {
        String[] parts = text.split(":::");
        this.id = Integer.parseInt(parts[0]);
        this.name = parts.length > 1 ? parts[1] : "";
    }

    public static GameListViewObject_Genre empty = new GameListViewObject_Genre(String.format("%s:::%s", Genre.empty.id, Genre.empty.name));

    public String name;

    public String toString() { return this.name; }
}
