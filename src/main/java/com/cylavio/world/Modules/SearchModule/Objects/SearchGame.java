/*
 * Describes one game in search results, with its two identifiers, barcode, name, small image URL,
 * platform lists and the GameSearchOptions chosen for it.
 */
package com.cylavio.world.Modules.SearchModule.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SearchGame {

    public int igdb_id;
    public String clevergamer_id;
    public String barcode;
    public String name;
    public String image_url_small;

    public GameSearchOptions options = new GameSearchOptions();
    public List<SearchPlatform> platforms = new ArrayList<>();

    public List<SearchPlatform> platforms_selected = new ArrayList<>();

    public SearchGame() {

    }

    /**
     * Two games are equal if either the igdb_id or the clevergamer_id is set and matches.
     */
    @Override
    public boolean equals(Object o) {

        if (o == this) {
            return true;
        }

        if (o == null) {
            return false;
        }

        if (o instanceof SearchGame) {

            SearchGame g = (SearchGame)o;
            // An igdb_id of 0 and a null clevergamer_id count as unset, so two games with neither
            // set are equal only when they are the same instance.
            if ((igdb_id != 0 && igdb_id == g.igdb_id) || (clevergamer_id != null && Objects.equals(clevergamer_id, g.clevergamer_id))) {
                return true;
            }
        }

        return false;

    }

}
