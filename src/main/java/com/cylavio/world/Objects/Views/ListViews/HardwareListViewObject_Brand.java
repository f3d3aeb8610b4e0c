/*
 * Holds a hardware brand as id and name, either given directly or parsed from an "id:::name"
 * string. empty is built from Brand.empty in that format, and toString shows the name.
 */
package com.cylavio.world.Objects.Views.ListViews;

import com.cylavio.world.Objects.Data.Brand;

public class HardwareListViewObject_Brand extends HardwareListViewObject_Base {
    public static HardwareListViewObject_Brand empty = new HardwareListViewObject_Brand(String.format("%s:::%s", Brand.empty.id, Brand.empty.name));

    // Exposed variables
    public String name;

    public HardwareListViewObject_Brand(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public HardwareListViewObject_Brand(String data) {
        String[] splitData = data.split(":::");

        // A non-numeric id segment makes Integer.parseInt throw NumberFormatException.
        id = Integer.parseInt(splitData[0]);
        name = splitData.length > 1 ? splitData[1] : "";
    }

    // Methods
    @Override
    public String toString() {
        return name;
    }
}
