/*
 * Supplies the genre-specific parts to GroupGamesByCoversAdapter: the list_item_group_by_genre
 * layout, the genres for each game, a shared empty genre and the header text. refreshHeader shows
 * a genre's name and the size of gamesByHeader's entry for that genre's id. getItems merges genres
 * across a game's platform entries when there are any, and otherwise copies the game's own genres.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;

import com.cylavio.world.App;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject_Genre;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.GroupGamesByCoversAdapter;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupGamesByGenreCoversAdapter
        extends GroupGamesByCoversAdapter<GameListViewObject_Genre>
        implements StickyGridHeadersBaseAdapter {


    public GroupGamesByGenreCoversAdapter(Context con
            , List<GameListViewObject> gameViewObjects
            , List recycle_bin
            , GameView gameView
    )
    {
        // Forwards everything to the base, adding only the genre header layout.
        super(con
                , gameViewObjects
                , recycle_bin
                , R.layout.list_item_group_by_genre
                , gameView
        );
    }

    @Override
    protected GameListViewObject_Genre getEmptyObject() {
        // Returns the single static GameListViewObject_Genre.empty, so every call yields the same
        // object.
        return GameListViewObject_Genre.empty;
    }

    @Override
    protected List<GameListViewObject_Genre> getItems(GameListViewObject gameListViewObject) {
        // Holds genres despite its name. A fresh list is built on each call, so the game's own
        // list is never returned.
        List<GameListViewObject_Genre> developers = new ArrayList<>();
        if(gameListViewObject.platforms != null)
        {
            for (GameListViewObject platform: gameListViewObject.platforms)
            {
                // Merges each platform entry's genres into the result through
                // addToListNoDoublesUsingObjRef.
                App.h.addToListNoDoublesUsingObjRef(developers, platform.genres);
            }
        }
        else
        {
            // This branch requires genres to be non-null, since addAll throws NullPointerException
            // on a null collection.
            developers.addAll(gameListViewObject.genres);
        }
        return developers;
    }

    @Override
    protected void refreshHeader(final GameListViewObject_Genre item, GroupGamesByCoversAdapter<GameListViewObject_Genre>.HeaderViewHolder row) {
        row.text1.setText(item.name);
        // Boxes the id to look up gamesByHeader and calls size() on the result directly, so the id
        // must have an entry. For example, an entry holding 3 games shows "3 games".
        row.text2.setText(this.gamesByHeader.get(Integer.valueOf(item.id)).size() + " games");
    }

}
