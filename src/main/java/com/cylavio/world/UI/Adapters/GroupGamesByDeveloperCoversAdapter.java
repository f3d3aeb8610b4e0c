/*
 * Supplies the developer-specific parts to GroupGamesByCoversAdapter: the
 * list_item_group_by_developer layout, the developers for each game, a shared empty developer and
 * the header text. refreshHeader shows a developer's name and the size of gamesByHeader's entry
 * for that developer's id. getItems merges developers across a game's platform entries when there
 * are any, and otherwise copies the game's own developers.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;

import com.cylavio.world.App;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject_Developer;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.GroupGamesByCoversAdapter;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupGamesByDeveloperCoversAdapter
        extends GroupGamesByCoversAdapter<GameListViewObject_Developer>
        implements StickyGridHeadersBaseAdapter {


    public GroupGamesByDeveloperCoversAdapter(Context con
            , List<GameListViewObject> gameViewObjects
            , List recycleBin
            , GameView gameView
    )
    {
        // Forwards everything to the base, adding only the developer header layout.
        super(con
                , gameViewObjects
                , recycleBin
                , R.layout.list_item_group_by_developer
                , gameView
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
    protected void refreshHeader(final GameListViewObject_Developer item, GroupGamesByCoversAdapter<GameListViewObject_Developer>.HeaderViewHolder row) {
        row.text1.setText(item.name);
        // Boxes the id to look up gamesByHeader and calls size() on the result directly, so the id
        // must have an entry. For example, an entry holding 3 games shows "3 games".
        row.text2.setText(this.gamesByHeader.get(Integer.valueOf(item.id)).size() + " games");
    }

}
