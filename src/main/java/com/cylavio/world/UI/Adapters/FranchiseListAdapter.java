/*
 * Binds franchise objects to rows built from list_item_franchise. The ActionBarListAdapter base
 * calls refreshView with an item and its row view. refreshView fills the name, short description,
 * game counts and cover. It also attaches a popup menu whose choices wrap the single franchise in
 * a list for the OnAction callbacks, and a cover click that passes the franchise itself. The item
 * list is sorted once at construction, and a ViewHolder stored in each view's tag avoids repeated
 * subview lookups.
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
import com.cylavio.world.Objects.Views.ListViews.FranchiseListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ActionBarListAdapter;

import java.util.Arrays;
import java.util.List;

public class FranchiseListAdapter extends ActionBarListAdapter<FranchiseListViewObject> {

    /**
     * Callbacks the host supplies. The popup always passes a one-element list, and each callback's
     * boolean becomes the menu click result.
     */
    public interface OnAction {
        void onImageClicked(FranchiseListViewObject item);
        boolean onShowGamesFor(List<FranchiseListViewObject> franchises, OwnageState ownageState);
        boolean onDeleteFranchises(List<FranchiseListViewObject> franchises);
    }
    /**
     * May stay null; the popup and cover click both check for that before calling it.
     */
    private OnAction onAction = null;


    public FranchiseListAdapter(Context context, List<FranchiseListViewObject> items, List contextObjects, OnAction onAction) {
        super(context, R.layout.list_item_franchise, items, contextObjects);
        this.onAction = onAction;
        // App.h.sortDefault runs on the items list after it has been handed to the base
        // constructor.
        App.h.sortDefault(items);
    }

    @Override
    protected final void refreshView(final FranchiseListViewObject item, View view, boolean alignImageLeft) {
        ViewHolder vh = (ViewHolder) view.getTag();
        if (vh == null) { 				// View has not yet been created
            vh = new ViewHolder(view); 	// Get subviews and set them up
            view.setTag(vh); 			// Attach view holder to view
        }

        // Insert item elements
        vh.text1.setText( item.name );
        // An empty description is set as null, clearing whatever a recycled row showed before.
        vh.text2.setText( App.h.isNullOrEmpty(item.description_short) ? null : item.description_short );
        // Singular only for exactly 1: 1 gives "1 game", and 0 or 2 gives "0 games" or "2 games".
        vh.text3_left.setText( item.numberOfOwnedGames + (item.numberOfOwnedGames == 1 ? " game" : " games") );
        // There is no singular form here: 1 gives "1 wishlist".
        vh.text3_right.setText(""+item.numberOfWishlistGames + " wishlist");

        // Loads the cover by filename and small-cover URL into image_cover, showing the progress
        // bar meanwhile, with both bounds set to COVER_MAX_WIDTH_SMALL.
        App.h.loadImageInCenter(item.image_filename, item.getSmallCoverUrl(), vh.image_cover, vh.progressbar, AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_WIDTH_SMALL);

        // A fresh listener is built on each bind so that it captures the franchise currently shown
        // in this row.
        App.h.hookPopupOntoImage(vh.image_overflow, alignImageLeft, R.menu.popup_franchise, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item2) {
                // Without a callback, every menu choice is reported as unhandled.
                if (onAction == null) return false;
                switch (item2.getItemId()) {
                    case R.id.menu_show_games:
                        return onAction.onShowGamesFor(Arrays.asList(item), OwnageState.Owned);
                    case R.id.menu_show_wishlist:
                        return onAction.onShowGamesFor(Arrays.asList(item), OwnageState.Wishlist);
                    case R.id.menu_delete:
                        // Delete also receives a fixed-size one-element list built from this row's
                        // item.
                        return onAction.onDeleteFranchises(Arrays.asList(item));
                    default:
                        return false;
                }
            }
        });

        // When no callback exists, a listener left on the reused cover view is removed.
        if (onAction != null) {
            vh.image_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAction.onImageClicked(item);
                }
            });
        } else {
            vh.image_cover.setOnClickListener(null);
        }
    }


    /**
     * Caches the row's subviews; each id must exist in list_item_franchise or its field stays
     * null.
     */
    protected class ViewHolder {
        public TextView text1 = null;
        public TextView text2 = null;
        public TextView text3_left = null;
        public TextView text3_right = null;
        public ImageView image_cover = null;

        public ImageButton image_overflow = null;
        public ProgressBar progressbar = null;

        protected ViewHolder(View view) {
            text1 = (TextView) view.findViewById(R.id.text1);
            text2 = (TextView) view.findViewById(R.id.text2);
            text3_left = (TextView) view.findViewById(R.id.text3_left);
            text3_right = (TextView) view.findViewById(R.id.text3_right);
            image_cover = (ImageView) view.findViewById(R.id.image1);
            image_overflow = (ImageButton) view.findViewById(R.id.image_overflow);
            progressbar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

}
