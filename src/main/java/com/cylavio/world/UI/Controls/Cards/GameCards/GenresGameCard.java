/*
 * Lets the user pick a game's genres from every Genre in the database, or create new ones by name,
 * through the shared select-card base. The selection lives in item.genres, which is both the
 * collection the base edits and the source of the displayed value.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.DataObjectCollection;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.SelectGameCard;
import com.cylavio.world._common.Objects.TrackableCollection;

public class GenresGameCard extends SelectGameCard<Genre> {
    public GenresGameCard(Activity activity, Game item) {
        super(activity, item);
    }

    //region Override

    @Override
    protected void initialize() {
        super.initialize();

        // Only a stored game, with an id above zero, has genre links to load; a new game keeps
        // whatever item.genres already holds, which may be null.
        if (item.id > 0) {
            item.genres = App.db.getGenresByGameId(item.id);
        }
    }

    @Override
    public String getActionText() {
        return "GENRES";
    }

    @Override
    protected String getHeaderText() {
        return "GENRES";
    }

    @Override
    protected String getHintText() {
        return "Select genre(s)";
    }

    @Override
    protected DataObjectCollection<Genre> getFullCollection() {
        return DataObjectCollection.get(App.db.getAll(Genre.class));
    }

    @Override
    protected TrackableCollection<Genre> getSelectedCollection() {
        return item.genres;
    }

    @Override
    protected String getValueText() {
        // Returns null rather than an empty string when the collection is null or holds no genre.
        return item.genres != null && item.genres.size() > 0 ? item.genres.asString() : null;
    }

    @Override
    protected Genre create(String name) {
        // Builds a new Genre from nothing but the typed name.
        return new Genre(name);
    }

    //endregion
}
