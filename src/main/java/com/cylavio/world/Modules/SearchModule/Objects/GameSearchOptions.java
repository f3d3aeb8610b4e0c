/*
 * Holds the optional details chosen for a game added from search: edition, platforms, labels,
 * release and purchase dates, price and a digital flag. Every field starts at null, empty, zero or
 * false.
 */
package com.cylavio.world.Modules.SearchModule.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResult;
import com.cylavio.world.Objects.Data.Label;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GameSearchOptions {

    public String game_edition = null;
    public List<PlatformResult> platforms = new ArrayList<>();
    public List<Label> labels = new ArrayList<>();
    public Date release_date = null;
    public Date purchase_date = null;
    public float purchase_price = 0;
    public boolean is_digital = false;

    public GameSearchOptions() {

    }

    /**
     * Returns true at the first checked field that differs from its default. A price of 0, a null
     * list and an empty list each count as unset.
     */
    public boolean hasOptions() {

        if (this.is_digital) {
            return true;
        }

        if (!App.h.isNullOrEmpty(this.game_edition)) {
            return true;
        }

        if (this.purchase_price != 0) {
            return true;
        }

        if (this.release_date != null) {
            return true;
        }

        if (this.platforms != null && this.platforms.size() > 0) {
            return true;
        }

        if (this.labels != null && this.labels.size() > 0) {
            return true;
        }

        return false;

    }

}
