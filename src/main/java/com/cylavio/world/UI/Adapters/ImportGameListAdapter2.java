/*
 * Binds each import candidate to a row with a title, an optional subtext, a status line and a set
 * of action buttons, and sends each button press to the OnAction callback given at construction.
 * The constructor sorts the caller's list in place by name. refreshView then picks which buttons
 * show from the item's flags, wires their listeners and sets the status text and row tint. The
 * buttons form two groups that never show together: undo and open-from-collection for owned or
 * ignored items, and the matching, create, ignore, manual-search and overflow buttons for the
 * rest.
 */
package com.cylavio.world.UI.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.GameDetailActivity;
import com.cylavio.world.UI.Adapters.Base.ListAdapter;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImportGameListAdapter2<T extends ImportGame> extends ListAdapter<T> {
    /**
     * Static, so one value is shared by all instances of this adapter; a row picks up a change on
     * its next bind.
     */
    public static boolean hide_all_actions_buttons = false;
    private final OnAction onAction;
    private boolean canOpenInBrowser;
    private boolean showCase = false;

    public ImportGameListAdapter2(Context context, List<T> objects, boolean canOpenInBrowser, OnAction onAction) {
        super(context, R.layout.list_item_import_game2, objects, null);
        this.onAction = onAction;
        this.canOpenInBrowser = canOpenInBrowser;
        Collections.sort(objects, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                // Reorders the caller's list in place by App.h.compareTo on each item's name.
                return App.h.compareTo(lhs.name, rhs.name);
            }
        });
    }

    @Override
    protected final void refreshView(final T item, View view, int position, boolean isPlaceholderView) {
        // Reuses the ViewHolder from the row's tag, or builds one and stores it there for a fresh
        // row.
        final ViewHolder holder;
        if (view != null && view.getTag() != null)
            holder = (ViewHolder) view.getTag();
        else {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        holder.text1.setText(item.toString());

        String subtext = item.getSubtext();
        holder.text2.setText(subtext);
        // Visibility is decided from the text the view now holds, so a null or empty subtext
        // collapses the line.
        holder.text2.setVisibility(App.h.isNullOrEmpty(holder.text2.getText()) ? View.GONE : View.VISIBLE);

        // Undo and open-from-collection need the item to be owned or ignored, with no busy,
        // searching or global hide flag set. For example, an owned, idle item shows them and an
        // owned, busy item hides them.
        holder.action_undo.setVisibility(((!item.is_owned && !item.is_ignored) || item.is_busy || item.is_search_active || hide_all_actions_buttons) ? View.GONE : View.VISIBLE);
        holder.action_open_from_collection.setVisibility(((!item.is_owned && !item.is_ignored) || item.is_busy || item.is_search_active || hide_all_actions_buttons) ? View.GONE : View.VISIBLE);
        // The remaining five buttons need none of owned, ignored, busy, searching or the global
        // flag. That is the opposite of the first group's owned-or-ignored test, so the two groups
        // never show at once.
        holder.action_auto_match.setVisibility((item.is_owned || item.is_ignored || item.is_busy || item.is_search_active || hide_all_actions_buttons) ? View.GONE : View.VISIBLE);
        holder.action_create.setVisibility((item.is_owned || item.is_ignored || item.is_busy || item.is_search_active || hide_all_actions_buttons) ? View.GONE : View.VISIBLE);
        holder.action_ignore.setVisibility((item.is_owned || item.is_ignored || item.is_busy || item.is_search_active || hide_all_actions_buttons) ? View.GONE : View.VISIBLE);
        holder.action_overflow.setVisibility((item.is_owned || item.is_ignored || item.is_busy || item.is_search_active || hide_all_actions_buttons) ? View.GONE : View.VISIBLE);
        holder.action_manual_search.setVisibility((item.is_owned || item.is_ignored || item.is_busy || item.is_search_active || hide_all_actions_buttons) ? View.GONE : View.VISIBLE);

        // Listeners are replaced on every bind, so each one acts on the item that is currently in
        // this row.
        holder.action_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo serves both owned and ignored items and goes through onRemoveGame; the
                // message is cleared and the status line hidden until the next bind redraws it.
                item.failed_message = null;
                holder.text_info.setVisibility(View.GONE);
                onAction.onRemoveGame(item);
            }
        });
        holder.action_open_from_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction.openFromCollection(item);
            }
        });

        holder.action_auto_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The queued text is set, but text_info is hidden right after. What shows next
                // comes from the item's flags on the next bind, which gives the same text while
                // is_busy is set.
                holder.text_info.setText("Queued for auto matching ...");
                item.failed_message = null;
                holder.text_info.setVisibility(View.GONE);
                onAction.onAddGame(item);
            }
        });
        holder.action_manual_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction.onManualFindGame(item);
            }
        });
        holder.action_ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction.onIgnoreGame(item);
            }
        });
        holder.action_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the entry to a Game and opens the detail screen with it as JSON, marked
                // Wishlist or Owned from its is_wishlist_item. onConvertToGame must not return
                // null here.
                Game theGame = onAction.onConvertToGame(item);

                String gameString = App.h.convertToJsonString(theGame);

                Intent intentGameDetail = new Intent(getContext(), GameDetailActivity.class);
                intentGameDetail.putExtra("GAME_OBJECT", gameString);
                intentGameDetail.putExtra("OWNAGE_STATE", (theGame.is_wishlist_item ? OwnageState.Wishlist : OwnageState.Owned).toString());
                getContext().startActivity(intentGameDetail);
            }
        });
        holder.action_overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is built on each click. Add-as-DLC, link and help are always added;
                // open-in-browser is added only when canOpenInBrowser is set.
                DroppyMenuPopup.Builder builder = new DroppyMenuPopup.Builder(getContext(), v);
                builder.addMenuItem(App.h.getDroppyMenuItem("Add as DLC to existing game", R.drawable.ic_plus_grey600_18dp, 3))
                        .addMenuItem(App.h.getDroppyMenuItem("Link to existing game", R.drawable.ic_link_variant_grey600_18dp, 2));
                builder.addMenuItem(App.h.getDroppyMenuItem("Help", R.drawable.ic_help_grey600_18dp, 5));
                if (ImportGameListAdapter2.this.canOpenInBrowser)
                    builder.addMenuItem(App.h.getDroppyMenuItem("Open in browser", R.drawable.ic_earth_grey600_18dp, 4));
                DroppyMenuPopup droppyMenu = builder.triggerOnAnchorClick(false)
                        .setOnClick(new DroppyClickCallbackInterface() {
                            @Override
                            public void call(View v, int id) {
                                // The id is matched against the numbers given when the items were
                                // added: 2 link, 3 add as DLC, 4 browser, 5 help.
                                switch (id) {
                                    case 1:
                                        Game theGame = onAction.onConvertToGame(item);

                                        String gameString = App.h.convertToJsonString(theGame);

                                        Intent intentGameDetail = new Intent(getContext(), GameDetailActivity.class);
                                        intentGameDetail.putExtra("GAME_OBJECT", gameString);
                                        intentGameDetail.putExtra("OWNAGE_STATE", (theGame.is_wishlist_item ? OwnageState.Wishlist : OwnageState.Owned).toString());
                                        getContext().startActivity(intentGameDetail);
                                        break;
                                    case 2:
                                        onAction.onLinkExistingGame(item);
                                        break;
                                    case 3:
                                        onAction.onAddAsDLCToExistingGame(item);
                                        break;
                                    case 4:
                                        onAction.openInBrowser(item);
                                        break;
                                    case 5:
                                        // The cast requires the adapter's context to be an
                                        // Activity; any other context throws ClassCastException
                                        // here.
                                        App.h.showHelpAsset((Activity) getContext(), "help_import_games.html");
                                        break;
                                    default:
                                        break;
                                }

                            }
                        })
                        .setPopupAnimation(new DroppyFadeInAnimation())
                        .setXOffset(5)
                        .setYOffset(5)
                        .build();

                droppyMenu.show();
            }
        });

        // The tint is reset first so a recycled row does not keep the colour of the item it showed
        // before.
        holder.view.setBackgroundColor(view.getResources().getColor(android.R.color.transparent));
        // Status order: searching, failed, ignored, owned, busy, then nothing. Searching and busy
        // also tint the row, each with its own colour.
        if (item.is_search_active) {
            holder.text_info.setVisibility(View.VISIBLE);
            holder.text_info.setText("Searching...");
            holder.view.setBackgroundColor(view.getResources().getColor(R.color.material_blue500_a25));
        } else if (item.is_failed_for_matching) {
            holder.text_info.setVisibility(View.VISIBLE);
            holder.text_info.setText(item.failed_message);
        } else if (item.is_ignored) {
            holder.text_info.setVisibility(View.VISIBLE);
            holder.text_info.setText("The game is ignored");
        } else if (item.is_owned) {
            holder.text_info.setVisibility(View.VISIBLE);
            holder.text_info.setText("Game was succesfully imported.");
        } else if (item.is_busy) {
            holder.text_info.setVisibility(View.VISIBLE);
            holder.text_info.setText("Queued for auto matching ...");
            holder.view.setBackgroundColor(view.getResources().getColor(R.color.material_blue200_a25));
        } else {
            holder.text_info.setVisibility(View.GONE);
            holder.text_info.setText(null);
        }
    }

    /**
     * The adapter ignores the results of the boolean callbacks; onConvertToGame must return a
     * non-null Game, since its is_wishlist_item is read at once.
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
     * Caches the row's views; view keeps the row itself so refreshView can set its background.
     */
    protected class ViewHolder {

        public TextView text1 = null;

        public TextView text2 = null;

        public TextView text_info = null;

        public TextView action_auto_match = null;
        public View action_manual_search = null;

        public View action_ignore = null;
        public View action_overflow = null;

        public View action_create = null;
        public View action_undo = null;
        public View action_open_from_collection = null;
        public View view;

        protected ViewHolder(View view) {
            this.view = view;
            text1 = (TextView) view.findViewById(R.id.text1);
            text2 = (TextView) view.findViewById(R.id.text2);

            text_info = (TextView) view.findViewById(R.id.text_info);
            // The auto-match button is looked up under the action_auto_search id and cast to
            // TextView; the other buttons are kept as plain Views.
            action_auto_match = (TextView) view.findViewById(R.id.action_auto_search);

            action_manual_search = view.findViewById(R.id.action_manual_search);
            action_create = view.findViewById(R.id.action_create);
            action_ignore = view.findViewById(R.id.action_ignore);
            // The overflow button is the view with the action_more_options id.
            action_overflow = view.findViewById(R.id.action_more_options);
            action_undo = view.findViewById(R.id.action_undo);
            action_open_from_collection = view.findViewById(R.id.action_open_from_collection);
        }
    }
}
