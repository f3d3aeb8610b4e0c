/*
 * Groups a flat list of hardware entries under header items for a sticky-header list with
 * fast-scroll sections. rebuildGroups asks the subclass for each entry's headers and makes one
 * link per entry and header. It then sorts the links, rewrites the shared items list in link order
 * and calls loadHeaders. loadHeaders derives the distinct headers, their start positions and the
 * entries under each header. Because items and linkItems line up by position, header ids, header
 * views and sections are all read by list position. items_original keeps the set of entries that
 * regrouping restarts from.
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
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Objects.HardwareView;
import com.cylavio.world.Objects.Interfaces.IGroupBy;
import com.cylavio.world.Objects.Interfaces.ISearchable;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject_Base;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.HardwareListAdapter;
import com.cylavio.world._common.Objects.HashCollection;
import com.cylavio.world._common.Widgets.StickyListHeaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class GroupHardwareByListAdapter<T extends HardwareListViewObject_Base> extends HardwareListAdapter implements StickyListHeadersAdapter, SectionIndexer, IGroupBy, ISearchable {
    /**
     * Distinct headers in sorted order, also returned as the fast-scroll sections; rebuilt by
     * loadHeaders.
     */
    public T[] headerItems;
    /**
     * Maps a header id to the hardware entries under it, in sorted order.
     */
    public HashMap<Integer, List<HardwareListViewObject>> hardwareByHeader;
    /**
     * One link per entry and header pair, kept in the same order as items after each rebuild.
     */
    private List<Link> linkItems = new ArrayList<>();
    /**
     * Starting list position of each header, index for index with headerItems.
     */
    private int[] sectionIndices;
    protected List<HardwareListViewObject> items_original;
    private int headerLayout;

    public  GroupHardwareByListAdapter(Context context,
                                       OwnageState state,
                                       List<HardwareListViewObject> items,
                                       List<HardwareListViewObject> selectedItems,
                                       int headerLayout,
                                       HardwareView hardwareView,
                                       OnAction onAction)
    {
        super(context, state, items, selectedItems, hardwareView, onAction);
        this.headerLayout = headerLayout;
        // Copied before rebuildGroups clears and refills items, so it keeps the entries passed in
        // here as the base for later regrouping.
        items_original = new ArrayList<>(items);
        rebuildGroups(items_original);
    }


    @Override
    public long getHeaderId(int position) {
        // Positions past the last link get header id 0.
        return (position < linkItems.size()) ? (linkItems.get(position).headerItem.id) : 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent, boolean isDown) { // This is called when we should refresh/set a information to an existing view
        // A reused view carries its holder in its tag; a newly inflated view gets a holder created
        // and stored.
        HeaderViewHolder holder = (convertView == null) ? null : (HeaderViewHolder) convertView.getTag();

        if (convertView == null)
            convertView = inflater.inflate(headerLayout, null, false);

        if (holder == null) {
            holder = new HeaderViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Refreshing view
        if (position < linkItems.size()) {
            T headerItem = linkItems.get(position).headerItem ;
            refreshHeader(headerItem, holder);
        }

        // isDown chooses which arrow shows: the down arrow with up gone, or the reverse.
        if (isDown) {
            holder.image_down.setVisibility(View.VISIBLE);
            holder.image_up.setVisibility(View.GONE);
        } else {
            holder.image_down.setVisibility(View.GONE);
            holder.image_up.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped to the first or last section; with sectionIndices {0,
        // 3, 7}, section 5 becomes 2 and returns position 7.
        if (section >= sectionIndices.length)
            section = sectionIndices.length - 1;
        else if (section < 0)
            section = 0;

        if (section < sectionIndices.length) {

            int index = sectionIndices[section];

            return index;
        } else {
            int index = sectionIndices[sectionIndices.length - 1];
            return index;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section that starts after the position and returns the one before it;
        // with {0, 3, 7}, position 4 stops at i = 2 and returns 1, and position 9 runs past the
        // end and returns 2.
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

    /**
     * Left empty; grouping is set up by rebuildGroups at the end of the constructor instead.
     */
    @Override
    protected void initialize(List<HardwareListViewObject> items) {

    }

    /**
     * Fills the header row's views for one header item.
     */
    protected abstract void refreshHeader(T dataObject, HeaderViewHolder holder);

    /**
     * Creates the typed array for headerItems, which cannot be created from the generic type here.
     */
    protected abstract T[] createItemArray(int length);

    /**
     * Headers an entry belongs to; an empty list puts the entry under getEmptyObject() instead.
     */
    protected abstract List<T> getItems(HardwareListViewObject hardware);

    protected abstract T getEmptyObject();

    protected class HeaderViewHolder {
        @BindView(R.id.text1) public TextView text1;
        @BindView(R.id.text2) public TextView text2;
        @BindView(R.id.image_up) public View image_up;
        @BindView(R.id.image_down) public View image_down;

        protected HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Expects linkItems already sorted. The first link with each new header id records that header
     * and its start index. For links with header ids 5, 5, 8, 8, 8 this gives sectionIndices {0,
     * 2}, two headers, and two and three entries in hardwareByHeader.
     */
    public void loadHeaders() {
        hardwareByHeader = new HashMap<>();

        List<T> headers = new ArrayList<>();
        Set<Integer> toAdd = new HashSet<>();
        List<Integer> startingIndices = new ArrayList<>();

        for (int i = 0; i < linkItems.size(); i++) {
            Link link = linkItems.get(i);
            if (!toAdd.contains(link.headerItem.id)) {
                toAdd.add(link.headerItem.id);
                headers.add(link.headerItem);
                startingIndices.add(i);
            }

            if (!hardwareByHeader.containsKey(link.headerItem.id)) {
                hardwareByHeader.put(link.headerItem.id, new ArrayList<>());
            }
            hardwareByHeader.get(link.headerItem.id).add(link.hardware);
        }

        sectionIndices = new int[startingIndices.size()];
        for (int i = 0; i < startingIndices.size(); i++) {
            sectionIndices[i] = startingIndices.get(i);
        }

        headerItems = createItemArray(headers.size());
        for (int i = 0; i < headers.size(); i++) {
            headerItems[i] = headers.get(i);
        }
    }

    @Override
    public void onRebuildGroupsForSearch() {
        // Regroups from the current items rather than items_original. rebuildGroups reads all of
        // items into links before clearing it, so passing items itself works.
        rebuildGroups(items);
    }

    @Override
    public void onRebuildGroupsWithCurrentCollection() {
        // Getting the updated hash
        HashCollection<Integer, HardwareListViewObject> hashCollection = new HashCollection<Integer, HardwareListViewObject>() {
            @Override
            public Integer getProperty(HardwareListViewObject data) {
                return data.id;
            }
        };
        // Ids of the entries now in items, used to test which original entries are still present.
        HashMap<Integer, HardwareListViewObject> hash = hashCollection.getHash(items);

        // Removing missing elements from original
        for (int i = items_original.size() - 1; i >= 0; i--) {
            // Walking backwards lets remove(i) run without shifting entries not yet checked.
            if (!hash.containsKey(items_original.get(i).id)) {
                items_original.remove(i);
            }
        }

        // Rebuilding
        rebuildGroups(items_original);
    }

    /**
     * Only entries in baseItems take part. An entry with three headers appears three times in
     * items afterwards, and an entry with none appears once under the empty header item.
     */
    public void rebuildGroups(List<HardwareListViewObject> baseItems) {

        linkItems.clear();

        for (HardwareListViewObject hardware : baseItems) {

            List<T> headerItems = getItems(hardware);
            if (headerItems.size() > 0) {
                for (T headerItem : headerItems) {
                    linkItems.add(new Link(hardware, headerItem));
                }
            } else {
                linkItems.add(new Link(hardware, getEmptyObject()));
            }
        }
        // Links are ordered by comparing their header items; links whose headers compare equal are
        // ordered by comparing their hardware under hardwareView.
        Collections.sort(linkItems, new Comparator<Link>() {
            @Override
            public int compare(Link o1, Link o2) {
                int compare = App.h.compareTo(o1.headerItem, o2.headerItem);
                if (compare != 0)
                    return compare;

                compare = App.h.compare(o1.hardware, o2.hardware, hardwareView);
                return compare;
            }
        });



        // *** CLEARING AND ADDING BACK ***
        items.clear();
        // items is rewritten to match linkItems position for position, which getHeaderId and the
        // section lookups depend on.
        for (Link link : linkItems) {
            items.add(link.hardware);
        }
        // ********************************


        loadHeaders();
    }

    /**
     * Pairs one hardware entry with one header it is shown under.
     */
    protected class Link {
        public HardwareListViewObject hardware;
        public T headerItem;

        public Link(HardwareListViewObject hardware, T headerItem) {
            this.headerItem = headerItem;
            this.hardware = hardware;
        }
    }
}
