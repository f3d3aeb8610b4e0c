/*
 * Lookup entry for a character type, with an id matched by the Types filter and a name used in
 * search and returned by toString.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects;

public class SkylandersCharacterType {
    //--- DATA ---
    public int id;
    public String name;

    /*** OVERRIDE METHODS ***/
    @Override
    public String toString(){
        return name;
    }
}
