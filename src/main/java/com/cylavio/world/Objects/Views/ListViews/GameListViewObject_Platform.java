/*
 * Parses the single platform item of a game row from "id:::name"; with no name part, as in "5",
 * the name is "" while the id is still 5.
 */
package com.cylavio.world.Objects.Views.ListViews;

import com.cylavio.world.Objects.Data.Platform;

public class GameListViewObject_Platform extends GameListViewObject_Base {
    public GameListViewObject_Platform(String text) {
        String[] parts = text.split(":::");
        this.id = Integer.parseInt(parts[0]);
        this.name = parts.length > 1 ? parts[1] : "";
    }

    public static GameListViewObject_Platform empty = new GameListViewObject_Platform(String.format("%s:::%s", Platform.empty.id, Platform.empty.name));

    public String name;

    public String toString() { return this.name; }
}
