/*
 * Binds publisher entries to list rows that show the name, an optional short description, owned
 * and wishlist game counts, and a small cover. The constructor gives the items to the base adapter
 * and passes the same list to the default sort. Each bind reuses a holder cached in the row tag
 * and loads the cover. It then attaches an overflow popup that forwards the row's item to
 * OnAction, and wires cover taps to onImageClicked when a callback exists.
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
import com.cylavio.world.Objects.Views.ListViews.PublisherListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ActionBarListAdapter;

import java.util.Arrays;
import java.util.List;

public class PublisherListAdapter extends ActionBarListAdapter<PublisherListViewObject> {

    /**
     * The delete and show actions take a list, which from the popup holds just the one row's item;
     * the boolean return becomes the popup's handled flag.
     */
    public interface OnAction
    {
        boolean onShowGamesFor(List<PublisherListViewObject> item, OwnageState state);
        boolean onDeletePublishers(List<PublisherListViewObject> item);

        void onImageClicked(PublisherListViewObject option);
    }

    private OnAction onAction;
    /**
     * Holds the row's views once they are found; refreshView stores it in the row tag so later
     * binds skip the lookups.
     */
    protected class ViewHolder
    {
        public TextView text1 = null;
        public TextView text2 = null;
        public TextView text3_left = null;
        public TextView text3_right = null;
        public ImageView image_cover = null;
        public ImageButton image_overflow = null;
        public ProgressBar progressbar = null;

        protected ViewHolder(View row)
        {
            this.text1 = (TextView)row.findViewById(R.id.text1);
            this.text2 = (TextView)row.findViewById(R.id.text2);
            this.text3_left = (TextView)row.findViewById(R.id.text3_left);
            this.text3_right = (TextView)row.findViewById(R.id.text3_right);
            this.image_cover = (ImageView)row.findViewById(R.id.image1);
            this.image_overflow = (ImageButton) row.findViewById(R.id.image_overflow);
            this.progressbar = (ProgressBar) row.findViewById(R.id.progressBar);
        }
    }

    public PublisherListAdapter(Context context, List<PublisherListViewObject> items, List selectedItems, OnAction onAction)
    {
        super(context, R.layout.list_item_publisher, items, selectedItems);

        this.onAction = onAction;

        // Its return value is ignored, so any reordering reaches the rows only through the list
        // shared with the base class.
        App.h.sortDefault(items);
    }

    @Override
    protected final void refreshView(final PublisherListViewObject item, View row, boolean isSelected)
    {

        ViewHolder holder = (ViewHolder)row.getTag();

        if(holder == null) {

            holder = new ViewHolder(row);
            row.setTag(holder);
        }

        holder.text1.setText(item.name);
        // Null and empty descriptions both reach setText as null.
        holder.text2.setText(App.h.isNullOrEmpty(item.description_short) ? null : item.description_short);

        // Exactly one owned game reads "1 game"; any other count, such as 0 or 2, reads "0 games"
        // or "2 games".
        holder.text3_left.setText(item.numberOfOwnedGames + (item.numberOfOwnedGames == 1 ? " game" : " games"));
        holder.text3_right.setText((item.numberOfWishlistGames) + " wishlist");

        App.h.loadImageInCenter(item.image_filename, item.getSmallCoverUrl(), holder.image_cover, holder.progressbar, AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_WIDTH_SMALL);

        // Hooked on every bind so the listener captures this row's item; the isSelected flag and
        // the publisher menu resource are passed to the helper.
        App.h.hookPopupOntoImage(holder.image_overflow, isSelected, R.menu.popup_publisher, new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // With no callback the listener returns false before looking at the menu id, so
                // every entry is reported as not handled.
                if(onAction == null) {

                    return false;
                }

                // Both show entries call onShowGamesFor and differ only in whether Owned or
                // Wishlist is passed.
                switch (menuItem.getItemId())
                {
                    case R.id.menu_delete:
                    {
                        return onAction.onDeletePublishers(Arrays.asList(item));
                    }
                    case R.id.menu_show_games:
                    {
                        return onAction.onShowGamesFor(Arrays.asList(item), OwnageState.Owned);
                    }
                    case R.id.menu_show_wishlist: {

                        return onAction.onShowGamesFor(Arrays.asList(item), OwnageState.Wishlist);
                    }

                    default:

                        return false;
                }


            }
        });

        // Cover taps go to onImageClicked only when a callback was given; otherwise any listener
        // on the cover is removed.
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
