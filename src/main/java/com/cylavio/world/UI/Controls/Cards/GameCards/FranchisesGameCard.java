/*
 * Lets the user pick a game's franchises from every Franchise in the database, or create new ones
 * by name, through the shared select-card base. The selection lives in item.franchises, which is
 * both the collection the base edits and the source of the displayed value.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.DataObjectCollection;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.SelectGameCard;
import com.cylavio.world._common.Objects.TrackableCollection;

public class FranchisesGameCard extends SelectGameCard<Franchise> {
    public FranchisesGameCard(Activity activity, Game item) {
        super(activity, item);
    }

    //region Override

    @Override
    protected void initialize() {
        super.initialize();

        // Only a stored game, with an id above zero, has franchise links to load; a new game keeps
        // whatever item.franchises already holds, which may be null.
        if (item.id > 0) {
            item.franchises = App.db.getFranchisesByGameId(item.id);
        }
    }

    @Override
    public String getActionText() {
        return "FRANCHISES";
    }

    @Override
    protected String getHeaderText() {
        return "FRANCHISES";
    }

    @Override
    protected String getHintText() {
        return "Select franchise(s)";
    }

    @Override
    protected DataObjectCollection<Franchise> getFullCollection() {
        return DataObjectCollection.get(App.db.getAll(Franchise.class));
    }

    @Override
    protected TrackableCollection<Franchise> getSelectedCollection() {
        return item.franchises;
    }

    @Override
    protected String getValueText() {
        // Returns null rather than an empty string when the collection is null or holds no
        // franchise.
        return item.franchises != null && item.franchises.size() > 0 ? item.franchises.asString() : null;
    }

    @Override
    protected Franchise create(String name) {
        // Builds a new Franchise from nothing but the typed name.
        return new Franchise(name);
    }

    //endregion
}
