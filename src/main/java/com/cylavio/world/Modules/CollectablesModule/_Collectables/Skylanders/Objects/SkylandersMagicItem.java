/*
 * Holds one Skylanders magic item: rows show its name and description, and search matches the name
 * only. It links to no lookups, and the list screen gives it its own row layout but no filter or
 * sort options.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects;

import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;

public class SkylandersMagicItem extends Collectable {
    //--- DATA ---
    public String name, description;

    /*** OVERRIDE METHODS ***/
    @Override
    public String getLine1() {
        return name;
    }

    @Override
    public String getLine2() {
        return description;
    }

    @Override
    public String getLine3() {
        return null;
    }

    @Override
    public String getImageListUrl() {
        return String.format("http://storage.example/images/skylanders/magic_items/h_192/%s.png", id);
    }

    @Override
    public String getImageDetailUrl() {
        return String.format("http://storage.example/images/skylanders/magic_items/h_512/%s.png", id);
    }

    @Override
    public String getSearchString() {
        return String.format("Skylanders magic item %s", name);
    }

    @Override
    public boolean isValid(String textLowerCase) {
        // The description shown on the second line is not searched; only the name can match.
        if (isValid(name, textLowerCase)) return true;
        return false;
    }

    @Override
    public String toString(){
        return name;
    }
}
