/*
 * Groups games under sticky genre headers in a list layout by filling in the genre-specific hooks
 * of GroupGamesByListAdapter2. getItems picks the genres a game is shown under, and refreshHeader
 * writes a genre's name and game count. getEmptyObject supplies the shared placeholder genre. The
 * count is read from the inherited gamesByHeader, keyed by genre id.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;

import com.cylavio.world.App;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject_Genre;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.GroupGamesByListAdapter2;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupGamesByGenreListAdapter extends GroupGamesByListAdapter2<GameListViewObject_Genre> implements StickyGridHeadersBaseAdapter {
    @Override
    protected GameListViewObject_Genre getEmptyObject() {
        return GameListViewObject_Genre.empty;
    }

    @Override
    protected void refreshHeader(GameListViewObject_Genre genre, HeaderViewHolder holder) {
        // A null genre blanks both header texts instead of being dereferenced.
        holder.text1.setText(genre != null ? genre.name : null);
        // Assumes gamesByHeader holds an entry for genre.id; a genre with three grouped games
        // reads "3 games".
        holder.text2.setText(genre != null ? gamesByHeader.get(genre.id).size() + " games" : null);
    }

    @Override
    protected List<GameListViewObject_Genre> getItems(GameListViewObject object) {
        List<GameListViewObject_Genre> items = new ArrayList<>();
        // The else pairs with this if, not with the loop. An entry with non-null platforms gathers
        // genres from each platform through App.h.addToListNoDoublesUsingObjRef, so an empty
        // platforms list yields no genres. Only a null platforms list falls back to the entry's
        // own genres, which must then be non-null for addAll.
        if (object.platforms != null)
            for (GameListViewObject platform : object.platforms)
                App.h.addToListNoDoublesUsingObjRef(items, platform.genres);
        else
            items.addAll(object.genres);
        return items;
    }

    public GroupGamesByGenreListAdapter(Context context, List<GameListViewObject> gamesUnfiltered, List<GameListViewObject> gamesFiltered, GameView gameView, GameListAdapter.OnAction onAction) {
        super(context, gamesUnfiltered, gamesFiltered, R.layout.list_item_group_by_genre, gameView, onAction);
    }
}
