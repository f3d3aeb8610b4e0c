/*
 * Wraps a publisher entry parsed from an "id:::name" string. A shared empty instance is built from
 * Publisher.empty in the same format, and toString shows the name.
 */
package com.cylavio.world.Objects.Views.ListViews;

import com.cylavio.world.Objects.Data.Publisher;

public class GameListViewObject_Publisher extends GameListViewObject_Base {
    public static GameListViewObject_Publisher empty = new GameListViewObject_Publisher(String.format("%s:::%s", Publisher.empty.id, Publisher.empty.name));

    // Exposed variables
    public String name;

    public GameListViewObject_Publisher(String data) {
        String[] splitData = data.split(":::");

        id = Integer.parseInt(splitData[0]);
        // A missing name segment gives "", as in "7:::", because split drops the trailing empty
        // part.
        name = splitData.length > 1 ? splitData[1] : "";
    }

    // Methods
    @Override
    public String toString() {
        return name;
    }
}
