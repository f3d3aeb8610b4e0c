/*
 * Lookup entry for a game that adventures and characters link to; sorting compares its id, and
 * display and search use its name.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects;

public class SkylandersGame {
    //--- DATA ---
    public int id;
    public String name, description, platforms, release_date;

    /*** OVERRIDE METHODS ***/
    @Override
    public String toString(){
        return name;
    }
}
