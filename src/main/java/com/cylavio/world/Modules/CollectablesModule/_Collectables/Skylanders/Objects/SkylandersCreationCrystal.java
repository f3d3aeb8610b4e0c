/*
 * Holds one Skylanders creation crystal: rows show its name and element, search matches the name
 * or the element name, and element_id drives the list screen's only filter for crystals.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects;

import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;

public class SkylandersCreationCrystal extends Collectable {
    public static final String EXTRA_COUNT   = "EXTRA_COUNT";

    //--- DATA ---
    public String name;
    public int element_id;
    public SkylandersElement Element;

    /*** OVERRIDE METHODS ***/
    @Override
    public String getLine1() {
        return name;
    }

    @Override
    public String getLine2() {
        // Element must be resolved before display; both search and the element sort also read
        // Element.name.
        return Element.name;
    }

    @Override
    public String getLine3() {
        // Returns null, so crystals carry no third line of text.
        return null;
    }

    @Override
    public String getImageListUrl() {
        return String.format("http://storage.example/images/skylanders/creation_crystals/h_192/%s.png", id);
    }

    @Override
    public String getImageDetailUrl() {
        return String.format("http://storage.example/images/skylanders/creation_crystals/h_512/%s.png", id);
    }

    @Override
    public String getSearchString() {
        return String.format("Skylanders creation crystal %s", name);
    }

    @Override
    public boolean isValid(String textLowerCase) {
        if (isValid(name, textLowerCase)) return true;
        if (isValid(Element.name, textLowerCase)) return true;
        return false;
    }

    @Override
    public String toString(){
        return name;
    }
}
