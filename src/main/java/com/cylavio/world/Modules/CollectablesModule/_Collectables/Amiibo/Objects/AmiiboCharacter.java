/*
 * Models one amiibo figure with its serie, wave and the games that read or write it.
 * isCompatibleWithGame backs the list screen's Games filter, and the getLine methods feed the list
 * rows, reading the linked Serie and Wave objects, so both must be set before rows are shown.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects;

import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;

import java.util.ArrayList;
import java.util.List;

public class AmiiboCharacter extends Collectable {
    //region Variable declarations
    public String number;
    public String name;
    public int web_id;
    public int serie_id;
    public int wave_id;

    public AmiiboSerie Serie;
    public AmiiboWave Wave;

    public List<AmiiboGame> ReadGames = new ArrayList<>();
    public List<AmiiboGame> WriteGames = new ArrayList<>();
    //endregion


    //region Public methods
    public boolean isCompatibleWithGame(int gameId) {
        // Read games are checked first, then write games; a match in either list counts as
        // compatible.
        for (AmiiboGame game : this.ReadGames) {
            if (game.id == gameId) return true;
        }

        for (AmiiboGame game : this.WriteGames) {
            if (game.id == gameId) return true;
        }

        return false;
    }

    @Override
    public boolean isValid(String filter) {
        if (isValid(name, filter)) return true;
        if (isValid(number, filter)) return true;
        return false;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public String getImageDetailUrl() {
        // Image URLs use the inherited id, not number or web_id.
        return String.format("http://images.example/images/amiibo/characters/h_480/%s.png", this.id);
    }

    @Override
    public String getImageListUrl() {
        return String.format("http://images.example/images/amiibo/characters/h_192/%s.png", this.id);
    }

    @Override
    public String getLine1() {
        return name;
    }

    @Override
    public String getLine2() {
        return Serie.name;
    }

    @Override
    public String getLine3() {
        // The count is the sum of both list sizes, so a game present in both lists counts twice,
        // for example 2 read plus 1 write gives "3 compatible games".
        return String.format("%s compatible games", ReadGames.size() + WriteGames.size());
    }

    @Override
    public String getLine4() {
        // Requires Wave to be set; a null release_text prints as "null".
        return String.format("%s", Wave.release_text);
    }

    @Override
    public String getSearchString() {
        return String.format("amiibo %s", this.name);
    }
    //endregion
}
