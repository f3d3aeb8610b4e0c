/*
 * Binds game items into grid cells. Each refreshView call first gets the cell's cached ViewHolder,
 * then fills title, copy count and platform text through GameListAdapter's static helpers, and
 * shows the cloud icon for digital games. After that it syncs the horizontal list-marker strips,
 * the star rating, the labels and the cover image. The item list is sorted once in the constructor
 * with the given GameView. refreshView reads gameView.viewAs on every bind, so a null gameView
 * would throw there.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject_Label;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ActionBarGridAdapter;
import com.cylavio.world._common.Widgets.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for GridView (Game)
 */
public class GameGridAdapter extends ActionBarGridAdapter<GameListViewObject> {

    /**
     * Supplies the sort settings used in the constructor and the viewAs mode passed to label
     * loading on every bind.
     */
    protected GameView gameView;

    public GameGridAdapter(Context context, List<GameListViewObject> items, List checkedItems, GameView gameView) {
        super(context, R.layout.grid_item_game, items, checkedItems);
        this.gameView = gameView;
        // Sorts the same list reference that was just handed to the base adapter, using the view's
        // sort settings.
        App.h.sortGames((List<GameListViewObject>)items, gameView);
    }

    /**
     * Holds each cell's child views, so findViewById runs once per inflated cell rather than on
     * every bind.
     */
    private class ViewHolder {
        public ImageView image1 = null;
        public TextView text1 = null;
        public TextView text1_right = null;
        public TextView text2 = null;
        public FlowLayout layout = null;
        public LinearLayout layout_list_marker = null;
        public LinearLayout layout_rating = null;
        public ImageView image_cloud = null;

        protected ViewHolder(View convertView) {
            this.image1 = (ImageView)convertView.findViewById(R.id.image1);
            this.text1 = (TextView)convertView.findViewById(R.id.text1);
            this.text1_right = (TextView)convertView.findViewById(R.id.text1_right);
            this.image_cloud = (ImageView)convertView.findViewById(R.id.image_cloud);
            this.text2 = (TextView)convertView.findViewById(R.id.text2);
            this.layout = (FlowLayout)convertView.findViewById(R.id.label_container);
            this.layout_list_marker = (LinearLayout)convertView.findViewById(R.id.layout_list_markers);
            this.layout_rating = (LinearLayout)convertView.findViewById(R.id.layout_rating);
        }
    }

    private ViewHolder getViewHolder(View convertView) {
        // Stored under a keyed tag id, so the cell's plain tag stays untouched.
        ViewHolder viewHolder = (ViewHolder)convertView.getTag(R.id.viewholder_tag_id);
        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(R.id.viewholder_tag_id, viewHolder);
        }
        return viewHolder;
    }

    /**
     * Returns true if the item itself is digital, or if any grouped platform entry is; a null
     * platforms list leaves only the item's own flag.
     */
    public static boolean hasDigital(GameListViewObject item) {
        if (item.is_digital_game) {
            return true;
        }
        else if (item.platforms != null) {
            for (GameListViewObject platform : item.platforms) {
                if (platform.is_digital_game) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void refreshView(final GameListViewObject item, View convertView, boolean activated) {
        ViewHolder vh = getViewHolder(convertView);
		vh.text1.setText(item.toString());
		vh.text1_right.setText(GameListAdapter.getGameCountText(item));
		vh.text2.setText(GameListAdapter.getPlatformText(item));
        vh.image_cloud.setVisibility(hasDigital(item) ? View.VISIBLE : View.GONE);

        // List-Marker
        if (vh.layout_list_marker != null) {
            // Only labels enabled for the grid produce a marker strip.
            List<GameListViewObject_Label> markers = new ArrayList<GameListViewObject_Label>();
            for (int i=0; i<item.labels.size(); i++) {
                GameListViewObject_Label label = item.labels.get(i);
                if (label.list_marker_enabled_grid) {
                    markers.add(label);
                }
            }

            // Reuses existing strip views: children beyond the marker count are hidden, and
            // missing ones are appended. With 1 marker and 3 children, children 1 and 2 are
            // hidden; with 3 markers and 1 child, 2 strips are added. Either way the loop below
            // restyles the first markers.size() children.
            if (markers.size() < vh.layout_list_marker.getChildCount()) {
                for (int i=markers.size(); i<vh.layout_list_marker.getChildCount(); i++) {
                    View v = vh.layout_list_marker.getChildAt(i);
                    v.setVisibility(View.GONE);
                }
            }
            else if (markers.size() > vh.layout_list_marker.getChildCount()) {
                for (int i=vh.layout_list_marker.getChildCount(); i<markers.size(); i++) {
                    GameListViewObject_Label marker = markers.get(i);
                    vh.layout_list_marker.addView(getHorizontalMarker(marker.list_marker_width_grid, marker.list_marker_color_grid));
                }
            }

            for (int i=0; i<markers.size(); i++) {
                GameListViewObject_Label marker = markers.get(i);
                View v = vh.layout_list_marker.getChildAt(i);
                v.setBackgroundColor(marker.list_marker_color_grid);
                // The label width is given in dp and converted to pixels; it becomes the strip's
                // height because the strip spans the full cell width.
                v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, marker.list_marker_width_grid, getContext().getResources().getDisplayMetrics())));
                v.setVisibility(View.VISIBLE);
            }

            // Leeres-Element
            if (vh.layout_list_marker.getChildCount() == 0) {
                if (vh.layout_list_marker.getChildCount() == 0) {
                    vh.layout_list_marker.addView(getHorizontalMarker(3, Color.TRANSPARENT));
                }
                else {
                    View v = vh.layout_list_marker.getChildAt(0);
                    v.setBackgroundColor(Color.TRANSPARENT);
                    v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 3, getContext().getResources().getDisplayMetrics())));
                    v.setVisibility(View.VISIBLE);
                }
            }
        }

        // Rating
        if (item.user_rating > 0) {
            vh.layout_rating.setVisibility(View.VISIBLE);
            int ival = item.user_rating / 10;
            for (int i=0; i<vh.layout_rating.getChildCount(); i++) {
                ImageView star = (ImageView)vh.layout_rating.getChildAt(i);
                if (i < ival) {
                    star.setImageResource(R.drawable.ic_star_white_18dp);
                    star.setImageTintList(App.h.getColorStateListFromAttribute(getContext(), R.attr.rating_star_color));
                }
                else if (i == ival && (item.user_rating % 10) != 0) {
                    star.setImageResource(R.drawable.ic_star_half_white_18dp);
                    star.setImageTintList(App.h.getColorStateListFromAttribute(getContext(), R.attr.rating_star_color));
                }
                else {
                    star.setImageResource(R.drawable.ic_star_outline_white_18dp);
                    star.setImageTintList(App.h.getColorStateListFromAttribute(getContext(), R.attr.rating_star_empty_color));
                }
            }
        }
        else {
            // INVISIBLE rather than GONE keeps the rating row's space, so unrated cells keep the
            // same height.
            vh.layout_rating.setVisibility(View.INVISIBLE);
        }

        // Bilder / Labels
        App.h.loadGameLabels(item.labels, vh.layout, 196, gameView.viewAs, 8);
        // Falls back to the small cover URL when no medium image URL is set.
        String url = (App.h.isNullOrEmpty(item.image_medium)) ? item.getSmallCoverUrl() : item.image_medium;
        App.h.loadImageInCenter(item.image_filename, url, item.image_url_thumb, vh.image1, null, AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_HEIGHT_SMALL);
    }
}
