/*
 * Groups hardware entries under header items for a sticky-header grid. rebuildGroups builds one
 * link per entry and header from the subclass's getItems, sorts the links, rewrites items in that
 * order and calls loadHeaders. loadHeaders collects the distinct headers and the entries under
 * each. The grid reads headers by section index and counts from hardwaresByHeader, while getItem
 * reads entries from linkItems by position. items_original holds the set of entries that
 * regrouping starts from, and getOriginalItems exposes it.
 */
package com.cylavio.world.UI.Adapters.Base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Objects.HardwareView;
import com.cylavio.world.Objects.Interfaces.IGroupBy;
import com.cylavio.world.Objects.Interfaces.IOriginalHardware;
import com.cylavio.world.Objects.Interfaces.ISearchable;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject_Base;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.HardwareListAdapter;
import com.cylavio.world._common.Objects.HashCollection;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class GroupHardwareByListAdapter2<T extends HardwareListViewObject_Base> extends HardwareListAdapter implements StickyGridHeadersBaseAdapter, IGroupBy, ISearchable, IOriginalHardware {
    /**
     * Entry and header pairs in display order; replaced with a new list on each rebuild.
     */
    private List<Link> linkItems;
    public List<T> headerItems;
    public HashMap<Integer, List<HardwareListViewObject>> hardwaresByHeader;
    private int headerLayout;

    protected List<HardwareListViewObject> items_original;

    public  GroupHardwareByListAdapter2(Context context,
                                       OwnageState state,
                                       List<HardwareListViewObject> items,
                                       List selectedItems,
                                       int headerLayout,
                                       HardwareView hardwareView,
                                       OnAction onAction)
    {
        super(context, state, items, selectedItems, hardwareView, onAction);
        this.headerLayout = headerLayout;
        // Copy taken before rebuildGroups clears and refills items, so it keeps the entries passed
        // in.
        items_original = new ArrayList<>(items);
        rebuildGroups(items_original);
    }

    @Override
    protected void initialize(List<HardwareListViewObject> items) {

    }

    @Override
    public HardwareListViewObject getItem(int position) {
        // Reads from linkItems, which matches items position for position; returns null for
        // negative or too large positions.
        return (linkItems.size() > position && position >= 0) ? linkItems.get(position).hardware : null;
    }

    @Override
    public int getCountForHeader(int section) {
        // Number of entries under the section's header, looked up in hardwaresByHeader by the
        // header's id.
        return hardwaresByHeader.get(headerItems.get(section).id).size();
    }

    @Override
    public int getNumHeaders() {
        return headerItems.size();
    }

    @Override // This is called when we should refresh/set a information to an existing view
    public View getHeaderView(int section, View convertView, ViewGroup parent, boolean isDown) {

        // A reused view carries its holder in its tag; a new view gets one created and stored.
        HeaderViewHolder holder = (convertView == null) ? null : (HeaderViewHolder) convertView.getTag();

        if (convertView == null)
            convertView = inflater.inflate(headerLayout, null, false);

        if (holder == null) {
            holder = new HeaderViewHolder(convertView);
            convertView.setTag(holder);
        }

        // section indexes headerItems directly, so it must be below getNumHeaders().
        T headerItem = headerItems.get(section);
        refreshHeader(headerItem, holder);

        return convertView;
    }

    protected abstract void refreshHeader(T headerItem, HeaderViewHolder holder);

    /**
     * Headers an entry belongs to; an empty list links the entry to getEmptyObject() instead.
     */
    protected abstract List<T> getItems(HardwareListViewObject hardware);


    protected abstract T getEmptyObject();

    /**
     * Returns the list itself, so callers share the removals that
     * onRebuildGroupsWithCurrentCollection makes later.
     */
    @Override
    public List<HardwareListViewObject> getOriginalItems() {
        return items_original;
    }

    public class HeaderViewHolder {
        @BindView(R.id.text1) public TextView text1;
        @BindView(R.id.text2) public TextView text2;

        protected HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }




    /**
     * Walks the sorted links once; the first link of each header id adds that header, and every
     * link adds its entry under that id. Links with a null header are skipped, so their entries
     * stay in items but fall under no header or count.
     */
    public void loadHeaders() {
        hardwaresByHeader = new HashMap<>();
        headerItems = new ArrayList<>();
        Set<Integer> toAdd = new HashSet<>();

        for (int i = 0; i < linkItems.size(); i++) {
            T headerItem = linkItems.get(i).headerItem;
            HardwareListViewObject hardware = linkItems.get(i).hardware;

            if (headerItem == null) {
                continue;
            }

            if (!toAdd.contains(headerItem.id)) {
                toAdd.add(headerItem.id);
                headerItems.add(headerItem);
            }

            if (!hardwaresByHeader.containsKey(headerItem.id)) {
                hardwaresByHeader.put(headerItem.id, new ArrayList<>());
            }
            hardwaresByHeader.get(headerItem.id).add(hardware);
        }
    }

    @Override
    public void onRebuildGroupsForSearch() {
        // Groups from the current items; rebuildGroups reads all of items into links before
        // clearing it, so passing items itself works.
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
        // Ids of the entries now in items, used to keep only original entries still present.
        HashMap<Integer, HardwareListViewObject> hash = hashCollection.getHash(items);

        // Removing missing elements from original
        for (int i = items_original.size() - 1; i >= 0; i--) {
            // Walking backwards keeps remove(i) from shifting entries not yet visited.
            if (!hash.containsKey(items_original.get(i).id)) {
                items_original.remove(i);
            }
        }

        // Rebuilding
        rebuildGroups(items_original);
    }


    /**
     * An entry with several headers gets one link, and one place in items, per header.
     */
    private void rebuildGroups(List<HardwareListViewObject> baseItems) {


        linkItems = new ArrayList<>();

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

        // Sorts by the header comparison first; for headers that compare equal, it compares the
        // hardware under hardwareView.
        Collections.sort(linkItems, (o1, o2) -> {
            int compare = App.h.compareTo(o1.headerItem, o2.headerItem);
            if (compare != 0)
                return compare;

            compare = App.h.compare(o1.hardware, o2.hardware, hardwareView);
            return compare;
        });



        // *** CLEARING AND ADDING BACK ***
        items.clear();
        // Keeps items in link order, which getItem and the header counts rely on.
        for (Link link : linkItems) {
            items.add(link.hardware);
        }
        // ********************************




        loadHeaders();
    }

    protected class Link {
        public HardwareListViewObject hardware;
        public T headerItem;

        public Link(HardwareListViewObject hardware, T headerItem) {
            this.headerItem = headerItem;
            this.hardware = hardware;
        }
    }

}
