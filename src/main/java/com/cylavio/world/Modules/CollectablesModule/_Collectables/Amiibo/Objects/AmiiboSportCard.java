/*
 * Sport card collectable: its id builds the list and detail image URLs, its name drives search and
 * display, and postLoad fills Serie from serie_id.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects;

import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;

public class AmiiboSportCard extends Collectable {

    public String name;

    public int serie_id;
    public AmiiboSerie Serie;

    public static final String EXTRA_COUNT = "EXTRA_COUNT";

    @Override
    public String toString()
    {
        return name;
    }

    @Override
    public boolean isValid(String query) {
        // Matching the query against name is left to the base class check.
        if (super.isValid(name, query)) {
            return true;
        }

        return false;
    }

    @Override
    public String getImageListUrl()
    {
        // The id becomes the file name, with list images in the 192 height folder and detail
        // images in the 320 one; for example, id 12 ends in h_192/12.jpg.
        return String.format("http://cdn.example/images/amiibo/sport_cards/h_192/%s.jpg", id);
    }

    @Override
    public String getImageDetailUrl()
    {
        return String.format("http://cdn.example/images/amiibo/sport_cards/h_320/%s.jpg", id);
    }

    @Override
    public String getSearchString() {
        return String.format("amiibo sport cards %s", this.name);
    }

    @Override
    public String getLine1()
    {
        return this.name;
    }

    @Override
    public String getLine2() {
        return Serie.name;
    }

    @Override
    public String getLine3() {
        return null;
    }

}
