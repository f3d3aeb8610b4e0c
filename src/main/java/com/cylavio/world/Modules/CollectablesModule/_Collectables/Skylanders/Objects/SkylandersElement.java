/*
 * Lookup entry for an element, linked from characters, cars, creation crystals and traps; filters
 * match its id, and sorting and search use its name.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects;

public class SkylandersElement {
    //--- DATA ---
    public int id;
    public String name;

    /*** OVERRIDE METHODS ***/
    @Override
    public String toString(){
        return name;
    }
}
