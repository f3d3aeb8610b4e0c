/*
 * Lookup entry for a car type: its id is matched by the Types filter, and its name is read for
 * display, sorting and search and returned by toString.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects;

public class SkylandersCarType {
    //--- DATA ---
    public int id;
    public String name;

    /*** OVERRIDE METHODS ***/
    @Override
    public String toString(){
        return name;
    }
}
