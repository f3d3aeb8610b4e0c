/*
 * Groups hardware items under header items for a sticky-header grid. Each hardware item is paired
 * with every header getItems returns, or with getEmptyObject when there are none, and the pairs
 * are sorted by header and then by hardware under the current hardwareView. rebuildGroups refills
 * items in pair order, then loadHeaders builds headerItems and hardwareByHeader for getNumHeaders
 * and getCountForHeader. Filtering against the current collection shrinks items_original in place.
 */
package com.cylavio.world.UI.Adapters.Base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavio.world.App;
import com.cylavio.world.Objects.HardwareView;
import com.cylavio.world.Objects.Interfaces.IGroupBy;
import com.cylavio.world.Objects.Interfaces.IOriginalHardware;
import com.cylavio.world.Objects.Interfaces.ISearchable;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject_Base;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.HardwareGridAdapter;
import com.cylavio.world._common.Objects.HashCollection;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * This used for a list of hardware grouped by list items.
 * If a hardware item is in two list items, it will appear twice.
 */
public abstract class GroupHardwareByGridAdapter<T extends HardwareListViewObject_Base> extends HardwareGridAdapter implements
        StickyGridHeadersBaseAdapter,
        IGroupBy,
        ISearchable, IOriginalHardware {
    private int headerLayout;

    /**
     * Hardware per header id; the list sizes are the per-header counts the grid asks for.
     */
    public HashMap<Integer, List<HardwareListViewObject>> hardwareByHeader;
    /**
     * Distinct headers in first-seen order after sorting, indexed by the grid's header index.
     */
    public List<T> headerItems;
    private List<Link> linkItems;
    /**
     * Copy of the constructor's items; it shrinks in place when the groups are rebuilt for the
     * current collection.
     */
    protected List<HardwareListViewObject> items_original;

    public GroupHardwareByGridAdapter(Context context,
                                      List<HardwareListViewObject> items,
                                      List<HardwareListViewObject> items_original,
                                      int headerLayout,
                                      HardwareView hardwareView) {
        super(context, items, items_original, hardwareView);
        this.headerLayout = headerLayout;

        this.items_original = new ArrayList<HardwareListViewObject>(items);

        rebuildGroups(this.items_original);
    }

    protected abstract T getEmptyObject();


    @Override
    public int getCountForHeader(int header) {
        // Header index gives header id, and header id gives that list's size; every id in
        // headerItems has a list, because loadHeaders adds both together.
        return hardwareByHeader.get(headerItems.get(header).id).size();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent, boolean expanded) {
        HeaderViewHolder holder = null;

        // A recycled view brings its holder as a tag; a new view gets a holder attached once.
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

        // Here position is a header index.
        refreshHeader(headerItems.get(position), holder);

        return convertView;
    }

    @Override
    public HardwareListViewObject getItem(int position) {
        // position must be a valid row index into the pair list.
        return linkItems.get(position).hardware;
    }

    @Override
    public int getNumHeaders() {
        return headerItems.size();
    }

    @Override
    public List<HardwareListViewObject> getOriginalItems() {
        return items_original;
    }


    @Override
    protected void initialize(List<HardwareListViewObject> items) {
    }

    protected abstract void refreshHeader(T headerItem, HeaderViewHolder holder);

    protected abstract List<T> getItems(HardwareListViewObject o);

    /**
     * Every pair contributes: headers are collected once per id in first-seen order, and each
     * hardware item is appended to its header's list. For header ids 3, 3, 8 this gives
     * headerItems for 3 and 8 with counts 2 and 1.
     */
    public void loadHeaders() {

        this.hardwareByHeader = new HashMap<>();

        this.headerItems = new ArrayList<>();
        HashSet<Integer> h_ids_seen = new HashSet<Integer>();
        for (int i = 0; i < linkItems.size(); i++) {
            Link link = linkItems.get(i);

            if (!h_ids_seen.contains(link.headerItem.id)) {
                h_ids_seen.add(link.headerItem.id);
                headerItems.add(link.headerItem);
            }

            //hardware by Header
            if (!hardwareByHeader.containsKey(link.headerItem.id))
                hardwareByHeader.put(link.headerItem.id, new ArrayList<HardwareListViewObject>());

            hardwareByHeader.get(link.headerItem.id).add(link.hardware);
        }
    }

    @Override
    public void onRebuildGroupsForSearch() {
        // Regroups what is shown now, with one link set per entry in items.
        rebuildGroups(items);
    }

    @Override
    public void onRebuildGroupsWithCurrentCollection() {

        // Indexes the shown hardware by id, so items_original can be filtered against it.
        HashMap<Integer, HardwareListViewObject> h = new HashCollection<Integer, HardwareListViewObject>() {
            @Override
            public Integer getProperty(HardwareListViewObject o) {
                return o.id;
            }
        }.getHash(items);

        // Walks backwards so removals do not shift unvisited entries; hardware removed here cannot
        // return in later rebuilds from items_original.
        for (int i = items_original.size() - 1; i >= 0; i--) {
            if (!h.containsKey(items_original.get(i).id))
                items_original.remove(i);
        }

        rebuildGroups(items_original);
    }

    /**
     * origList may be items, because every pair is built before items is cleared.
     */
    private void rebuildGroups(List<HardwareListViewObject> origList) {

        linkItems = new ArrayList<Link>();

        for (HardwareListViewObject hardware : origList) {

            List<T> headers = getItems(hardware);
            if (headers.size() > 0) {
                for (T item : headers)
                    linkItems.add(new Link(hardware, item));
            } else {
                linkItems.add(new Link(hardware, getEmptyObject()));
            }

        }

        // Header order first, then hardware order under hardwareView, which keeps each header's
        // pairs adjacent for loadHeaders.
        Collections.sort(linkItems, new Comparator<Link>() {
            @Override
            public int compare(Link headerItem, Link s1) {
                int headerSort = App.h.compareTo(headerItem.headerItem, s1.headerItem);

                if (headerSort != 0)
                    return headerSort;

                return App.h.compare(headerItem.hardware, s1.hardware, hardwareView);
            }
        });

        // One row per pair, so hardware under two headers shows twice.
        items.clear();
        for (Link l2 : linkItems) {
            items.add(l2.hardware);
        }

        // Must come last, after the pair list is sorted.
        loadHeaders();
    }

    /**
     * Pairs one hardware item with one header it is listed under.
     */
    protected class Link {
        public HardwareListViewObject hardware;
        public T headerItem;

        public Link(HardwareListViewObject hardware, T headerItem) {
            this.headerItem = headerItem;
            this.hardware = hardware;
        }
    }

    /**
     * Holds the header's two text views, which are bound in the constructor.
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
