/*
 * Lists the MODs attached to a game and lets the user add, edit, delete and read them, with
 * item.mods loaded from the database when the card is built. Each change goes through item.mods
 * (add, itemChanged or remove); refreshView then rebuilds the adapter from item.mods.asList(), and
 * the card view is asked to lay out again so its height follows the list.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameMOD;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Dialog.DescriptionDialogActivity;
import com.cylavio.world.UI.Activities.Dialog.GameMODDialog;
import com.cylavio.world.UI.Adapters.GameMODListAdapter;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.GameCard;
import com.cylavio.world._common.Widgets.ExpandableHeightListView;

public class MODGameCard extends GameCard {
    private ExpandableHeightListView list;
    private View text_add_new;


    public MODGameCard(Activity activity, Game game) {
        super(activity, game);

        item.mods = App.db.getGameMODByGameId(item.id);
    }


    @Override
    protected void hookEvents() {
        text_add_new.setOnClickListener(v -> {
            GameMOD mod = new GameMOD();
            // The new MOD is linked to the game before the dialog opens, but joins item.mods only
            // when the dialog reports a save.
            mod.game = item;

            App.h.showDialog(activity, new GameMODDialog(mod, "New MOD", new GameMODDialog.OnAction() {
                @Override
                public boolean onSaved() {
                    App.trackEvent("USER_ACTION", "GAME_MOD", "ADD");
                    item.mods.add(mod);

                    refreshView();
                    findViewById(R.id.cardView).forceLayout();

                    return true;
                }

                @Override
                public void onCancel() {

                }
            }));
        });

        list.setOnItemClickListener((parent, view, position, id) -> {
            // The clicked position indexes item.mods.asList() directly, which lines up because the
            // adapter was built from that same list in refreshView.
            GameMOD mod = item.mods.asList().get(position);

            String text = mod.description_short;

            // Notes are appended under a NOTES heading only when present, so a MOD without notes
            // shows just its short description.
            if (!App.h.isNullOrEmpty(mod.notes))
                text += "\n\nNOTES:\n" + mod.notes;

            Intent intent = new Intent(activity, DescriptionDialogActivity.class);
            intent.putExtra("DESCRIPTION_TEXT", text);
            startActivity(intent);
        });
    }


    @Override
    protected void initialize() {
        list = (ExpandableHeightListView) findViewById(R.id.list);
        text_add_new = findViewById(R.id.text_add_new);
    }


    @Override
    public void refreshView() {
        // A new adapter is built on each refresh, so the list mirrors the current contents of
        // item.mods. The first callback removes the MOD and redraws; the second opens the edit
        // dialog and marks the MOD changed once it is saved.
        list.setAdapter(new GameMODListAdapter(activity, item.mods.asList(), mod -> {
            item.mods.remove(mod);
            refreshView();
            findViewById(R.id.cardView).forceLayout();

            return false;
        }, mod -> App.h.showDialog(activity, new GameMODDialog(mod, "Edit MOD", new GameMODDialog.OnAction() {
            @Override
            public boolean onSaved() {
                App.trackEvent("USER_ACTION", "GAME_MOD", "EDIT");

                item.mods.itemChanged(mod);
                refreshView();

                return true;
            }

            @Override
            public void onCancel() {
            }
        }))));
    }


    @Override
    public String getActionText() {
        return "MODS";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_game_mod;
    }

    @Override
    public void saveViewToObject(Game game) {

    }
}
