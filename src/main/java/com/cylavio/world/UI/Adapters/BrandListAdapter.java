/*
 * Shows brands with their name, description, counts of owned and wishlist hardware, a cover image
 * with a progress bar, and an overflow popup menu. The constructor passes the item list to
 * sortDefault right after handing it to the base adapter. Each refresh rebinds the overflow menu
 * and the image tap to the row's current item. Menu choices and image taps reach the caller
 * through OnAction, with one-element lists for the list-based actions.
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
import com.cylavio.world.Objects.Views.ListViews.BrandListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ActionBarListAdapter;

import java.util.Arrays;
import java.util.List;

public class BrandListAdapter extends ActionBarListAdapter<BrandListViewObject>
{
    // Events
    public interface OnAction
    {
        /**
         * Takes a list so that a single item and several items go through the same call. The
         * boolean is handed back as the menu click's result.
         */
        public boolean onDeleteBrands(List<BrandListViewObject> items);
        public boolean onShowHardwareFor(List<BrandListViewObject> items, OwnageState ownageState);
        public void onImageClicked(BrandListViewObject item);
    }

    // Events
    private OnAction onAction = null;

    /**
     * items goes to sortDefault after the base constructor has run. onAction may be null for image
     * taps, which then get no listener.
     */
    public BrandListAdapter(Context context, List<BrandListViewObject> items, List selectedItems, OnAction onAction)
    {
        super(context, R.layout.list_item_brand, items, selectedItems);
        this.onAction = onAction;
        App.h.sortDefault(items);
    }

    /**
     * Holds one row's child views, including the progress bar that is passed to the image loader.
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

        protected ViewHolder(View v)
        {
            text1 = (TextView)v.findViewById(R.id.text1);
            text2 = (TextView)v.findViewById(R.id.text2);
            text3_left = (TextView)v.findViewById(R.id.text3_left);
            text3_right = (TextView)v.findViewById(R.id.text3_right);
            image_cover = (ImageView)v.findViewById(R.id.image1);
            image_overflow = (ImageButton)v.findViewById(R.id.image_overflow);
            progressbar = (ProgressBar)v.findViewById(R.id.progressBar);
        }
    }

    @Override
    protected final void refreshView(final BrandListViewObject item, View row, boolean isSelected)
    {
        // The holder is made once per inflated row and kept in its tag.
        ViewHolder holder = (ViewHolder)row.getTag();
        if (holder == null)
        {
            holder = new ViewHolder(row);
            row.setTag(holder);
        }

        holder.text1.setText(item.name);
        holder.text2.setText(item.description);
        // The counts are joined to fixed words, so 3 owned and 1 wishlist show as "3 hardware" and
        // "1 wishlist".
        holder.text3_left.setText(item.numberOfOwnedHardware + " hardware");
        holder.text3_right.setText(item.numberOfWishlistHardware + " wishlist");
        // Passes both the local image file name and the URL, with the row's progress bar and the
        // small cover width as both bounds.
        App.h.loadImageInCenter(item.image_filename, item.image_url, holder.image_cover, holder.progressbar, AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_WIDTH_SMALL);

        // The row's selection state goes to the popup hook together with the brand menu resource.
        App.h.hookPopupOntoImage(holder.image_overflow, isSelected, R.menu.popup_brand, new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item1)
            {
                switch (item1.getItemId())
                {
                    case R.id.menu_show_hardware:
                        // Wraps the single row item in a fixed-size list to fit the list-based
                        // callback, with Owned as the filter.
                        return onAction.onShowHardwareFor(Arrays.asList(item), OwnageState.Owned);

                    case R.id.menu_show_hardware_wishlist:
                        // Same call as above but with the Wishlist state.
                        return onAction.onShowHardwareFor(Arrays.asList(item), OwnageState.Wishlist);

                    case R.id.menu_delete:
                        return onAction.onDeleteBrands(Arrays.asList(item));

                    default:
                        // Menu ids not handled here report the click as not consumed.
                        return false;
                }
            }
        });

        if (onAction != null)
        {
            // Set again on each refresh so the captured item matches the row's current brand.
            holder.image_cover.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onAction.onImageClicked(item);
                }
            });
        }
        else holder.image_cover.setOnClickListener(null);
    }
}
