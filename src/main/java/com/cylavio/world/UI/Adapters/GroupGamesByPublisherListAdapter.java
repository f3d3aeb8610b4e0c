/*
 * Groups games under sticky publisher headers in a list layout by filling in
 * GroupGamesByListAdapter2's publisher hooks. getItems decides the publishers a game belongs
 * under, and refreshHeader writes a publisher's name and game count. getEmptyObject supplies the
 * shared placeholder publisher. The constructor passes the onAction callback and the publisher
 * layout on to the base class.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;

import com.cylavio.world.App;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject_Publisher;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.GroupGamesByListAdapter2;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupGamesByPublisherListAdapter extends GroupGamesByListAdapter2<GameListViewObject_Publisher> implements StickyGridHeadersBaseAdapter {
    @Override
    protected GameListViewObject_Publisher getEmptyObject() {
        return GameListViewObject_Publisher.empty;
    }

    @Override
    protected void refreshHeader(GameListViewObject_Publisher publisher, HeaderViewHolder holder) {
        // A null publisher blanks both header texts instead of throwing.
        holder.text1.setText(publisher != null ? publisher.name : null);
        // Reads the group for publisher.id from gamesByHeader, which must hold one; eight games
        // read "8 games".
        holder.text2.setText(publisher != null ? gamesByHeader.get(publisher.id).size() + " games" : null);
    }

    @Override
    protected List<GameListViewObject_Publisher> getItems(GameListViewObject object) {
        List<GameListViewObject_Publisher> items = new ArrayList<>();
        // The else matches the if. A non-null platforms list gathers publishers from each
        // platform, so an empty list yields no headers. Only a null list falls back to the entry's
        // own publishers, which must then be non-null.
        if (object.platforms != null)
            for (GameListViewObject platform : object.platforms)
                App.h.addToListNoDoublesUsingObjRef(items, platform.publishers);
        else
            items.addAll(object.publishers);
        return items;
    }

    public GroupGamesByPublisherListAdapter(Context context, List<GameListViewObject> gamesUnfiltered, List<GameListViewObject> gamesFiltered, GameView gameView, GameListAdapter.OnAction onAction) {
        super(context, gamesUnfiltered, gamesFiltered, R.layout.list_item_group_by_publisher, gameView, onAction);
    }
}
