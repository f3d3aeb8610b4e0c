/*
 * Label row for detail views, built either from a ":::"-separated name and two integer colors or
 * directly from a Label.
 */
package com.cylavio.world.Objects.Views.DetailViews;

import com.cylavio.world.Objects.Data.Label;

public class GameDetailViewObject_Label {

    /**
     * Built by formatting Label.empty into the same text form that the string constructor parses.
     */
    public static GameDetailViewObject_Label empty = new GameDetailViewObject_Label(String.format("%s:::%s:::%s", Label.empty.name, Label.empty.background_color, Label.empty.foreground_color));

    public String name;
    public int background_color;
    public int foreground_color;

    public GameDetailViewObject_Label(String json) {
        // Fewer than three parts throws an index error, and colors that are not integers throw
        // NumberFormatException. A name that itself contains ":::" splits into the wrong fields.
        String[] data = json.split(":::");
        name = data[0];
        background_color = Integer.parseInt(data[1]);
        foreground_color = Integer.parseInt(data[2]);
    }

    public GameDetailViewObject_Label(Label label) {
        name = label.name;
        background_color = label.background_color;
        foreground_color = label.foreground_color;
    }

    @Override
    public String toString() {
        return name;
    }
}
