/*
 * Describes one toy box game as filled by the results parser: raw ids from the JSON, plus Type and
 * Serie references set after loading. It overrides Collectable to supply image addresses built
 * from the id, display lines, search text and filter matching.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.DisneyInfinity.Objects;

import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;

public class DisneyInfinityToyBoxGame extends Collectable {

    //region Public Fields

    public String name;
    public String number;
    public int type_id;
    public int serie_id;

    public DisneyInfinityToyBoxGameType Type;
    public DisneyInfinityToyBoxGameSerie Serie;

    //endregion

    //region Public Methods

    @Override
    public String getImageDetailUrl() {
        // Both image addresses insert the numeric id into a fixed pattern; they differ only in the
        // size segment, 512 for detail and 192 for list.
        return String.format("http://images.example/images/disney_infinity/toy_box_games/h_512/%s.png", id);
    }

    @Override
    public String getImageListUrl() {
        return String.format("http://images.example/images/disney_infinity/toy_box_games/h_192/%s.png", id);
    }

    @Override
    public String getLine1() {
        return name;
    }

    @Override
    public String getLine2() {
        // Lines two and three read names through Serie and Type, so they depend on postLoad having
        // linked those references.
        return Serie.name;
    }

    @Override
    public String getLine3() {
        return Type.name;
    }

    @Override
    public String getSearchString() {
        return String.format("Disney Infinity toy box game %s", name);
    }

    @Override
    public boolean isValid(String filter) {

        // The filter is tried against name and then number, and the first match returns true.
        if (isValid(name, filter))
            return true;

        if (isValid(number, filter))
            return true;

        return false;
    }

    @Override
    public String toString() {
        return name;
    }

    //endregion
}
