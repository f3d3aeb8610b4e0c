/*
 * Groups games under sticky label headers in the grid layout by supplying
 * GroupGamesByGridAdapter's label hooks. getItems chooses the labels a game is filed under, and
 * refreshHeader writes a label's name and its game count from the inherited gamesByHeader.
 * getEmptyObject returns the shared placeholder label.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;

import com.cylavio.world.App;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject_Label;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.GroupGamesByGridAdapter;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupGamesByLabelGridAdapter extends GroupGamesByGridAdapter<GameListViewObject_Label> implements StickyGridHeadersBaseAdapter {
    @Override
    protected GameListViewObject_Label getEmptyObject() {
        return GameListViewObject_Label.empty;
    }

    @Override
    protected void refreshHeader(GameListViewObject_Label label, HeaderViewHolder holder) {
        // The label is used without a null check, so this header requires a non-null label.
        holder.text1.setText(label.name);
        // Requires gamesByHeader to hold a group for label.id; five games there read "5 games".
        holder.text2.setText(gamesByHeader.get(label.id).size() + " games");
    }

    @Override
    protected List<GameListViewObject_Label> getItems(GameListViewObject object) {
        List<GameListViewObject_Label> items = new ArrayList<>();
        // The else pairs with the if, not the loop. With a platforms list, each platform's labels
        // are merged through App.h.addToListNoDoublesUsingObjRef, and an empty list yields
        // nothing. With a null list the entry's own labels are copied and must be non-null.
        if (object.platforms != null)
            for (GameListViewObject platform : object.platforms)
                App.h.addToListNoDoublesUsingObjRef(items, platform.labels);
        else
            items.addAll(object.labels);
        return items;
    }

    public GroupGamesByLabelGridAdapter(Context context, List<GameListViewObject> gamesUnfiltered, List gamesFiltered, GameView gameView) {
        super(context, gamesUnfiltered, gamesFiltered, R.layout.list_item_group_by_label, gameView);
    }
}
