/*
 * Holds one Skylanders adventure pack: the list shows its name and game, search matches its name
 * or game name, and its image paths are built from the base id.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects;

import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;

public class SkylandersAdventure extends Collectable {
    //--- DATA ---
    public String name, description;
    /**
     * game_id is what the Games filter compares, while Game is the resolved object read for
     * display, search and sorting, so both must refer to the same game.
     */
    public int game_id;
    public SkylandersGame Game;

    /*** OVERRIDE METHODS ***/
    @Override
    public String getLine1() {
        return name;
    }

    @Override
    public String getLine2() {
        // Game must be set before the item is shown, otherwise this line throws.
        return Game.name;
    }

    @Override
    public String getLine3() {
        return null;
    }

    @Override
    public String getImageListUrl() {
        // List and detail image paths differ only in one folder segment, and both end in the item
        // id.
        return String.format("http://storage.example/images/skylanders/adventure_packs/h_192/%s.png", id);
    }

    @Override
    public String getImageDetailUrl() {
        return String.format("http://storage.example/images/skylanders/adventure_packs/h_512/%s.png", id);
    }

    @Override
    public String getSearchString() {
        return String.format("Skylanders adventure %s", name);
    }

    @Override
    public boolean isValid(String textLowerCase) {
        if (isValid(name, textLowerCase)) return true;
        if (isValid(Game.name, textLowerCase)) return true;
        return false;
    }

    @Override
    public String toString(){
        return name;
    }
}
