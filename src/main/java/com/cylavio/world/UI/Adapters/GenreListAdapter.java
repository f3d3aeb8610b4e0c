/*
 * Binds GenreListViewObject rows from list_item_genre for an ActionBarListAdapter, which receives
 * the recycle bin list. The constructor sorts the genre list with App.h.sortDefault. For each row,
 * refreshView fills the name, the short description, the owned and wishlist counts and a small
 * cover image. It also wires an overflow popup and a cover tap to the shared OnAction. Every popup
 * entry wraps the single row item in a one-element list, so the same list-based callbacks can
 * serve single rows and multiple genres.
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
import com.cylavio.world.Objects.Views.ListViews.GenreListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ActionBarListAdapter;

import java.util.Arrays;
import java.util.List;

public class GenreListAdapter
        extends ActionBarListAdapter<GenreListViewObject>
{

    /**
     * Receives popup choices and cover taps. The cover listener is only attached when this is
     * non-null.
     */
    private OnAction onAction;
    public GenreListAdapter(Context con
            , List<GenreListViewObject> genreViewObjects
            , List recycle_bin
            , OnAction onAction
    )
    {
        super(con, R.layout.list_item_genre, genreViewObjects, recycle_bin);
        this.onAction = onAction;

        // Runs after super, so the list given to the base is the same reference that sortDefault
        // receives, and any reordering it makes shows in the adapter.
        App.h.sortDefault(genreViewObjects);
    }

    @Override
    final
    protected void refreshView(final GenreListViewObject item, View view, boolean isInActionMode) {
        // A recycled view already carries its holder in the tag. A new holder and its findViewById
        // lookups happen only for a view that has none.
        ViewHolder row = (ViewHolder) view.getTag();
        if(row == null)
        {
            row = new ViewHolder(view);
            view.setTag(row);
        }

        row.text1.setText(item.name);
        // When App.h.isNullOrEmpty reports true, the text is set to null instead of to the
        // description.
        row.text2.setText(App.h.isNullOrEmpty(item.description_short) ? null : item.description_short);
        // Chooses singular or plural by count: 1 gives "1 game", while 0 gives "0 games" and 5
        // gives "5 games".
        row.text3_left.setText(item.numberOfOwnedGames + (item.numberOfOwnedGames == 1 ? " game" : " games"));
        // The wishlist label has no singular form, so 1 gives "1 wishlist".
        row.text3_right.setText(item.numberOfWishlistGames + " wishlist");
        // Passes COVER_MAX_WIDTH_SMALL for both size arguments, together with the cover view and
        // the row's progress bar.
        App.h.loadImageInCenter(item.image_filename
                , item.image_url_thumb
                , row.image_cover
                , row.progressbar
                , AppConstants.COVER_MAX_WIDTH_SMALL
                , AppConstants.COVER_MAX_WIDTH_SMALL
        );

        // The listener captures the final item, so each row's popup acts on the genre it was bound
        // with. isInActionMode is passed along with the popup resource.
        App.h.hookPopupOntoImage(row.image_overflow, isInActionMode, R.menu.popup_genre, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int menu_item_id = menuItem.getItemId();
                boolean handled = false;

                switch (menu_item_id) {
                    case R.id.menu_show_games:
                        // Arrays.asList(item) makes a one-element list, so a single-row choice
                        // reuses the list-based callback. Owned and Wishlist select which games
                        // are requested.
                        handled = onAction.onShowGamesFor(Arrays.asList(item), OwnageState.Owned);
                        break;
                    case R.id.menu_show_wishlist:
                        handled = onAction.onShowGamesFor(Arrays.asList(item), OwnageState.Wishlist);
                        break;
                    case R.id.menu_delete:
                        handled = onAction.onDeleteGenres(Arrays.asList(item));
                        break;
                }

                // Stays false for menu ids not listed in the switch, so the click is then reported
                // as not handled.
                return handled;
            }
        });

        // Views are recycled, so the listener is always set or cleared here. Without this, a
        // reused cover could still fire a listener for an earlier item.
        if(onAction != null)
        {
            row.image_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAction.onImageClicked(item);
                }
            });
        }
        else
        {
            row.image_cover.setOnClickListener(null);
        }
    }

    protected class ViewHolder {
        public TextView   text1         =null;
        public TextView   text2         =null;
        public TextView   text3_left    =null;
        public TextView   text3_right   =null;
        public ImageView image_cover    =null;
        public ImageButton image_overflow  =null;
        public ProgressBar progressbar  =null;

        protected ViewHolder(View view) {
            this.text1          = (TextView) view.findViewById(R.id.text1);
            this.text2          = (TextView) view.findViewById(R.id.text2);
            this.text3_left     = (TextView) view.findViewById(R.id.text3_left);
            this.text3_right    = (TextView) view.findViewById(R.id.text3_right);
            // The cover image is found under R.id.image1.
            this.image_cover    = (ImageView) view.findViewById(R.id.image1);
            this.image_overflow = (ImageButton) view.findViewById(R.id.image_overflow);
            this.progressbar    = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Callbacks for a genre row. The boolean results become the popup's handled value, and
     * onImageClicked is called when the cover is tapped.
     */
    public interface OnAction {
        boolean onDeleteGenres(List<GenreListViewObject> genres);
        boolean onShowGamesFor(List<GenreListViewObject> genres, OwnageState ownageState);
        void onImageClicked(GenreListViewObject genre);
    }
}
