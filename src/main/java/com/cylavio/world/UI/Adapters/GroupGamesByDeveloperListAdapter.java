/*
 * Supplies the developer-specific parts to GroupGamesByListAdapter2: the
 * list_item_group_by_developer layout, the developers for each game, a shared empty developer and
 * the header text. The game list's OnAction is passed through to the base. refreshHeader shows a
 * developer's name and the size of gamesByHeader's entry for that developer's id, and it clears
 * both texts for a null header. getItems merges developers across platform entries when there are
 * any, and otherwise copies the game's own developers.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;

import com.cylavio.world.App;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject_Developer;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.GroupGamesByListAdapter2;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupGamesByDeveloperListAdapter
        extends GroupGamesByListAdapter2<GameListViewObject_Developer>
        implements StickyGridHeadersBaseAdapter {


    public GroupGamesByDeveloperListAdapter(Context con
            , List<GameListViewObject> gameViewObjects
            , List<GameListViewObject> recycle_bin
            , GameView gameView
            , GameListAdapter.OnAction onAction
    )
    {
        // Forwards everything to the list base, including onAction, and adds only the developer
        // header layout.
        super(con
                , gameViewObjects
                , recycle_bin
                , R.layout.list_item_group_by_developer
                , gameView
                , onAction
        );
    }

    @Override
    protected GameListViewObject_Developer getEmptyObject() {
        // Returns the single static GameListViewObject_Developer.empty, so every call yields the
        // same object.
        return GameListViewObject_Developer.empty;
    }

    @Override
    protected List<GameListViewObject_Developer> getItems(GameListViewObject gameListViewObject) {
        // A fresh list is built on each call, so callers never receive the game's own developers
        // list.
        List<GameListViewObject_Developer> developers = new ArrayList<>();
        if(gameListViewObject.platforms != null)
        {
            for (GameListViewObject platform: gameListViewObject.platforms)
            {
                // Merges each platform entry's developers into the shared result through
                // addToListNoDoublesUsingObjRef.
                App.h.addToListNoDoublesUsingObjRef(developers, platform.developers);
            }
        }
        else
        {
            // This branch requires developers to be non-null, since addAll throws
            // NullPointerException on a null collection.
            developers.addAll(gameListViewObject.developers);
        }
        return developers;
    }

    @Override
    protected void refreshHeader(final GameListViewObject_Developer item, GroupGamesByListAdapter2<GameListViewObject_Developer>.HeaderViewHolder row) {
        // A null item sets both texts to null instead of dereferencing it.
        row.text1.setText(item != null ? item.name : null);
        // For a non-null item, the id must have a gamesByHeader entry because size() is called on
        // the lookup directly. For example, 3 games gives "3 games".
        row.text2.setText(item != null ? this.gamesByHeader.get(Integer.valueOf(item.id)).size() + " games" : null);
    }

}
