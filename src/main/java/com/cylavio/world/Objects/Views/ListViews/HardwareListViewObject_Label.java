/*
 * Parses one label entry of a hardware row from sixteen ":::"-separated fields. They are id, name,
 * background and foreground colours, three hide flags, three marker-enabled flags, then three
 * marker widths and three marker colours, each set covering the grid, list and small list views.
 * toString returns the name for display.
 */
package com.cylavio.world.Objects.Views.ListViews;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Label;

public class HardwareListViewObject_Label extends HardwareListViewObject_Base {
    /**
     * Builds the empty label from Label.empty's id, name and colours. The remaining twelve fields
     * take fixed values, so the string has all sixteen segments the constructor reads.
     */
    public static HardwareListViewObject_Label empty = new HardwareListViewObject_Label(String.format("%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s",
            Label.empty.id, Label.empty.name, Label.empty.background_color, Label.empty.foreground_color, 0, 0, 0
            , 0, 0, 0, 5, 8, 8
            , 5533306, 5533306, 5533306));

    // Exposed variables
    public String name;
    public int background_color;
    public int foreground_color;
    public boolean hide_on_view_grid;
    public boolean hide_on_view_list;
    public boolean hide_on_view_list_small;
    public boolean list_marker_enabled_grid;
    public boolean list_marker_enabled_list;
    public boolean list_marker_enabled_list_small;
    public int list_marker_width_grid;
    public int list_marker_width_list;
    public int list_marker_width_list_small;
    public int list_marker_color_grid;
    public int list_marker_color_list;
    public int list_marker_color_list_small;

    // Constructors
    public HardwareListViewObject_Label(String data) {
        String[] splitData = data.split(":::");

        id = Integer.parseInt(splitData[0]);
        // The name is trimmed of surrounding whitespace, unlike in the brand and platform parsers.
        name = splitData.length > 1 ? splitData[1].trim() : "";
        // Every later field is read by fixed index. Data with fewer than sixteen segments throws
        // ArrayIndexOutOfBoundsException, and a non-numeric value in a numeric field throws
        // NumberFormatException.
        background_color = Integer.parseInt(splitData[2]);
        foreground_color = Integer.parseInt(splitData[3]);
        // Each flag is set from App.h.isEqual comparing its segment with "1", so a "0" segment
        // gives false.
        hide_on_view_grid = App.h.isEqual(splitData[4], "1");
        hide_on_view_list = App.h.isEqual(splitData[5], "1");
        hide_on_view_list_small = App.h.isEqual(splitData[6], "1");
        list_marker_enabled_grid = App.h.isEqual(splitData[7], "1");
        list_marker_enabled_list = App.h.isEqual(splitData[8], "1");
        list_marker_enabled_list_small = App.h.isEqual(splitData[9], "1");
        list_marker_width_grid = Integer.parseInt(splitData[10]);
        list_marker_width_list = Integer.parseInt(splitData[11]);
        list_marker_width_list_small = Integer.parseInt(splitData[12]);
        list_marker_color_grid = Integer.parseInt(splitData[13]);
        list_marker_color_list = Integer.parseInt(splitData[14]);
        list_marker_color_list_small = Integer.parseInt(splitData[15]);
    }

    // Methods
    @Override
    public String toString() {
        return name;
    }
}
