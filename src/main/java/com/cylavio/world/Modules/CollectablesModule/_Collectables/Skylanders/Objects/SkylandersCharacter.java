/*
 * Holds one Skylanders character, which may have several types and games, stored both as id lists
 * for the list screen's filters and as resolved objects for display and search. The second row
 * line combines element, extra text and types, and the third shows the first game.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;

import java.util.List;

public class SkylandersCharacter extends Collectable {
    //--- CONSTANTS ---
    public static final String EXTRA_LEVEL   = "EXTRA_LEVEL";

    //--- DATA ---
    public String name, extra;
    public int element_id;
    public List<Integer> type_ids, game_ids;    //can be more than one.
    public SkylandersElement Element;
    public List<SkylandersCharacterType> Types; //can be more than one.
    public List<SkylandersGame> Games;          //can be more than one.

    /*** OVERRIDE METHODS ***/
    @Override
    public String getLine1() {
        return name;
    }

    @Override
    public String getLine2() {
        // Builds the line by appending to the element name; e.g. element Fire with extra Series 2
        // gives "Fire, Series 2", and any types follow after a further comma.
        String value = Element.name;

        //add Extra
        if (!App.h.isNullOrEmpty(extra))
            value += ", " + extra;

        //add Types.
        if (Types != null && Types.size() > 0)
            value += ", " + App.h.join(Types, ", ");

        return value;
    }

    @Override
    public String getLine3() {
        // Returns null when the character has no games; the first game is also the one the
        // fragment's Launch game sort uses.
        String result = null;
        if (Games.size() > 0)
            result = Games.get(0).name;

        return result;
    }

    @Override
    public String getImageListUrl() {
        return String.format("http://storage.example/images/skylanders/characters/h_192/%s.png", id);
    }

    @Override
    public String getImageDetailUrl() {
        return String.format("http://storage.example/images/skylanders/characters/h_512/%s.png", id);
    }

    @Override
    public String getSearchString() {
        return String.format("Skylanders %s", name);
    }

    @Override
    public boolean isValid(String textLowerCase) {
        // Types and Games must be non-null here, although getLine2 does tolerate a null Types.
        if (isValid(name, textLowerCase)) return true;
        if (isValid(extra, textLowerCase)) return true;
        if (isValid(Element.name, textLowerCase)) return true;
        for (SkylandersCharacterType t : Types) {
            if (isValid(t.name, textLowerCase)) return true;
        }
        for (SkylandersGame g : Games) {
            if (isValid(g.name, textLowerCase)) return true;
        }
        return false;
    }

    @Override
    public String toString(){
        return name;
    }
}
