/*
 * Groups games under sticky platform headers in the covers layout by supplying
 * GroupGamesByCoversAdapter's platform hooks. getItems lists the distinct platforms a game is on,
 * and refreshHeader shows a platform's name and the size of its group in the inherited
 * gamesByHeader. getEmptyObject returns the shared placeholder platform.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;

import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject_Platform;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.GroupGamesByCoversAdapter;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupGamesByPlatformCoversAdapter extends GroupGamesByCoversAdapter<GameListViewObject_Platform> implements StickyGridHeadersBaseAdapter {
    @Override
    protected GameListViewObject_Platform getEmptyObject() {
        return GameListViewObject_Platform.empty;
    }

    @Override
    protected void refreshHeader(GameListViewObject_Platform platform, HeaderViewHolder holder) {
        // The platform is dereferenced directly, so the header must be given a non-null platform.
        holder.text1.setText(platform.name);
        // Needs a group under platform.id in gamesByHeader; a platform holding six games reads "6
        // games".
        holder.text2.setText(gamesByHeader.get(platform.id).size() + " games");
    }

    @Override
    protected List<GameListViewObject_Platform> getItems(GameListViewObject object) {
        List<GameListViewObject_Platform> items = new ArrayList<>();
        // A non-empty platforms list supplies the headers. An empty or null list falls back to the
        // entry's single platform, and with neither, the game gets no header.
        if (object.platforms != null && object.platforms.size() > 0) {
            // Deduplicates by platform id. Entries whose platform ids are 5, 7, 5 yield [5, 7],
            // keeping the first object seen for each id.
            Set<Integer> ids = new HashSet<>();
            for (GameListViewObject platform : object.platforms) {
                // Entries without a platform are skipped, so no null header is ever added.
                if (platform.platform == null) continue;
                if (ids.contains(platform.platform.id)) continue;
                ids.add(platform.platform.id);
                items.add(platform.platform);
            }
        }
        else if (object.platform != null)
            items.add(object.platform);
        return items;
    }

    public GroupGamesByPlatformCoversAdapter(Context context, List<GameListViewObject> gamesUnfiltered, List gamesFiltered, GameView gameView) {
        super(context, gamesUnfiltered, gamesFiltered, R.layout.list_item_group_by_platform, gameView);
    }
}
