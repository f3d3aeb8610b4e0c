/*
 * Parses one label item with twenty ":::"-separated fields: id, trimmed name, background and
 * foreground color, then four groups of four per-view values, each ordered grid, list, list small,
 * list big. The groups are hide flags, list marker enabled flags, marker widths and marker colors.
 */
package com.cylavio.world.Objects.Views.ListViews;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Label;

public class GameListViewObject_Label extends GameListViewObject_Base {
    public GameListViewObject_Label(String text) {
        String[] parts = text.split(":::");
        this.id = Integer.parseInt(parts[0]);
        // Only label names are trimmed. Every later field is read by index, so fewer than twenty
        // parts throws ArrayIndexOutOfBoundsException, and a name holding ":::" shifts every later
        // field.
        this.name = parts.length > 1 ? parts[1].trim() : "";
        this.background_color = Integer.parseInt(parts[2]);
        this.foreground_color = Integer.parseInt(parts[3]);

        // Each flag comes from comparing its part with "1"; empty is built with "0" for all eight
        // flags.
        this.hide_on_view_grid = App.h.isEqual(parts[4], "1");
        this.hide_on_view_list = App.h.isEqual(parts[5], "1");
        this.hide_on_view_list_small = App.h.isEqual(parts[6], "1");
        this.hide_on_view_list_big = App.h.isEqual(parts[7], "1");

        this.list_marker_enabled_grid = App.h.isEqual(parts[8], "1");
        this.list_marker_enabled_list = App.h.isEqual(parts[9], "1");
        this.list_marker_enabled_list_small = App.h.isEqual(parts[10], "1");
        this.list_marker_enabled_list_big = App.h.isEqual(parts[11], "1");

        this.list_marker_width_grid = Integer.parseInt(parts[12]);
        this.list_marker_width_list = Integer.parseInt(parts[13]);
        this.list_marker_width_list_small = Integer.parseInt(parts[14]);
        this.list_marker_width_list_big = Integer.parseInt(parts[15]);

        this.list_marker_color_grid = Integer.parseInt(parts[16]);
        this.list_marker_color_list = Integer.parseInt(parts[17]);
        this.list_marker_color_list_small = Integer.parseInt(parts[18]);
        this.list_marker_color_list_big = Integer.parseInt(parts[19]);
    }

    /**
     * Built through the same parser from Label.empty's id, name and colors, with every hide and
     * marker flag off and fixed default marker widths and colors for each view.
     */
    public static GameListViewObject_Label empty = new GameListViewObject_Label(String.format("%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s:::%s", Label.empty.id, Label.empty.name, Label.empty.background_color, Label.empty.foreground_color, "0", "0", "0", "0", "0", "0", "0", "0", "5", "8", "8", "8", "5533306", "5533306", "5533306", "5533306"));

    public String name;
    public int background_color;
    public int foreground_color;

    public boolean hide_on_view_grid;
    public boolean hide_on_view_list;
    public boolean hide_on_view_list_small;
    public boolean hide_on_view_list_big;

    public boolean list_marker_enabled_grid;
    public boolean list_marker_enabled_list;
    public boolean list_marker_enabled_list_small;
    public boolean list_marker_enabled_list_big;

    public int list_marker_width_grid;
    public int list_marker_width_list;
    public int list_marker_width_list_small;
    public int list_marker_width_list_big;

    public int list_marker_color_grid;
    public int list_marker_color_list;
    public int list_marker_color_list_small;
    public int list_marker_color_list_big;

    public String toString() { return this.name; }
}
