/*
 * Holds one character record for the shared collectable list. The id lists feed the fragment's
 * filter predicates, and the resolved Series, Types and PlaySets objects feed the display lines
 * and the sorts. Text search matches on name or number, and the image addresses are built from the
 * inherited id.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.DisneyInfinity.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;

import java.util.List;

public class DisneyInfinityCharacter extends Collectable {
    public String name;

    public String number;

    /**
     * These are the id lists that the fragment's filters test with contains.
     */
    public List<Integer> serieIds;
    public List<Integer> typeIds;
    public List<Integer> playsetIds;

    /**
     * Resolved objects whose toString gives their name. They are joined into display lines and
     * used as sort keys.
     */
    public List<DisneyInfinityCharacterSerie> Series;
    public List<DisneyInfinityCharacterType> Types;
    public List<DisneyInfinityPlayset> PlaySets;

    //region Overrides
    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public String getLine1() {
        return name;
    }

    @Override
    public String getLine2() {
        return App.h.join(this.Series, ", ");
    }

    @Override
    public String getLine3() {
        // An empty play set list gives the fixed text instead of an empty join.
        if (this.PlaySets.size() == 0) {
            return ":No play set";
        }

        return App.h.join(this.PlaySets, ", ");
    }

    @Override
    public String getImageDetailUrl() {
        return String.format("http://collectables-cdn.example/images/disney_infinity/characters/h_512/%s.png", this.id);
    }

    @Override
    public String getImageListUrl() {
        return String.format("http://collectables-cdn.example/images/disney_infinity/characters/h_192/%s.png", this.id);
    }

    @Override
    public boolean isValid(String filter) {
        // Name is checked first, and number only when name does not match.
        if (this.isValid(this.name, filter)) {
            return true;
        }

        if (this.isValid(this.number, filter)) {
            return true;
        }

        return false;
    }

    @Override
    public String getSearchString() {
        return String.format("Disney Infinity character %s", this.name);
    }
    //endregion
}
