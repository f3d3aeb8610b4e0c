/*
 * Holds a hardware platform as id and name, given directly or parsed from an "id:::name" string.
 * empty comes from Platform.empty, and toString returns the name, which
 * HardwareListViewObject.getPlatformString passes to App.h.join.
 */
package com.cylavio.world.Objects.Views.ListViews;

import com.cylavio.world.Objects.Data.Platform;

public class HardwareListViewObject_Platform extends HardwareListViewObject_Base {
    public static HardwareListViewObject_Platform empty = new HardwareListViewObject_Platform(String.format("%s:::%s", Platform.empty.id, Platform.empty.name));

    // Exposed variables
    public String name;

    public HardwareListViewObject_Platform(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public HardwareListViewObject_Platform(String data) {
        String[] splitData = data.split(":::");

        id = Integer.parseInt(splitData[0]);
        // A missing name segment yields "" rather than null.
        name = splitData.length > 1 ? splitData[1] : "";
    }

    // Methods
    @Override
    public String toString() {
        return name;
    }
}
