/*
 * Groups games under header items for a sticky-header list. Each game is paired with every header
 * that getItems returns for it, or with an empty header when there are none, and the pairs are
 * sorted by header and then by game. rebuildGroups does this work and rewrites the shared items
 * list in pair order, so a game under two headers appears twice. It then calls loadHeaders, which
 * derives the section arrays and the per-header game map. The header and section callbacks only
 * read linkItems, sectionIndices and headerItems, so they show the state after the last rebuild.
 */
package com.cylavio.world.UI.Adapters.Base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavio.world.App;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Interfaces.IGroupBy;
import com.cylavio.world.Objects.Interfaces.ISearchable;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject_Base;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.GameListAdapter;
import com.cylavio.world._common.Objects.HashCollection;
import com.cylavio.world._common.Widgets.StickyListHeaders.StickyListHeadersAdapter;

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
public abstract class GroupGamesByListAdapter<T extends GameListViewObject_Base> extends GameListAdapter implements
        StickyListHeadersAdapter,
        SectionIndexer,
        IGroupBy,
        ISearchable {
    private int headerLayout;
    private final static String CLASS_NAME = "GroupGamesByListAdapter";
    protected HashMap<Integer, List<GameListViewObject>> gamesByHeader;
    /**
     * Position in items where each header's first game sits, with one entry per distinct header
     * id, in the same order as headerItems.
     */
    private int[] sectionIndices;
    private T[] headerItems;
    /**
     * One entry per game and header pair, in display order; after a rebuild, index i here matches
     * index i in items.
     */
    private List<Link> linkItems = new ArrayList<Link>();
    /**
     * Snapshot of the game list taken at construction; the current-collection rebuild filters a
     * copy of it and leaves it unchanged.
     */
    protected List<GameListViewObject> items_original;

    public GroupGamesByListAdapter(Context context,
                                   List<GameListViewObject> items,
                                   List<GameListViewObject> items_original,
                                   int headerLayout,
                                   GameView gameView,
                                   OnAction callback) {
        super(context, items, items_original, gameView, callback);
        this.headerLayout = headerLayout;

        // Copies the incoming items rather than the items_original argument, so when rebuildGroups
        // clears and refills items it does not touch this snapshot.
        this.items_original = new ArrayList<GameListViewObject>(items);

        rebuildGroups(this.items_original);
    }

    /**
     * Supplies the header for games that have no header items, and for null headers in
     * loadHeaders; its id becomes that group's key.
     */
    protected abstract T getEmptyObject();

    @Override
    public long getHeaderId(int position) {
        if (position < linkItems.size())
            return linkItems.get(position).headerItem.id;
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent, boolean expanded) {
        HeaderViewHolder holder = null;

        // A recycled view carries its holder as a tag, while a fresh view gets a holder that is
        // built and attached once.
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

        if (position < linkItems.size())
            refreshHeader(linkItems.get(position).headerItem, holder);

        // GONE rather than INVISIBLE, so only the shown arrow takes up layout space.
        if (expanded) {
            holder.image_down.setVisibility(View.VISIBLE);
            holder.image_up.setVisibility(View.GONE);
        } else {
            holder.image_down.setVisibility(View.GONE);
            holder.image_up.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    protected abstract void refreshHeader(T headerItem, HeaderViewHolder holder);

    /**
     * Returns the headers a game belongs to; an empty list makes rebuildGroups file the game under
     * getEmptyObject.
     */
    protected abstract List<T> getItems(GameListViewObject o);

    @Override
    public int getPositionForSection(int section) {
        // Clamps the section into range. With sectionIndices {0, 2}, section 5 becomes 1 and
        // returns 2, and section -3 becomes 0 and returns 0.
        if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        if (section < sectionIndices.length) {
            return sectionIndices[section];
        } else {
            return sectionIndices[sectionIndices.length - 1];
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section that starts after position and answers the one before it. With
        // {0, 2}, position 1 stops at i = 1 and returns 0, while position 3 passes every entry and
        // returns 1.
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return headerItems;
    }

    @Override
    protected void initialize(List<GameListViewObject> items) {
    }

    /**
     * Expects linkItems to be sorted so that equal header ids are adjacent. For header ids 5, 5, 7
     * this gives sectionIndices {0, 2}, headerItems for 5 and 7, and gamesByHeader with two games
     * under 5 and one under 7.
     */
    public void loadHeaders() {

        this.gamesByHeader = new HashMap<Integer, List<GameListViewObject>>();

        List<T> headers = new ArrayList<T>();
        List<Integer> indices = new ArrayList<Integer>();
        HashSet<Integer> h_ids_seen = new HashSet<Integer>();
        for (int i = 0; i < linkItems.size(); i++) {
            Link link = linkItems.get(i);

            //headers
            if (link.headerItem == null)
                link.headerItem = getEmptyObject();

            // Only the first pair with a given header id opens a section; later pairs with that id
            // just join its game list.
            if (!h_ids_seen.contains(link.headerItem.id)) {
                h_ids_seen.add(link.headerItem.id);
                headers.add(link.headerItem);
                indices.add(i);
            }

            //games by Header
            if (!gamesByHeader.containsKey(link.headerItem.id))
                gamesByHeader.put(link.headerItem.id, new ArrayList<GameListViewObject>());

            gamesByHeader.get(link.headerItem.id).add(link.game);
        }

        sectionIndices = new int[indices.size()];
        for (int i = 0; i < indices.size(); i++) {
            sectionIndices[i] = indices.get(i);
        }

        // createItemArray is needed because a generic T[] cannot be created here directly.
        headerItems = createItemArray(headers.size());
        for (int i = 0; i < headers.size(); i++) {
            headerItems[i] = headers.get(i);
        }
    }

    @Override
    public void onRebuildGroupsForSearch() {
        // items already holds the grouped, possibly repeated games. The id check in rebuildGroups
        // keeps only the first copy of each game, so regrouping does not multiply the pairs.
        rebuildGroups(items);
    }

    @Override
    public void onRebuildGroupsWithCurrentCollection() {

        // Indexes the games now shown by id, so the original snapshot can be filtered against
        // them.
        HashMap<Integer, GameListViewObject> h = new HashCollection<Integer, GameListViewObject>() {
            @Override
            public Integer getProperty(GameListViewObject o) {
                return o.id;
            }
        }.getHash(items);

        List<GameListViewObject> copy = new ArrayList<>();
        copy.addAll(items_original);
        // Walks backwards so that removing an entry does not shift the ones still to be visited;
        // the surviving games keep their original order.
        for (int i = copy.size() - 1; i >= 0; i--) {
            if (!h.containsKey(copy.get(i).id))
                copy.remove(i);
        }

        rebuildGroups(copy);
    }

    /**
     * origList may be items itself, because every game is read into linkItems before items is
     * cleared below.
     */
    public void rebuildGroups(List<GameListViewObject> origList) {

        linkItems.clear();

        HashSet<Integer> l = new HashSet<Integer>();

        for (GameListViewObject game : origList) {

            // Skips a game id it has already seen, so each game is linked once per header however
            // often it occurs in origList.
            if (l.contains(game.id))
                continue;
            l.add(game.id);

            List<T> headers = getItems(game);
            if (headers.size() > 0) {
                for (T item : headers)
                    linkItems.add(new Link(game, item));
            } else {
                linkItems.add(new Link(game, getEmptyObject()));
            }

        }

        // Sorts by header through App.h.compareTo, then by game under the current gameView, which
        // places each header's pairs together for loadHeaders.
        Collections.sort(linkItems, (headerItem, s1) -> {
            int headerSort = App.h.compareTo(headerItem.headerItem, s1.headerItem);

            if (headerSort != 0)
                return headerSort;

            return App.h.compare(headerItem.game, s1.game, gameView);
        });

        // Rewrites the list the base adapter shows, with one row per pair.
        items.clear();
        for (Link l2 : linkItems) {
            items.add(l2.game);
        }

        // Runs last, because section starts are positions in the sorted pair list.
        loadHeaders();
    }

    protected abstract T[] createItemArray(int size);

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
     * Holds the header layout's two text views and its two arrow views, which ButterKnife binds in
     * the constructor.
     */
    protected class HeaderViewHolder {
        @BindView(R.id.image_down)
        public View image_down;
        @BindView(R.id.image_up)
        public View image_up;
        @BindView(R.id.text1)
        public TextView text1;
        @BindView(R.id.text2)
        public TextView text2;

        protected HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
