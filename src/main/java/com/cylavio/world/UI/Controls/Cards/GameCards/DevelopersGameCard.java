/*
 * Lets the user pick a game's developers from every Developer in the database, or create new ones
 * by name, through the shared select-card base. The selection lives in item.developers, which is
 * both the collection the base edits and the source of the displayed value.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.DataObjectCollection;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.SelectGameCard;
import com.cylavio.world._common.Objects.TrackableCollection;

public class DevelopersGameCard extends SelectGameCard<Developer> {
    public DevelopersGameCard(Activity activity, Game item) {
        super(activity, item);
    }

    //region Override

    @Override
    protected void initialize() {
        super.initialize();

        // Only a stored game, with an id above zero, has developer links to load; a new game keeps
        // whatever item.developers already holds, which may be null.
        if (item.id > 0) {
            item.developers = App.db.getDevelopersByGameId(item.id);
        }
    }

    @Override
    public String getActionText() {
        return "DEVELOPERS";
    }

    @Override
    protected String getHeaderText() {
        return "DEVELOPERS";
    }

    @Override
    protected String getHintText() {
        return "Select developer(s)";
    }

    @Override
    protected DataObjectCollection<Developer> getFullCollection() {
        return DataObjectCollection.get(App.db.getAll(Developer.class));
    }

    @Override
    protected TrackableCollection<Developer> getSelectedCollection() {
        return item.developers;
    }

    @Override
    protected String getValueText() {
        // Returns null rather than an empty string when the collection is null or holds no
        // developer.
        return item.developers != null && item.developers.size() > 0 ? item.developers.asString() : null;
    }

    @Override
    protected Developer create(String name) {
        // Builds a new Developer from nothing but the typed name.
        return new Developer(name);
    }

    //endregion
}
