/*
 * Binds games into list rows whose layout is chosen from GameView.viewAs: a small, a big or a
 * default row. Static helpers derive display texts (platform summary, collector info, external
 * scores, release date), cache them on the item and are shared with the grid adapter. refreshView
 * always fills title, count, platform and the digital icon. It adds date, external info and rating
 * outside ListSmall, and more fields in ListBig. It then rebuilds the vertical markers, loads
 * labels and the cover, and wires image clicks to the optional OnAction callback. With a null
 * gameView the default layout is used, no sorting happens and the extra fields and markers are
 * skipped.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.Enumerations.ViewGamesAs;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject_Label;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ActionBarListAdapter;
import com.cylavio.world._common.Widgets.FlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for ListView (Game)
 */
public class GameListAdapter extends ActionBarListAdapter<GameListViewObject> {
	
    private static final String CLASS_NAME = "GameListAdapter";
    
	protected GameView gameView;
    /**
     * Optional callback for cover clicks; it may be null, in which case images get no click
     * listener.
     */
    private OnAction onAction=null;

    public GameListAdapter(Context context, List<GameListViewObject> games, List checkedItems, GameView gameView, OnAction onActionCallback) {
		// The layout id must be chosen statically, because it is needed by the super constructor
		// before any field is set.
		super(context, getLayoutId(gameView), games, checkedItems);
		this.gameView = gameView;
        this.onAction = onActionCallback;
		if (gameView != null) App.h.sortGames(games, gameView);
	}

	/**
	 * Maps ListSmall and ListBig to their own rows; every other mode, and a null view, uses the
	 * default row.
	 */
	private static int getLayoutId(GameView gameView) {
		if (gameView != null) {
			switch (gameView.viewAs) {
				case ListSmall: return R.layout.list_item_game_small;
				case ListBig: return R.layout.list_item_game_big;
				default: return R.layout.list_item_game;
			}
		}
		return R.layout.list_item_game;
	}

	/**
	 * Fields whose id is absent from the inflated layout stay null, which is why text3, text4 and
	 * the marker container are null-checked below. text5–text11 are used unchecked in ListBig
	 * mode, so the big layout must contain them.
	 */
	private class ViewHolder {
        public TextView text1 = null;
        public TextView text1_right = null;
		public TextView text2 = null;
		public TextView text3 = null;
		public TextView text4 = null;
        public TextView text5 = null;
        public TextView text6 = null;
        public TextView text7 = null;
        public TextView text8 = null;
        public TextView text9 = null;
        public TextView text10 = null;
        public TextView text11 = null;
        public ImageView image1 = null;
        public ImageView image_cloud = null;
		public FlowLayout layout = null;
		public ProgressBar progressbar = null;
        public LinearLayout layout_rating = null;
		public LinearLayout layout_list_marker = null;

		protected ViewHolder(View convertView) {
			this.text1 = (TextView)convertView.findViewById(R.id.text1);
			this.text1_right = (TextView)convertView.findViewById(R.id.text1_right);
			this.text2 = (TextView)convertView.findViewById(R.id.text2);
			this.text3 = (TextView)convertView.findViewById(R.id.text3);
			this.text4 = (TextView)convertView.findViewById(R.id.text4);
			this.text5 = (TextView)convertView.findViewById(R.id.text5);
			this.text6 = (TextView)convertView.findViewById(R.id.text6);
			this.text7 = (TextView)convertView.findViewById(R.id.text7);
			this.text8 = (TextView)convertView.findViewById(R.id.text8);
			this.text9 = (TextView)convertView.findViewById(R.id.text9);
			this.text10 = (TextView)convertView.findViewById(R.id.text10);
			this.text11 = (TextView)convertView.findViewById(R.id.text11);
			this.image1 = (ImageView)convertView.findViewById(R.id.image1);
            this.image_cloud = (ImageView)convertView.findViewById(R.id.image_cloud);
			this.layout = (FlowLayout)convertView.findViewById(R.id.label_container);
			this.progressbar = (ProgressBar)convertView.findViewById(R.id.progressBar);
			this.layout_rating = (LinearLayout)convertView.findViewById(R.id.layout_rating);
			this.layout_list_marker = (LinearLayout)convertView.findViewById(R.id.layout_list_markers);
		}
	
	}
	
	private ViewHolder getViewHolder(View convertView) {
		ViewHolder viewHolder = (ViewHolder)convertView.getTag(R.id.viewholder_tag_id);
		if (viewHolder == null) {
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(R.id.viewholder_tag_id, viewHolder);
		}		
		return viewHolder;
	}

    /**
     * Builds the displayed title. When the view's sort flags are set, a leading article moves to
     * the end: "The Witcher" becomes "Witcher, The" and "A Hat in Time" becomes "Hat in Time, A".
     * The edition is then appended in parentheses, e.g. "Doom (Deluxe)".
     */
    private String getName(GameListViewObject game) {
        String name = game.name;

        if (!App.h.isNullOrEmpty(name)) {
            if (gameView != null && gameView.misc_sorting_ignore_the) {
                // The prefix check is case-insensitive, but substring keeps the article's original
                // casing.
                if (name.toLowerCase().startsWith("the ")) {
                    name = name.substring(4) + ", " + name.substring(0, 3);
                }
            }

            if (gameView != null && gameView.misc_sorting_ignore_a) {
                if (name.toLowerCase().startsWith("a ")) {
                    name = name.substring(2) + ", " + name.substring(0, 1);
                }
            }
        }

        if (App.h.isNullOrEmpty(game.edition)) {
            return name;
        }

        return String.format("%s (%s)", name, game.edition);
    }

    /**
     * True when the game or any grouped platform entry is digital.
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

    /**
     * True for one or more grouped entries. So getPlatformText switches to the summary string at
     * size 1, while getGameCountText only shows a count above 1.
     */
    private static boolean hasMultiplePlatforms(GameListViewObject item) {
        return (item.platforms != null && item.platforms.size() > 0);
    }

    /**
     * Returns the cached summary when present; otherwise it computes and stores it, and later
     * calls return the cache without re-reading platforms. The computation sorts item.platforms in
     * place by platform, creation date and id. It counts entries per platform name, keeps the
     * first entry of each name in sorted order, and prints counts above one. For entries PS4,
     * Switch, PS4 the result is "2x PS4, Switch".
     */
    private static String getPlatformListToString(final GameListViewObject item) {
        if (item.cache_platforms_text != null) {
            return item.cache_platforms_text;
        }
        else {
            Collections.sort(item.platforms, new Comparator<GameListViewObject>() {
                @Override
                public int compare(GameListViewObject g1, GameListViewObject g2) {
                    int ret = App.h.compareTo(g1.platform, g2.platform);
                    if (ret != 0) {
                        return ret;
                    }
                    ret = App.h.compareTo(g1.created_on, g2.created_on);
                    if (ret != 0) {
                        return ret;
                    }
                    ret = App.h.compareTo(g1.id, g2.id);
                    if (ret != 0) {
                        return ret;
                    }
                    return ret;
                }
            });

            HashMap<String, Integer> platformcount = new HashMap<>();
            List<GameListViewObject> platforms = new ArrayList<>();
            for (GameListViewObject g : item.platforms) {
                // Entries without a platform are counted under the empty-string key.
                String key = (g.platform != null) ? g.platform.name : "";
                if (platformcount.containsKey(key)) {
                    platformcount.put(key, platformcount.get(key) + 1);
                }
                else {
                    platformcount.put(key, 1);
                    platforms.add(g);
                }
            }


            StringBuilder sb = new StringBuilder();
            for (GameListViewObject g : platforms) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                // For an entry with no platform the stored count is not read, so it prints with
                // count 1 as "No platform".
                int count = (g.platform != null && platformcount.containsKey(g.platform.name)) ? platformcount.get(g.platform.name) : 1;
                if (count > 1) {
                    sb.append(String.format("%sx ", count));
                }
                sb.append((g.platform != null) ? g.platform.name : "No platform");
            }
            item.cache_platforms_text = sb.toString();

            return item.cache_platforms_text;
        }
    }

    /**
     * Lists the collector flags that are set, sorts them with App.h.compareTo, joins them with ",
     * " and caches the result on the game, e.g. "Box, Manual, Sealed".
     */
    public static String getCollectorsInfo(GameListViewObject game) {
        if (game.cache_collectors_text != null) {
            return game.cache_collectors_text;
        }

        List<String> list = new ArrayList<>();
        if (game.collector_has_box) {
            list.add("Box");
        }
        if (game.collector_has_disc_or_card) {
            list.add("Disc/Cart");
        }
        if (game.collector_has_manual) {
            list.add("Manual");
        }
        if (game.collector_has_other) {
            list.add("Other");
        }
        if (game.collector_is_complete_in_box) {
            list.add("Complete in box");
        }
        if (game.collector_is_sealed) {
            list.add("Sealed");
        }
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return App.h.compareTo(s1, s2);
            }
        });

        game.cache_collectors_text = App.h.join(list, ", ");
        return game.cache_collectors_text;
    }

    /**
     * Gives "x3" for three grouped entries; returns null for zero or one entry or a null list,
     * which clears the TextView.
     */
    public static String getGameCountText(GameListViewObject item) {
        return (item.platforms != null && item.platforms.size() > 1) ? String.format("x%s", item.platforms.size()) : null;
    }

    /**
     * Uses the grouped summary when entries exist; otherwise it uses the single platform's name,
     * or null when there is none.
     */
    public static String getPlatformText(GameListViewObject item) {
        if (hasMultiplePlatforms(item)) {
            return getPlatformListToString(item);
        }
        else {
            return (item.platform != null) ? item.platform.name : null;
        }
    }

    /**
     * Joins the main-story hours (up to two decimals) and the critic score as a percentage, e.g.
     * 12.5 and 85 give "12.5 h  -  85%". Non-positive values and 999 are left out. An empty result
     * is cached too, so it is not recomputed.
     */
    public static String getExternalInfoText(GameListViewObject game) {
        if (game.cache_external_info_text != null) {
            return game.cache_external_info_text;
        }

        StringBuilder sb = new StringBuilder();
        if (game.hltb_main_story > 0.0f && game.hltb_main_story != 999.0f) {
            sb.append(String.format("%s h", new DecimalFormat("0.##").format(game.hltb_main_story)));
        }
        if (game.mc_score > 0 && game.mc_score != 999) {
            if (sb.length() > 0) {
                sb.append("  -  ");
            }
            sb.append(String.format("%s%%", game.mc_score));
        }

        game.cache_external_info_text = sb.toString();
        return game.cache_external_info_text;
    }

    /**
     * A null release date returns null without caching. A future date that falls on January 1
     * shows only its year: Date.getMonth is zero-based and getYear counts from 1900. All other
     * dates use the UI date format.
     */
    public static String getDate(GameListViewObject game) {
        if (game.cache_release_date_text != null) {
            return game.cache_release_date_text;
        }

        if (game.release_date == null) {
            return null;
        }

        if (App.h.isAfterNow(game.release_date)) {
            if (game.release_date.getMonth() == 0 && game.release_date.getDate() == 1) {
                game.cache_release_date_text = String.valueOf(game.release_date.getYear() + 1900);
            }
            else {
                game.cache_release_date_text = App.h.convertToUIDateString(game.release_date);
            }
        }
        else {
            game.cache_release_date_text = App.h.convertToUIDateString(game.release_date);
        }
        return game.cache_release_date_text;
    }

    /**
     * Fills the star row from user_rating the same way as the grid: rating / 10 full stars, then a
     * half star for a remainder. For 75, stars 0–6 are full and star 7 is half. An unrated game
     * hides the row with GONE.
     */
    private void setUserRating(GameListViewObject game, ViewHolder vh) {
        if (game.user_rating > 0) {
            vh.layout_rating.setVisibility(View.VISIBLE);
            int ival = game.user_rating / 10;
            for (int i=0; i<vh.layout_rating.getChildCount(); i++) {
                ImageView star = (ImageView)vh.layout_rating.getChildAt(i);
                if (i < ival) {
                    star.setImageResource(R.drawable.ic_star_white_18dp);
                    star.setImageTintList(App.h.getColorStateListFromAttribute(getContext(), R.attr.rating_star_color));
                }
                else if (i == ival && (game.user_rating % 10) != 0) {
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
            if (vh.layout_rating != null) {
                vh.layout_rating.setVisibility(View.GONE);
            }
        }
    }

	@Override
	protected void refreshView(final GameListViewObject game, View convertView, boolean activated) {
        ViewHolder vh = getViewHolder(convertView);
        vh.text1.setText(getName(game));
        vh.text1_right.setText(getGameCountText(game));
        vh.text2.setText(getPlatformText(game));
        vh.image_cloud.setVisibility(hasDigital(game) ? View.VISIBLE : View.GONE);

        // Mehr Infos anzeigen
        if (this.gameView != null) {
            // Date, external info and rating are filled for every mode except ListSmall.
            if (this.gameView.viewAs != ViewGamesAs.ListSmall) {
                // Date
                if (vh.text3 != null) {
                    vh.text3.setText(getDate(game));
                }

                // External Info
                if (vh.text4 != null) {
                    vh.text4.setText(getExternalInfoText(game));
                }

                // User Rating
                setUserRating(game, vh);
            }

            if (this.gameView.viewAs == ViewGamesAs.ListBig) {
                vh.text5.setText(game.genres_text);
                vh.text6.setText(getCollectorsInfo(game));
                // A negative price leaves the text as just "Bought: " or "Sell: ".
                vh.text7.setText(String.format("Bought: %s", game.purchased_price >= 0 ? game.purchased_price : ""));
                vh.text8.setText(String.format("Sell: %s", game.sell_price >= 0 ? game.sell_price : ""));
                vh.text9.setText(String.format("%s DLC", game.dlc_count));
                vh.text10.setText(String.format("%s MOD", game.mod_count));
                vh.text11.setText(game.notes);
            }
        }

        // ListMarker
        if (vh.layout_list_marker != null && this.gameView != null) {
            // Markers are removed and rebuilt on every bind, using the width, color and enable
            // flag of the current list mode. Modes other than List, ListSmall and ListBig add no
            // markers.
            vh.layout_list_marker.removeAllViews();
            for (int i=0; i<game.labels.size(); i++) {
                GameListViewObject_Label label = game.labels.get(i);
                if (this.gameView.viewAs == ViewGamesAs.List) {
                    if (label.list_marker_enabled_list) {
                        vh.layout_list_marker.addView(getVerticalMarker(label.list_marker_width_list, label.list_marker_color_list));
                    }
                }
                else if (this.gameView.viewAs == ViewGamesAs.ListSmall) {
                    if (label.list_marker_enabled_list_small) {
                        vh.layout_list_marker.addView(getVerticalMarker(label.list_marker_width_list_small, label.list_marker_color_list_small));
                    }
                }
                else if (this.gameView.viewAs == ViewGamesAs.ListBig) {
                    if (label.list_marker_enabled_list_big) {
                        vh.layout_list_marker.addView(getVerticalMarker(label.list_marker_width_list_big, label.list_marker_color_list_big));
                    }
                }
            }
        }

        // Labels
        App.h.loadGameLabels(game.labels, vh.layout, -1, (this.gameView != null) ? this.gameView.viewAs : ViewGamesAs.List);

        // Bilder
        App.h.loadImageInCenter(game.image_filename, game.image_medium, game.getSmallCoverUrl(), vh.image1, vh.progressbar, AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_HEIGHT_SMALL);

        // Recycled rows must have their listener replaced or cleared; otherwise a click could
        // report the game previously bound to that row.
        if (onAction != null) {
            vh.image1.setOnClickListener(view -> onAction.onImageClicked(game));
        }
        else
            vh.image1.setOnClickListener(null);
	}

    /**
     * Callback implemented by the host to react to a tap on a game's cover.
     */
    public interface OnAction {
        void onImageClicked(GameListViewObject game);
    }
}
