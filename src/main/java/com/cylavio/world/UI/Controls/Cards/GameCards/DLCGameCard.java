/*
 * Lists a game's DLC entries and lets the user add, edit, remove and read them. The constructor
 * loads item.dlc_items from the database by game id. Every change goes straight into that
 * collection and is followed by refreshView, which builds a new adapter over
 * item.dlc_items.asList(), so saveViewToObject has nothing to copy. Adding and removing also call
 * forceLayout on the card view, since the list length changes.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameDLC;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Dialog.DescriptionDialogActivity;
import com.cylavio.world.UI.Activities.Dialog.GameDLCDialog;
import com.cylavio.world.UI.Adapters.GameDLCListAdapter;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.GameCard;
import com.cylavio.world._common.Widgets.ExpandableHeightListView;

public class DLCGameCard extends GameCard {
    public DLCGameCard(Activity activity, Game item) {
        super(activity, item);
        // Loaded after the super constructor returns, and it replaces whatever dlc_items the Game
        // held.
        this.item.dlc_items = App.db.getGameDLCByGameId(this.item.id);
    }

    //region Fields

    private View text_add_new;
    private ExpandableHeightListView list_dlc;

    //endregion

    //region Override


    @Override
    protected void hookEvents() {
        text_add_new.setOnClickListener(v -> {
            // The new DLC points back at this game but joins dlc_items only when the dialog
            // reports a save, so cancelling leaves the list as it was.
            final GameDLC dlc = new GameDLC();
            dlc.game = item;

            final GameDLCDialog d = new GameDLCDialog(dlc, "New DLC", new GameDLCDialog.OnAction() {

                @Override
                public void onCancel() {

                }

                @Override
                public boolean onSaved() {
                    App.trackEvent("USER_ACTION", "GAME_DLC", "ADD");
                    item.dlc_items.add(dlc);
                    refreshView();
                    findViewById(R.id.cardView).forceLayout();
                    return true;
                }
            });

            App.h.showDialog(activity, d);
        });

        // position indexes item.dlc_items directly, which holds because the adapter is built from
        // asList() of that same collection.
        list_dlc.setOnItemClickListener((parent, view, position, id) -> {
            final GameDLC dlc = item.dlc_items.get(position);

            String text = dlc.description_short;

            // With notes, the text becomes the short description, a blank line, NOTES: and the
            // notes; without notes only the short description is shown.
            if (!App.h.isNullOrEmpty(dlc.notes)) {
                text += "\n\nNOTES:\n" + dlc.notes;
            }

            final Intent intent = new Intent(activity, DescriptionDialogActivity.class);
            intent.putExtra("DESCRIPTION_TEXT", text);
            startActivity(intent);
        });
    }

    @Override
    protected void initialize() {
        list_dlc = (ExpandableHeightListView) findViewById(R.id.list_dlc);
        text_add_new = findViewById(R.id.text_add_new);
    }

    @Override
    public void refreshView() {
        // The first callback removes the DLC and returns false; the second opens the edit dialog
        // and returns whatever showDialog returns.
        final GameDLCListAdapter adapter = new GameDLCListAdapter(activity, item.dlc_items.asList(), dlc -> {
            item.dlc_items.remove(dlc);
            refreshView();
            findViewById(R.id.cardView).forceLayout();
            return false;
        }, dlc -> {

            final GameDLCDialog d = new GameDLCDialog(dlc, "Edit DLC", new GameDLCDialog.OnAction() {

                @Override
                public boolean onSaved() {
                    App.trackEvent("USER_ACTION", "GAME_DLC", "EDIT");
                    // No forceLayout here, since an edit changes an existing row but not the
                    // number of rows.
                    item.dlc_items.itemChanged(dlc);
                    refreshView();
                    return true;
                }

                @Override
                public void onCancel() {

                }
            });

            return App.h.showDialog(activity, d);
        });

        list_dlc.setAdapter(adapter);
    }

    @Override
    public void saveViewToObject(Game obj) {
    }

    @Override
    public String getActionText() {
        return "DLC";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_game_dlc;
    }

    //endregion
}
