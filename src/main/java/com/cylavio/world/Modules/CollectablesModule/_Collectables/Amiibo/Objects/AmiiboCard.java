/*
 * Models one amiibo card collectable with its serie, number and name. Text search matches on name
 * or number, both image URLs are built from the number, and EXTRA_COUNT is the extra key under
 * which the sport card detail control stores the owned count.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;

public class AmiiboCard extends Collectable {
    //region Variable declarations
    public static final String EXTRA_COUNT = "EXTRA_COUNT";

    public AmiiboSerie Serie;
    public int serie_id;
    public String number;
    public String name;
    //endregion


    //region Public methods
    @Override
    public boolean isValid(String filter) {
        // Either the name or the number passing the base class check is enough for the card to
        // match the filter.
        if (isValid(name, filter)) return true;
        else if (isValid(number, filter)) return true;
        else return false;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public String getImageDetailUrl() {
        // The number is inserted as text, so a null number makes the path segment the string
        // "null".
        return String.format("http://images.example/images/amiibo/cards/h_320/%s.png", number);
    }

    @Override
    public String getImageListUrl() {
        return String.format("http://images.example/images/amiibo/cards/h_192/%s.png", number);
    }

    @Override
    public String getLine1() {
        return name;
    }

    @Override
    public String getLine2() {
        // Requires Serie to be set; a null Serie throws here.
        return Serie.name;
    }

    @Override
    public String getLine3() {
        // An empty or null number returns null instead of a bare "#".
        if (!App.h.isNullOrEmpty(number)) return "#" + number;
        else return null;
    }

    @Override
    public String getSearchString() {
        return String.format("amiibo card %s", name);
    }
    //endregion
}
