/*
 * Supplies the franchise-specific parts to GroupGamesByListAdapter2: the
 * list_item_group_by_franchise layout, the franchises for each game, a shared empty franchise and
 * the header text. The game list's OnAction is passed through to the base. refreshHeader shows a
 * franchise's name and the size of gamesByHeader's entry for that franchise's id, and it clears
 * both texts for a null header. getItems merges franchises across platform entries when there are
 * any, and otherwise copies the game's own franchises.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;

import com.cylavio.world.App;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject_Franchise;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.GroupGamesByListAdapter2;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupGamesByFranchiseListAdapter
        extends GroupGamesByListAdapter2<GameListViewObject_Franchise>
        implements StickyGridHeadersBaseAdapter {


    public GroupGamesByFranchiseListAdapter(Context con
            , List<GameListViewObject> gameViewObjects
            , List<GameListViewObject> recycle_bin
            , GameView gameView
            , GameListAdapter.OnAction onAction
    )
    {
        // Forwards everything to the list base, including onAction, and adds only the franchise
        // header layout.
        super(con
                , gameViewObjects
                , recycle_bin
                , R.layout.list_item_group_by_franchise
                , gameView
                , onAction
        );
    }

    @Override
    protected GameListViewObject_Franchise getEmptyObject() {
        // Returns the single static GameListViewObject_Franchise.empty, so every call yields the
        // same object.
        return GameListViewObject_Franchise.empty;
    }

    @Override
    protected List<GameListViewObject_Franchise> getItems(GameListViewObject gameListViewObject) {
        // Holds franchises despite its name. A fresh list is built on each call, so the game's own
        // list is never returned.
        List<GameListViewObject_Franchise> developers = new ArrayList<>();
        if(gameListViewObject.platforms != null)
        {
            for (GameListViewObject platform: gameListViewObject.platforms)
            {
                // Merges each platform entry's franchises into the result through
                // addToListNoDoublesUsingObjRef.
                App.h.addToListNoDoublesUsingObjRef(developers, platform.franchises);
            }
        }
        else
        {
            // This branch requires franchises to be non-null, since addAll throws
            // NullPointerException on a null collection.
            developers.addAll(gameListViewObject.franchises);
        }
        return developers;
    }

    @Override
    protected void refreshHeader(final GameListViewObject_Franchise item, GroupGamesByListAdapter2<GameListViewObject_Franchise>.HeaderViewHolder row) {
        // A null item sets both texts to null instead of dereferencing it.
        row.text1.setText(item != null ? item.name : null);
        // For a non-null item, the id must have a gamesByHeader entry because size() is called on
        // the lookup directly. For example, 3 games gives "3 games".
        row.text2.setText(item != null ? this.gamesByHeader.get(Integer.valueOf(item.id)).size() + " games" : null);
    }

}
