/*
 * Binds platform entries to list rows that show the name, a short description, owned and wishlist
 * counts for games and hardware, and a small cover. The constructor hands the item list to the
 * base adapter and then passes that same list to the default sort. Each call to refreshView fills
 * a ViewHolder cached in the row tag. It then attaches an overflow popup whose entries forward the
 * row's item to the OnAction callback, and sends taps on the cover to onImageClicked.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Objects.Views.ListViews.PlatformListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ActionBarListAdapter;

import java.util.Arrays;
import java.util.List;

public class PlatformListAdapter extends ActionBarListAdapter<PlatformListViewObject> {

    /**
     * Every action takes a list, even when only one platform is acted on, and the boolean results
     * become the popup listener's handled flag.
     */
    public interface OnAction
    {
        boolean onShowGamesFor(List<PlatformListViewObject> item, OwnageState state);
        boolean onShowHardwareFor(List<PlatformListViewObject> item, OwnageState state);
        boolean onDeletePlatforms(List<PlatformListViewObject> item);

        void onImageClicked(PlatformListViewObject option);
    }

    /**
     * Set once in the constructor and may be null; the cover click wiring below checks it before
     * use.
     */
    private OnAction onAction;
    /**
     * Caches the row's child views in the row tag so the findViewById lookups run only the first
     * time a given row view is bound.
     */
    protected class ViewHolder
    {
        public TextView text1 = null;
        public TextView text2 = null;
        public TextView text3_left = null;
        public TextView text3_right = null;
        public TextView text4_left = null;
        public TextView text4_right = null;
        public ImageView image_cover = null;
        public ImageButton image_overflow = null;
        public ProgressBar progressbar = null;

        protected ViewHolder(View row)
        {
            this.text1 = (TextView)row.findViewById(R.id.text1);
            this.text2 = (TextView)row.findViewById(R.id.text2);
            this.text3_left = (TextView)row.findViewById(R.id.text3_left);
            this.text3_right = (TextView)row.findViewById(R.id.text3_right);
            this.text4_left = (TextView)row.findViewById(R.id.text4_left);
            this.text4_right = (TextView)row.findViewById(R.id.text4_right);
            this.image_cover = (ImageView)row.findViewById(R.id.image1);
            this.image_overflow = (ImageButton) row.findViewById(R.id.image_overflow);
            this.progressbar = (ProgressBar) row.findViewById(R.id.progressBar);
        }
    }

    public PlatformListAdapter(Context context, List<PlatformListViewObject> items, List selectedItems, OnAction onAction)
    {
        super(context, R.layout.list_item_platform, items, selectedItems);

        this.onAction = onAction;

        // Receives the same list the base class was given, and its return value is ignored, so any
        // effect reaches the rows through that shared list.
        App.h.sortDefault(items);
    }

    @Override
    protected final void refreshView(final PlatformListViewObject item, View row, boolean isSelected)
    {

        // A recycled row already carries its holder, while a new row has no tag and gets a holder
        // built and stored here.
        ViewHolder holder = (ViewHolder)row.getTag();

        if(holder == null) {

            holder = new ViewHolder(row);
            row.setTag(holder);
        }

        holder.text1.setText(item.name);
        holder.text2.setText(item.description_short);

        // Only a count of exactly one is singular: 1 gives "1 game", while 0 or 3 give "0 games"
        // and "3 games". The other three counters always use a fixed suffix.
        holder.text3_left.setText(item.numberOfOwnedGames + (item.numberOfOwnedGames == 1 ? " game" : " games"));
        holder.text3_right.setText((item.numberOfWishlistGames) + " wishlist");

        holder.text4_left.setText((item.numberOfOwnedHardware) + " hardware");
        holder.text4_right.setText((item.numberOfWishlistHardware) + " wishlist");

        // The popup is hooked on every bind so its listener captures this row's item. Each menu id
        // wraps that item in a one-element fixed-size list from Arrays.asList and passes Owned or
        // Wishlist to choose which collection to show.
        App.h.hookPopupOntoImage(holder.image_overflow, isSelected, R.menu.popup_platform, new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId())
                {
                    case R.id.menu_delete:
                    {
                        return onAction.onDeletePlatforms(Arrays.asList(item));
                    }
                    case R.id.menu_show_games:
                    {
                        return onAction.onShowGamesFor(Arrays.asList(item), OwnageState.Owned);
                    }
                    case R.id.menu_show_hardware: {
                        return onAction.onShowHardwareFor(Arrays.asList(item), OwnageState.Owned);
                    }
                    case R.id.menu_show_hardware_wishlist: {
                        return onAction.onShowHardwareFor(Arrays.asList(item), OwnageState.Wishlist);
                    }
                    case R.id.menu_show_wishlist: {
                        return onAction.onShowGamesFor(Arrays.asList(item), OwnageState.Wishlist);
                    }

                    // Ids not listed return false, so the menu item is reported as not handled.
                    default:
                        return false;
                }
            }
        });

        // Loads the cover from the local filename and the small cover URL into a box of
        // COVER_MAX_WIDTH_SMALL on each side, passing the row's progress bar alongside.
        App.h.loadImageInCenter(item.image_filename, item.getSmallCoverUrl(), holder.image_cover, holder.progressbar, AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_WIDTH_SMALL);

        // Cover taps reach onImageClicked only when a callback exists; otherwise any listener on
        // the cover is removed so taps do nothing.
        if(onAction != null) {

            holder.image_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAction.onImageClicked(item);
                }
            });
        }
        else {

            holder.image_cover.setOnClickListener(null);
        }
    }
}
