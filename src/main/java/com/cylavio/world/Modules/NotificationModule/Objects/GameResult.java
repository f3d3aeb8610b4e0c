/*
 * Holds a game's name, id, release dates and platform names. Two instances are equal when their
 * igdb_id matches, and the text form is the name followed by the sorted, joined platform list.
 */
package com.cylavio.world.Modules.NotificationModule.Objects;

import com.cylavio.world.App;

import java.util.ArrayList;
import java.util.List;

public class GameResult {

    public String name;
    public int igdb_id;
    public List<Long> releaseDates = new ArrayList<>();
    public List<String> platforms = new ArrayList<>();

    @Override
    public boolean equals(Object _obj){

        if (_obj == null) {
            return false;
        }

        if (!(_obj instanceof GameResult)) {
            return false;
        }

        GameResult objectNew =(GameResult)_obj;

        if (igdb_id == objectNew.igdb_id) {
            return true;
        }

        return false;
    }

    public String toString(){

        return String.format("%s (%s)", this.name, this.getPlatformText());
    }

    /**
     * Sorts the platforms list in place, so every toString call also reorders this object's list.
     */
    public String getPlatformText() {

        App.h.sortDefault(platforms);
        return App.h.join(platforms);
    }
}
