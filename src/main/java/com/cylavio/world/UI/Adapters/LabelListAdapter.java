/*
 * Binds label summaries to rows showing the label name, a one-letter badge in the label's colours
 * and four count cells, and forwards row actions to the OnAction callback given at construction.
 * The constructor hands the list and the labels list to the base action-bar adapter, then passes
 * the list to App.h.sortDefault. Each bind reuses a ViewHolder kept in the row's tag and attaches
 * the label popup menu to the overflow button. When a callback exists, it also makes the badge
 * area clickable.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Objects.Views.ListViews.LabelListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ActionBarListAdapter;

import java.util.Arrays;
import java.util.List;

public class LabelListAdapter extends ActionBarListAdapter<LabelListViewObject> {
    private OnAction onAction;

    public LabelListAdapter(Context context, List<LabelListViewObject> games, List labels, OnAction onAction) {
        super(context, R.layout.list_item_label, games, labels);
        this.onAction = onAction;
        App.h.sortDefault(games);
    }

    @Override
    protected final void refreshView(final LabelListViewObject item, View view, boolean isPlaceholderView) {
        final ViewHolder holder;
        // Reuses the holder from the tag of a recycled row, or builds and stores one for a fresh
        // row.
        if (view != null && view.getTag() != null)
            holder = (ViewHolder) view.getTag();
        else {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        holder.text1.setText(item.name);
        // The badge is the first character of the name in upper case; for example, "retro" gives
        // "R". The empty check comes first because substring(0, 1) throws on an empty string.
        holder.text2.setText(App.h.isNullOrEmpty(item.name) ? "" : item.name.substring(0, 1).toUpperCase());
        holder.text2.setBackgroundColor(item.background_color);
        holder.text2.setTextColor(item.foreground_color);
        // Each count shows "-" when the label is hidden for that category. Only the owned-games
        // count is pluralised: 1 gives "1 game", while 0 or 3 give "0 games" or "3 games". The
        // others keep a fixed suffix.
        holder.text3_left.setText(item.hide_on_game ? "-" : item.numberOfOwnedGames + (item.numberOfOwnedGames == 1 ? " game" : " games"));
        holder.text3_right.setText(item.hide_on_game_wishlist ? "-" : item.numberOfWishlistGames + " wishlist");
        holder.text4_left.setText(item.hide_on_hardware ? "-" : item.numberOfOwnedHardware + " hardware");
        holder.text4_right.setText(item.hide_on_hardware_wishlist ? "-" : item.numberOfWishlistHardware + " wishlist");

        // The callbacks take lists, so the single label is wrapped with Arrays.asList. The two
        // show actions differ only in the OwnageState passed, Owned or Wishlist; unknown ids
        // return false.
        App.h.hookPopupOntoImage(holder.image_overflow, isPlaceholderView, R.menu.popup_label, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_delete:
                        return onAction.onDeleteLabels(Arrays.asList(item));

                    case R.id.menu_show_games:
                        return onAction.onShowGamesFor(Arrays.asList(item), OwnageState.Owned);

                    case R.id.menu_show_hardware:
                        return onAction.onShowHardwareFor(Arrays.asList(item), OwnageState.Owned);

                    case R.id.menu_show_hardware_wishlist:
                        return onAction.onShowHardwareFor(Arrays.asList(item), OwnageState.Wishlist);

                    case R.id.menu_show_wishlist:
                        return onAction.onShowGamesFor(Arrays.asList(item), OwnageState.Wishlist);

                    default:
                        return false;
                }

            }
        });

        View.OnClickListener onClickListener;
        // Without a callback the listener is cleared, so a recycled row does not keep a click
        // handler tied to another label.
        if (onAction != null) {
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAction.onImageClicked(item);
                }
            };
            holder.layout_text2.setOnClickListener(onClickListener);
        }
        else
            holder.layout_text2.setOnClickListener(null);
    }

    /**
     * The boolean methods return whether the popup click was handled.
     */
    public interface OnAction {
        boolean onDeleteLabels(List<LabelListViewObject> items);

        void onImageClicked(LabelListViewObject item);

        boolean onShowGamesFor(List<LabelListViewObject> items, OwnageState ownageState);

        boolean onShowHardwareFor(List<LabelListViewObject> items, OwnageState ownageState);
    }

    protected class ViewHolder {
        public TextView text1 = null;
        public TextView text2 = null;
        public TextView text3_left = null;
        public TextView text3_right = null;

        public TextView text4_left = null;
        public TextView text4_right = null;

        public ImageView image_cover = null;
        public ImageButton image_overflow = null;
        public View layout_text2;

        /**
         * Looks up each child view once per inflated row, so later binds only read the fields.
         */
        protected ViewHolder(View view) {
            text1 = (TextView) view.findViewById(R.id.text1);
            text2 = (TextView) view.findViewById(R.id.text2);
            layout_text2 = (View) view.findViewById(R.id.layout_text2);

            text3_left = (TextView) view.findViewById(R.id.text3_left);
            text3_right = (TextView) view.findViewById(R.id.text3_right);

            text4_left = (TextView) view.findViewById(R.id.text4_left);
            text4_right = (TextView) view.findViewById(R.id.text4_right);

            image_cover = (ImageView) view.findViewById(R.id.image1);

            image_overflow = (ImageButton) view.findViewById(R.id.image_overflow);
        }
    }
}
