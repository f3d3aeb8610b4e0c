/*
 * A trap collectable whose list and detail rows show its name and its element's name. The element
 * comes from the Element reference that SkylandersResults.postLoad sets from element_id. Image
 * paths are built from the numeric id, and text search matches against either name.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects;

import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;

public class SkylandersTrap extends Collectable {

    // region Variables - Public
    public int element_id;
    public String name;

    public SkylandersElement Element;
    // endregion

    // region Functions - Override
    @Override
    public String getImageDetailUrl() {
        // The detail and list images differ only in their size folder, so id 5 resolves to
        // h_512/5.png for detail and h_192/5.png for the list.
        return String.format("http://assets.example/images/skylanders/traps/h_512/%s.png", id);
    }

    @Override
    public String getImageListUrl() {
        return String.format("http://assets.example/images/skylanders/traps/h_192/%s.png", id);
    }

    @Override
    public String getLine1() {
        return name;
    }

    @Override
    public String getLine2() {
        return Element.name;
    }

    @Override
    public String getLine3() { return null; }

    @Override
    public String getSearchString() {
        return String.format("Skylanders trap %s", name);
    }

    @Override
    public boolean isValid(String text) {
        boolean isValid = false;

        // A match on the trap's own name is checked first, and the element name is tried only when
        // that fails; either match makes the trap valid.
        if (isValid(name, text)) { isValid = true; }
        else if (isValid(Element.name, text)) { isValid = true; }

        return isValid;
    }

    @Override
    public String toString() {
        return name;
    }
    // endregion
}
