/*
 * Groups games under header items for a sticky-header grid. Each game is paired with every header
 * getItems gives it, or with an empty header, and the pairs are sorted by header and then by game.
 * rebuildGroups refills the shared items list in pair order, then loadHeaders builds headerItems
 * and gamesByHeader, which the grid reads through getNumHeaders and getCountForHeader. A rebuild
 * does not skip repeated game ids, and filtering against the current collection removes games from
 * items_original itself.
 */
package com.cylavio.world.UI.Adapters.Base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavio.world.App;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Interfaces.IGroupBy;
import com.cylavio.world.Objects.Interfaces.IOriginalGames;
import com.cylavio.world.Objects.Interfaces.ISearchable;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject_Base;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.GameListAdapter;
import com.cylavio.world._common.Objects.HashCollection;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * This used for a list of games grouped by list items.
 * If a game is in two list items, it will appear twice.
 *
 */
public abstract class GroupGamesByListAdapter2<T extends GameListViewObject_Base> extends GameListAdapter implements
        StickyGridHeadersBaseAdapter,
        IGroupBy,
        ISearchable, IOriginalGames {
    private int headerLayout;

    /**
     * Games per header id, in sorted order; the size of each list is that header's count for the
     * grid.
     */
    public HashMap<Integer, List<GameListViewObject>> gamesByHeader;
    /**
     * Distinct headers in the order first met in the sorted pairs; the grid's header index is an
     * index into this list.
     */
    public List<T> headerItems;
    private List<Link> linkItems;
    /**
     * Starts as a copy of the items passed in. onRebuildGroupsWithCurrentCollection removes
     * entries from it in place, and getOriginalItems returns this same list.
     */
    public List<GameListViewObject> items_original;

    public GroupGamesByListAdapter2(Context context,
                                    List<GameListViewObject> items,
                                    List<GameListViewObject> items_original,
                                    int headerLayout,
                                    GameView gameView,
                                    OnAction callback) {
        super(context, items, items_original, gameView, callback);
        this.headerLayout = headerLayout;

        this.items_original = new ArrayList<GameListViewObject>(items);

        rebuildGroups(this.items_original);
    }

    protected abstract T getEmptyObject();

    @Override
    public int getCountForHeader(int header) {
        // Maps the header index to its id and counts that id's games. With headers 5 and 7 holding
        // two games and one game, header 1 gives 1.
        return gamesByHeader.get(headerItems.get(header).id).size();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent, boolean expanded) {
        HeaderViewHolder holder = null;

        if (convertView == null)
            holder = null;
        else
            holder = (HeaderViewHolder) convertView.getTag();

        if (convertView == null) {
            convertView = this.inflater.inflate(headerLayout, null, false);
        }

        if (holder == null) {
            holder = new HeaderViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Here position is a header index, not a row.
        refreshHeader(headerItems.get(position), holder);

        return convertView;
    }

    @Override
    public GameListViewObject getItem(int position) {
        // Positions outside the pair list return null instead of throwing.
        if (linkItems.size() > position && position >= 0)
            return linkItems.get(position).game;
        return null;
    }

    @Override
    public int getNumHeaders() {

        return headerItems.size();
    }

    @Override
    public List<GameListViewObject> getOriginalItems() {
        return items_original;
    }


    @Override
    protected void initialize(List<GameListViewObject> items) {
    }

    protected abstract void refreshHeader(T headerItem, HeaderViewHolder holder);

    protected abstract List<T> getItems(GameListViewObject o);

    /**
     * Pairs with a null header are left out of headerItems and gamesByHeader, so getCountForHeader
     * does not count them, although their games still sit in items.
     */
    public void loadHeaders() {

        this.gamesByHeader = new HashMap<Integer, List<GameListViewObject>>();

        this.headerItems = new ArrayList<>();
        HashSet<Integer> h_ids_seen = new HashSet<Integer>();
        for (int i = 0; i < linkItems.size(); i++) {
            Link link = linkItems.get(i);

            //headers
            if (link.headerItem == null)
                continue;

            // Headers are added once per id, in first-seen order, so their order follows the sort.
            if (!h_ids_seen.contains(link.headerItem.id)) {
                h_ids_seen.add(link.headerItem.id);
                headerItems.add(link.headerItem);
            }

            //games by Header
            if (!gamesByHeader.containsKey(link.headerItem.id))
                gamesByHeader.put(link.headerItem.id, new ArrayList<GameListViewObject>());

            gamesByHeader.get(link.headerItem.id).add(link.game);
        }
    }

    @Override
    public void onRebuildGroupsForSearch() {
        // Each entry of items, including repeats left by the previous grouping, is regrouped as
        // its own game.
        rebuildGroups(items);
    }

    @Override
    public void onRebuildGroupsWithCurrentCollection() {

        HashMap<Integer, GameListViewObject> h = new HashCollection<Integer, GameListViewObject>() {
            @Override
            public Integer getProperty(GameListViewObject o) {
                return o.id;
            }
        }.getHash(items);

        // Walks backwards so removals do not skip entries. Games no longer in items leave
        // items_original for good, so later rebuilds from it cannot bring them back.
        for (int i = items_original.size() - 1; i >= 0; i--) {
            if (!h.containsKey(items_original.get(i).id))
                items_original.remove(i);
        }

        rebuildGroups(items_original);
    }

    /**
     * origList may be items, because every pair is built before items is cleared.
     */
    private void rebuildGroups(List<GameListViewObject> origList) {

        linkItems = new ArrayList<Link>();

        for (GameListViewObject game : origList) {

            List<T> headers = getItems(game);
            if (headers.size() > 0) {
                for (T item : headers)
                    linkItems.add(new Link(game, item));
            } else {
                linkItems.add(new Link(game, getEmptyObject()));
            }

        }

        // Header order first, then game order under gameView, which keeps each header's pairs
        // adjacent for loadHeaders.
        Collections.sort(linkItems, (headerItem, s1) -> {
            int headerSort = App.h.compareTo(headerItem.headerItem, s1.headerItem);

            if (headerSort != 0)
                return headerSort;

            return App.h.compare(headerItem.game, s1.game, gameView);
        });

        // One row per pair, so a game appears under each of its headers.
        items.clear();
        for (Link l2 : linkItems) {
            items.add(l2.game);
        }

        // Runs last because it walks the sorted pair list.
        loadHeaders();
    }

    /**
     * Pairs one game with one header it appears under.
     */
    protected class Link {
        public GameListViewObject game;
        public T headerItem;

        public Link(GameListViewObject game, T headerItem) {
            this.headerItem = headerItem;
            this.game = game;
        }
    }

    /**
     * Holds the header's two text views, which ButterKnife binds in the constructor.
     */
    public class HeaderViewHolder {
        @BindView(R.id.text1)
        public TextView text1;
        @BindView(R.id.text2)
        public TextView text2;

        protected HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
