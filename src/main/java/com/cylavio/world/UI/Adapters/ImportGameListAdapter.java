/*
 * Shows a list of import candidates, one row per item with a checkbox, a status line and an
 * overflow menu, and forwards each user choice to the OnAction callback given at construction. The
 * constructor orders the caller's list by name. The base adapter's refreshView hook then binds
 * each row through a ViewHolder kept in the row's tag. Row state comes from the item's is_owned,
 * is_busy, is_ignored and is_failed_for_matching flags, and the adapter itself only clears
 * failed_message. canOpenInBrowser is fixed at construction and decides whether the browser entry
 * can appear in the menu.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.GameDetailActivity;
import com.cylavio.world.UI.Adapters.Base.ListAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImportGameListAdapter<T extends ImportGame> extends ListAdapter<T> {
    /**
     * Used without a null check in every listener, so callers must pass a callback.
     */
    private final OnAction onAction;
    private boolean canOpenInBrowser;

    public ImportGameListAdapter(Context context, List<T> objects, boolean canOpenInBrowser, OnAction onAction) {
        super(context, R.layout.list_item_import_game, objects, null);
        this.onAction = onAction;
        this.canOpenInBrowser = canOpenInBrowser;
        // Sorts the passed list in place, so the caller's own list is reordered too, using
        // App.h.compareTo on each item's name.
        Collections.sort(objects, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                return App.h.compareTo(lhs.name, rhs.name);
            }
        });
    }

    /**
     * Maps a checkbox change to the callback: true adds the item and false removes it.
     */
    public void takAction(boolean checked, final T item) {
        if (checked)
            onAction.onAddGame(item);
        else
            onAction.onRemoveGame(item);
    }

    @Override
    protected final void refreshView(final T item, View view, int position, boolean isPlaceholderView) {
        // A recycled row reuses the ViewHolder stored in its tag; a fresh row has its views looked
        // up once and the holder saved for later binds.
        final ViewHolder holder;
        if (view != null && view.getTag() != null)
            holder = (ViewHolder) view.getTag();
        else {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // The old listener must be detached before setChecked, because setChecked fires the
        // listener when the state changes; on a recycled row that would call onAddGame or
        // onRemoveGame for the previous item.
        holder.check1.setOnCheckedChangeListener(null);
        holder.check1.setText(item.toString());
        // Busy and ignored items show as checked just like owned ones, so unchecking any of them
        // leads to onRemoveGame.
        holder.check1.setChecked(item.is_owned || item.is_busy || item.is_ignored);
        holder.check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clearing the message and hiding the status line gives feedback at once; the
                // status text is rebuilt on the next bind.
                item.failed_message = null;
                holder.text_info.setVisibility(View.GONE);
                takAction(isChecked, item);
            }
        });

        String subtext = item.getSubtext();
        // The subtext line is hidden rather than left blank when there is nothing to show.
        if (App.h.isNullOrEmpty(subtext))
            holder.text1.setVisibility(View.GONE);
        else {
            holder.text1.setVisibility(View.VISIBLE);
            holder.text1.setText(subtext);
        }

        // While a match is in progress the checkbox is locked and the spinner shown. The overflow
        // button is hidden and loses its listener, so no menu can open for this item.
        if (item.is_busy) {
            holder.check1.setEnabled(false);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.image_overflow.setVisibility(View.GONE);
            holder.image_overflow.setOnClickListener(null);
        } else {
            holder.check1.setEnabled(true);
            holder.text1.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
            holder.progressBar.setVisibility(View.GONE);
            // Ignored items get no overflow menu, so the checkbox is their only control.
            if (item.is_ignored)
                holder.image_overflow.setVisibility(View.GONE);
            else {
                holder.image_overflow.setVisibility(View.VISIBLE);
                // The popup is built on each click, so the menu reflects the item's flags at click
                // time, not at bind time.
                holder.image_overflow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(getContext(), v);
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Entries backed by a boolean callback return its result as the
                                // handled flag; the others report true.
                                switch (menuItem.getItemId()) {
                                    case R.id.menu_ignore_entry:
                                        return onAction.onIgnoreGame(item);
                                    case R.id.menu_add_as_dlc_to_existing_game:
                                        return onAction.onAddAsDLCToExistingGame(item);
                                    case R.id.menu_open_from_collection:
                                        onAction.openFromCollection(item);
                                        return true;
                                    case R.id.menu_create_custom: {
                                        // Converts the entry to a Game and opens the detail screen
                                        // with it as JSON in GAME_OBJECT. OWNAGE_STATE is Wishlist
                                        // when the converted game is a wishlist item and Owned
                                        // otherwise.
                                        Game theGame = onAction.onConvertToGame(item);

                                        String gameString = App.h.convertToJsonString(theGame);

                                        Intent intentGameDetail = new Intent(getContext(), GameDetailActivity.class);
                                        intentGameDetail.putExtra("GAME_OBJECT", gameString);
                                        intentGameDetail.putExtra("OWNAGE_STATE", (theGame.is_wishlist_item ? OwnageState.Wishlist : OwnageState.Owned).toString());
                                        getContext().startActivity(intentGameDetail);
                                    }
                                    return true;
                                    case R.id.menu_manual_search:
                                        return onAction.onManualFindGame(item);
                                    case R.id.menu_link_existing_game:
                                        return onAction.onLinkExistingGame(item);
                                    case R.id.menu_open_in_browser:
                                        onAction.openInBrowser(item);
                                        return true;
                                    default:
                                        return false;
                                }
                            }
                        });
                        // Visibility is set after inflation. An owned item shows
                        // open-from-collection and hides manual search, create, ignore, link and
                        // add-as-DLC; any other item gets the reverse. Open-in-browser is hidden
                        // whenever the adapter does not allow it.
                        popup.inflate(R.menu.popup_import_game);
                        if (canOpenInBrowser == false)
                            popup.getMenu().findItem(R.id.menu_open_in_browser).setVisible(false);
                        popup.getMenu().findItem(R.id.menu_open_from_collection).setVisible(item.is_owned);
                        popup.getMenu().findItem(R.id.menu_manual_search).setVisible(!item.is_owned);
                        popup.getMenu().findItem(R.id.menu_create_custom).setVisible(!item.is_owned);
                        popup.getMenu().findItem(R.id.menu_ignore_entry).setVisible(!item.is_owned);
                        popup.getMenu().findItem(R.id.menu_link_existing_game).setVisible(!item.is_owned);
                        popup.getMenu().findItem(R.id.menu_add_as_dlc_to_existing_game).setVisible(!item.is_owned);
                        popup.show();
                    }
                });

            }

        }

        // Only one status message is shown, picked in this order: matching failure, owned,
        // ignored, busy. For example, an item that is both owned and failed shows its
        // failed_message.
        if (item.is_failed_for_matching) {
            holder.text_info.setVisibility(View.VISIBLE);
            holder.text_info.setText(item.failed_message);
        } else if (item.is_owned) {
            holder.text_info.setVisibility(View.VISIBLE);
            holder.text_info.setText("Game was succesfully imported.");
        } else if (item.is_ignored) {
            holder.text_info.setVisibility(View.VISIBLE);
            holder.text_info.setText("The game is ignored");
        } else if (item.is_busy) {
            holder.text_info.setVisibility(View.VISIBLE);
            holder.text_info.setText("Trying to find a match ...");
        } else {
            // The text is cleared as well, so a recycled row keeps no message from its previous
            // item.
            holder.text_info.setVisibility(View.GONE);
            holder.text_info.setText(null);
        }
    }

    /**
     * Boolean results report whether a menu click was handled. onConvertToGame must return a
     * non-null Game, since its is_wishlist_item is read right after.
     */
    public interface OnAction<T extends ImportGame> {
        void onAddGame(T game);

        void onRemoveGame(T game);

        boolean onManualFindGame(T item);

        Game onConvertToGame(T item);

        void openInBrowser(T item);

        boolean onIgnoreGame(T item);

        boolean onAddAsDLCToExistingGame(T item);

        boolean onLinkExistingGame(T item);

        void openFromCollection(T item);
    }

    /**
     * Holds the row's child views, looked up once in the constructor so that later binds skip
     * findViewById.
     */
    protected class ViewHolder {

        public CheckBox check1 = null;

        public TextView text1 = null;

        public ProgressBar progressBar = null;

        public TextView text_info = null;

        public ImageView image_overflow = null;

        protected ViewHolder(View view) {
            check1 = (CheckBox) view.findViewById(R.id.check1);
            text1 = (TextView) view.findViewById(R.id.text1);
            image_overflow = (ImageView) view.findViewById(R.id.image_overflow);

            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            text_info = (TextView) view.findViewById(R.id.text_info);
        }
    }
}
