/*
 * Shows each GameMOD as a row built from list_item_game_mod, with its name and short description
 * and an overflow popup that offers delete and edit. The ListAdapter base calls refreshView for
 * each row. Each row caches its child views in a ViewHolder stored as the view's tag. A popup
 * choice is handed to one of the two OnAction callbacks given at construction, and that callback's
 * boolean becomes the menu's handled result.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.GameMOD;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ListAdapter;

import java.util.List;

public class GameMODListAdapter extends ListAdapter<GameMOD> {

    /**
     * Callbacks for the popup's delete and edit entries. Both use the single-method OnAction type.
     */
    final private OnAction onDelete;
    final private OnAction onEdit;
    public GameMODListAdapter(Context context
            , List<GameMOD> gameMODs
            , OnAction onDelete
            , OnAction onEdit) {
        // Passes null as the base's fourth argument, where GenreListAdapter passes a recycle bin
        // list.
        super(context
                , R.layout.list_item_game_mod
                , gameMODs
                , null);

        this.onDelete = onDelete;
        this.onEdit = onEdit;
    }

    @Override
    final
    protected void refreshView(final GameMOD item, View view, int position, boolean isInActionMode) {
        // A recycled view already carries its holder in the tag, so findViewById only runs the
        // first time a view is bound.
        ViewHolder row = (ViewHolder) view.getTag();
        if(row == null)
        {
            row = new ViewHolder(view);
            view.setTag(row);
        }

        row.text1.setText(item.name);
        row.text2.setText(item.description_short);
        // Passes isInActionMode together with the popup resource and listener to
        // hookPopupOntoImage. The listener captures the final item, so each row's menu acts on its
        // own GameMOD.
        App.h.hookPopupOntoImage(row.image_overflow, isInActionMode, R.menu.popup_game_mod, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int menu_item_id = menuItem.getItemId();
                // Ids other than delete and edit leave this false, so the click is reported as not
                // handled.
                boolean handled = false;

                switch (menu_item_id) {
                    case R.id.menu_delete:
                        handled = onDelete.onDelete(item);
                        break;
                    case R.id.menu_edit:
                        // The edit callback is reached through onDelete because OnAction declares
                        // only that one method.
                        handled = onEdit.onDelete(item);
                        break;
                }

                return handled;
            }
        });
    }

    /**
     * Holds the row's views once they are looked up, so rebinding a recycled view needs no new
     * lookups.
     */
    protected class ViewHolder {
        public TextView text1 = null;
        public TextView text2 = null;
        public View layout_main = null;
        public ImageButton image_overflow = null;
        protected ViewHolder(View view) {
            this.text1 = (TextView) view.findViewById(R.id.text1);
            this.text2 = (TextView) view.findViewById(R.id.text2);
            this.layout_main = view.findViewById(R.id.layout_main);
            this.image_overflow = (ImageButton) view.findViewById(R.id.image_overflow);
        }
    }

    /**
     * Returning true marks the popup click as handled. The same interface serves both delete and
     * edit.
     */
    public interface OnAction {
        boolean onDelete(GameMOD game);
    }
}
