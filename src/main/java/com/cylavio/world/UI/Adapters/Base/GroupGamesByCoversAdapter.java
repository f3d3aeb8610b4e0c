/*
 * Groups games under headers for a sticky-header covers grid. rebuildGroups turns each game into
 * one Link per header returned by the subclass's getItems, or into one Link to getEmptyObject when
 * there are none. It sorts the links by header and then by game order, and refills the shared
 * items list in that order, so a game under two headers appears twice. loadHeaders then derives
 * the distinct headers and the games under each, which getNumHeaders and getCountForHeader report
 * to the grid. items_original keeps the unfiltered games: search rebuilds from the current items,
 * while a collection rebuild first prunes originals that are missing from items.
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
import com.cylavio.world.UI.Adapters.GameCoversAdapter;
import com.cylavio.world._common.Objects.HashCollection;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public abstract class GroupGamesByCoversAdapter<T extends GameListViewObject_Base> extends GameCoversAdapter implements StickyGridHeadersBaseAdapter, IGroupBy, ISearchable, IOriginalGames {

    /**
     * Maps each header id to its games in sorted link order. It is replaced on every loadHeaders
     * call.
     */
    public HashMap<Integer, List<GameListViewObject>> gamesByHeader;

    public List<T> headerItems;
    /**
     * Independent copy of the games given at construction, kept apart from this.items, which
     * rebuildGroups clears and refills. It shrinks only through
     * onRebuildGroupsWithCurrentCollection.
     */
    protected List<GameListViewObject> items_original;

    /**
     * Holds one entry per game-header pair after sorting. Its positions line up with items, and
     * getItem relies on that.
     */
    private List<Link> linkItems;

    private int headerLayout;

    public GroupGamesByCoversAdapter(Context context, List<GameListViewObject> items, List selectedItems, int headerLayout, GameView gameView) {
        super(context, items, selectedItems, gameView);

        this.headerLayout = headerLayout;
        this.items_original = new ArrayList<>(items);

        // Calls the abstract getItems and getEmptyObject from the constructor, so subclass
        // overrides run before that subclass's own fields are initialized.
        rebuildGroups(this.items_original);
    }

    /**
     * Example: game A with headers X and Y and game B with none yield the links (A,X), (A,Y) and
     * (B,empty). After sorting, items holds A, A and B, ordered by header.
     */
    private void rebuildGroups(List<GameListViewObject> items) {
        linkItems = new ArrayList<>();

        for (GameListViewObject item : items) {

            List<T> itemHeaders = getItems(item);

            if (itemHeaders.size() > 0) {
                for (T headerItem : itemHeaders) {
                    linkItems.add(new Link(item, headerItem));
                }
            } else {
                // If getEmptyObject returns null, the game still lands in items, but loadHeaders
                // skips its link, so it belongs to no header.
                linkItems.add(new Link(item, getEmptyObject())); // if no items, add to empty.
            }
        }


        // sort with headers first
        Collections.sort(linkItems, new Comparator<Link>() {
            @Override
            public int compare(Link lhs, Link rhs) {
                int result = App.h.compareTo(lhs.headerItem, rhs.headerItem);

                if (result != 0) {
                    return result;
                }

                // then sort by game order.
                return App.h.compare(lhs.game, rhs.game, gameView);
            }
        });


        // Clearing works even when the argument is this.items, because the loop over it has
        // already finished and linkItems holds every game.
        this.items.clear();

        // refill the game list in the sorted link order
        for (Link link : linkItems) {
            this.items.add(link.game);
        }

        loadHeaders();
    }

    //region PUBLIC

    @Override
    public int getCountForHeader(int header) {
        // header is an index into headerItems and must be below getNumHeaders(). The count is the
        // size of that header's game list in gamesByHeader.
        int id = headerItems.get(header).id;

        int count = gamesByHeader.get(id).size();

        return count;
    }

    // This is the header
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent, boolean mustSetTag) {
        HeaderViewHolder holder = null;

        if (convertView != null) {
            // The tag is only ever set below, so a recycled header view brings its holder back and
            // skips a new ButterKnife bind.
            holder = (HeaderViewHolder)convertView.getTag();
        }


        if (convertView == null) {
            convertView = inflater.inflate(headerLayout, null, false);
        }

        if (holder == null) {
            holder = new HeaderViewHolder(convertView);
            convertView.setTag(holder);
        }

        T headerItem = headerItems.get(position);

        refreshHeader(headerItem, holder);

        return convertView;
    }

    // This is the Game object
    @Override
    public GameListViewObject getItem(int position) {
        // Reads linkItems rather than items. After a rebuild both share the same order, so
        // position i maps to the same game.
        if (linkItems.size() <= position || position < 0) {
            return null;
        }

        return linkItems.get(position).game;
    }

    @Override
    public int getNumHeaders() {
        return headerItems.size();
    }

    @Override
    public List<GameListViewObject> getOriginalItems() {
        return items_original;
    }

    public void loadHeaders() {
        gamesByHeader = new HashMap<>();
        headerItems = new ArrayList<>();
        HashSet<Integer> headersFound = new HashSet<>();

        for (Link link : linkItems) {
            if (link.headerItem == null) {
                // skip links without a header
                continue;
            }

            // Headers are deduplicated by id in first-seen order, which is the sorted order. Two
            // header objects that share an id merge under the first one.
            if (!headersFound.contains(link.headerItem.id)) {
                headersFound.add(link.headerItem.id);
                headerItems.add(link.headerItem);
            }

            if (!gamesByHeader.containsKey(link.headerItem.id)) {
                gamesByHeader.put(link.headerItem.id, new ArrayList<>());
            }

            gamesByHeader.get(link.headerItem.id).add(link.game);
        }
    }

    @Override
    public void onRebuildGroupsForSearch() {
        // Regroups only the games currently in items, such as a search result. items_original is
        // left untouched.
        rebuildGroups(items);
    }

    @Override
    public void onRebuildGroupsWithCurrentCollection() {
        HashCollection<Integer, GameListViewObject> gamesHashCollection = new HashCollection<Integer, GameListViewObject>() {
            @Override
            public Integer getProperty(GameListViewObject gameListViewObject) {
                return gameListViewObject.id;
            }
        };

        HashMap<Integer, GameListViewObject> games = gamesHashCollection.getHash(items);

        // need to remove games that no longer exist
        for (int i = items_original.size() - 1; i >= 0; i--) {
            // The loop walks backwards so that remove(i) never shifts an index still to be
            // visited.
            GameListViewObject original = items_original.get(i);

            if (!games.containsKey(original.id)) {
                items_original.remove(i);
            }
        }

        rebuildGroups(items_original);
    }
    //endregion

    //region PROTECTED

    @Override
    protected void initialize(List<GameListViewObject> items) {
    }

    protected abstract List<T> getItems(GameListViewObject game);

    protected abstract T getEmptyObject();

    protected abstract void refreshHeader(T headerItem, HeaderViewHolder holder);

    //endregion

    //region Protected Classes

    protected class Link {
        public GameListViewObject game;
        public T headerItem;

        public Link(GameListViewObject game, T headerItem) {
            this.headerItem = headerItem;
            this.game = game;
        }
    }

    //endregion

    //region View holders

    public class HeaderViewHolder {
        @BindView(R.id.text1)
        public TextView text1;
        @BindView(R.id.text2)
        public TextView text2;

        protected HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //endregion
}
