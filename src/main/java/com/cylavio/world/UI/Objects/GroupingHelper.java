/*
 * Builds the group headers and grouped maps that list screens use to split games and hardware into
 * sections, and clears the group selector when grouping is turned off. Each getHashGroupedBy
 * creates an anonymous HashCollectionExtended subclass and passes the list to getHash. In that
 * subclass, getProperties can give an item several headers and getProperty gives it one, both
 * chosen by the groupBy value. getGroupNameTexts turns a map's keys into sorted GroupItem entries,
 * and getIndexForText finds a saved selection among them.
 */
package com.cylavio.world.UI.Objects;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.GroupGamesBy;
import com.cylavio.world.Enumerations.GroupHardwareBy;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world._common.Objects.HashCollectionExtended;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupingHelper
{
    /**
     * Hardware with no brand gets the "[No brand]" header, so brand grouping never gets a null
     * header from this method.
     */
    public static String getBrandNameForGroupHeader(HardwareListViewObject item)
    {
        if (item.brand == null)
            return "[No brand]";
        else
            return item.brand.name;
    }

    /**
     * A null or empty list gives a one-element array holding noResultsText. For example, an item
     * with no labels returns {"- No labels -"}, so each item still falls under some header.
     */
    public static String[] getGroupHeaders(List groupList, String noResultsText)
    {
        if (groupList != null && groupList.size() > 0)
            return App.h.convertToStringArray(groupList);
        else
            return new String[] { noResultsText };
    }

    /**
     * Both the key and the display text of each GroupItem are the map key, and the map's values
     * are ignored. The list goes through App.h.sortDefault before it is returned, because HashMap
     * iteration has no defined order.
     */
    public static <T> List<GroupItem> getGroupNameTexts(HashMap<String, T> items)
    {
        List<GroupItem> groupList = new ArrayList<>();

        for(Map.Entry<String, T> item : items.entrySet())
        {
            String keyName = item.getKey().toString();
            groupList.add(new GroupItem(keyName, keyName));
        }

        groupList = App.h.sortDefault(groupList);
        return groupList;
    }

    /**
     * Only platform grouping uses both callbacks. A game with sub-platforms gets their distinct
     * platform names from getProperties and null from getProperty. A game without sub-platforms
     * gets label headers from getProperties plus its own platform name from getProperty. Every
     * other groupBy value is answered by getProperties alone.
     */
    public static HashMap<String, List<GameListViewObject>> getHashGroupedBy(List<GameListViewObject> items, final GroupGamesBy groupBy)
    {
        HashCollectionExtended<String, GameListViewObject> extendedHashTags = new HashCollectionExtended<String, GameListViewObject>()
        {
            @Override
            public String[] getProperties(GameListViewObject item)
            {
                switch (groupBy)
                {
                    case platform:
                        if (item.platforms != null && item.platforms.size() > 0)
                            return getPlatformGroupHeaders(item.platforms);
                        // Games without sub-platforms fall through to the label headers

                    case label:
                        return getGroupHeaders(item.labels, "- No labels -");

                    case genre:
                        return getGroupHeaders(item.genres, "- No genres -");

                    case publisher:
                        return getGroupHeaders(item.publishers, "- No publishers -");

                    case developer:
                        return getGroupHeaders(item.developers, "- No developers -");

                    case franchise:
                        return getGroupHeaders(item.franchises, "- No franchises -");
                }

                // Reached for any groupBy value that has no case in the switch above.
                return null;
            }

            @Override
            public String getProperty(GameListViewObject item)
            {
                // Pairs with the platform case above: a game gets a single header here only when
                // it has no sub-platform list to group by.
                switch (groupBy)
                {
                    case platform:
                        if (item.platforms == null || item.platforms.size() == 0)
                            return getPlatformNameForGroupHeader(item);
                        else
                            return null;
                }

                return null;
            }
        };
        HashMap<String, List<GameListViewObject>> hash = extendedHashTags.getHash(items);

        // An empty result, for example from an empty items list, still gets one "[No results]"
        // group with no items, so the caller always has a header to show. The hardware overload
        // below does not add this group.
        if (hash.size() == 0)
            hash.put("[No results]", new ArrayList<>());

        return hash;
    }

    /**
     * Brand comes from getProperty, one header per item. Platform and label come from
     * getProperties, which may give an item several headers.
     */
    public static HashMap<String, List<HardwareListViewObject>> getHashGroupedBy(List<HardwareListViewObject> items, final GroupHardwareBy groupBy)
    {
        HashCollectionExtended<String, HardwareListViewObject> extendedHashTags = new HashCollectionExtended<String, HardwareListViewObject>()
        {
            @Override
            public String[] getProperties(HardwareListViewObject item)
            {
                switch (groupBy)
                {
                    case platform:
                        return getGroupHeaders(item.platforms, "- No platforms -");

                    case label:
                        return getGroupHeaders(item.labels, "- No labels -");
                }

                return null;
            }

            @Override
            public String getProperty(HardwareListViewObject item)
            {
                switch (groupBy)
                {
                    case brand:
                        return getBrandNameForGroupHeader(item);
                }

                return null;
            }
        };
        return extendedHashTags.getHash(items);
    }

    /**
     * Returns the position of the group whose key equals selection, and otherwise 0, so the first
     * group is chosen. With groups A, B, C, the selection "B" gives 1, and a null or unknown
     * selection gives 0.
     */
    public static int getIndexForText(String selection, List<GroupItem> groups)
    {
        if (selection != null)
        {
            for(int i = 0; i < groups.size(); i++){
                GroupItem item = groups.get(i);
                if (App.h.isEqual(item.key, selection))
                    return i;
            }
        }

        return 0;
    }

    /**
     * Collects each sub-platform's header once, in first-seen order. Sub-platforms on X, on no
     * platform and on X again give {"X", "[No platform]"}.
     */
    public static String[] getPlatformGroupHeaders(List<GameListViewObject> gameViewObjects)
    {
        List<String> groupHeaders = new ArrayList<>();

        for(GameListViewObject gameViewObject : gameViewObjects)
        {
            String header = getPlatformNameForGroupHeader(gameViewObject);
            if (!App.h.contains(groupHeaders, header))
                groupHeaders.add(header);
        }

        return groupHeaders.toArray(new String[0]);
    }

    public static String getPlatformNameForGroupHeader(GameListViewObject item)
    {
        if (item.platform == null)
            return "[No platform]";
        else
            return item.platform.name;
    }

    /**
     * The work is posted to the UI thread because Android views may only be changed there, and
     * callers may be on another thread. The listener is detached before the adapter is cleared, so
     * clearing the adapter does not reach the old selection handler.
     */
    public static void removeGroups(Activity act, final Spinner spinnerGroupNames, final View layoutGroups)
    {
        act.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                layoutGroups.setVisibility(View.GONE);
                spinnerGroupNames.setOnItemSelectedListener(null);
                spinnerGroupNames.setAdapter(null);
            }
        });
    }
}
