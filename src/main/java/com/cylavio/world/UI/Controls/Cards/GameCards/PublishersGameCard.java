/*
 * Lets the user pick a game's publishers from every stored publisher, or create new ones by name,
 * using the shared selection card. The selected set is the game's own publishers collection, which
 * initialize reloads from the database for games that have an id.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.DataObjectCollection;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.SelectGameCard;
import com.cylavio.world._common.Objects.TrackableCollection;

public class PublishersGameCard extends SelectGameCard<Publisher> {
    public PublishersGameCard(Activity activity, Game item) {
        super(activity, item);
    }

    @Override
    protected DataObjectCollection<Publisher> getFullCollection() {
        return DataObjectCollection.get(App.db.getAll(Publisher.class));
    }

    @Override
    protected TrackableCollection<Publisher> getSelectedCollection() {
        return item.publishers;
    }

    /**
     * Returns null rather than an empty string when nothing is selected.
     */
    @Override
    protected String getValueText() {
        if (item.publishers != null && item.publishers.size() > 0)
            return item.publishers.asString();
        else
            return null;
    }

    @Override
    protected void initialize() {
        super.initialize();

        // Only a saved game (id above 0) has publisher links to load; a new game keeps whatever
        // collection it already holds.
        if (item.id > 0)
            item.publishers = App.db.getPublishersByGameId(item.id);
    }

    @Override
    protected Publisher create(String name) {
        return new Publisher(name);
    }

    @Override
    public String getActionText() {
        return "PUBLISHERS";
    }

    @Override
    protected String getHeaderText() {
        return "PUBLISHERS";
    }

    @Override
    protected String getHintText() {
        return "Select publisher(s)";
    }
}
