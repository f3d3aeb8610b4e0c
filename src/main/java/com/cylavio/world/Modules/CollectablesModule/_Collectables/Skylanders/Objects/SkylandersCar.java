/*
 * Holds one Skylanders car, with each link kept twice: as raw ids for the list screen's filters
 * and as resolved objects for display, search and sorting. Its rows show name, type and element.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects;

import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;

import java.util.List;

public class SkylandersCar extends Collectable {
    //--- DATA ---
    public String name;
    public int type_id, element_id;
    public SkylandersCarType Type;
    public SkylandersElement Element;
    /**
     * A car may have several signature drivers; signature_driver_ids feeds the filter and
     * SignatureDrivers feeds the text search.
     */
    public List<Integer> signature_driver_ids;
    public List<SkylandersCharacter> SignatureDrivers;

    /*** OVERRIDE METHODS ***/
    @Override
    public String getLine1() {
        return name;
    }

    @Override
    public String getLine2() {
        return Type.name;
    }

    @Override
    public String getLine3() {
        return Element.name;
    }

    @Override
    public String getImageListUrl() {
        return String.format("http://storage.example/images/skylanders/cars/h_192/%s.png", id);
    }

    @Override
    public String getImageDetailUrl() {
        return String.format("http://storage.example/images/skylanders/cars/h_512/%s.png", id);
    }

    @Override
    public String getSearchString() {
        return String.format("Skylanders car %s", name);
    }

    @Override
    public boolean isValid(String textLowerCase) {
        // Returns true at the first match among name, type, element and each signature driver
        // name; SignatureDrivers must be non-null, even if empty, for the loop.
        if (isValid(name, textLowerCase)) return true;
        if (isValid(Type.name, textLowerCase)) return true;
        if (isValid(Element.name, textLowerCase)) return true;
        for (SkylandersCharacter SignatureDriver : SignatureDrivers) {
            if (isValid(SignatureDriver.name, textLowerCase)) return true;
        }
        return false;
    }

    @Override
    public String toString(){
        return name;
    }
}
