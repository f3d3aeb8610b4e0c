/*
 * Shows a confirmation dialog that lists the games in gameResults and lets the user add them to a
 * collection, or to a wishlist when the wishlist setting is on. The chosen button's OwnageState
 * drives a check of each game's option labels. If any label is flagged as hidden for that state, a
 * second confirmation lists those labels per game and, on Yes, removes them from the games before
 * onAction is told the state. Callers must set gameResults, and optionally title and onAction,
 * before the dialog is created.
 */
package com.cylavio.world.Modules.SearchModule.Dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Modules.Common.Dialogs.BaseDialogFragment;
import com.cylavio.world.Modules.SearchModule.Adapters.SearchGameConfirmAdapter;
import com.cylavio.world.Modules.SearchModule.Objects.SearchGame;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.R;
import com.cylavio.world._common.Helper;

import java.util.ArrayList;
import java.util.List;

public class SearchGamesConfirmDialog extends BaseDialogFragment {
   @BindView(R.id.text_dialog_title)
   public TextView text_dialog_title;
   @BindView(R.id.recycler_view)
   public RecyclerView recyclerView;

   /**
    * Replaces the layout's own title text only when it is not null or empty.
    */
   public String title;
   /**
    * Games whose option label lists may be edited in place when invalid labels are removed.
    */
   public List<SearchGame> gameResults;
   public interface OnAction {
      void onPositiveButtonClicked(OwnageState ownageState);
   }
   public OnAction onAction;

   /**
    * One game together with the labels it carries that are hidden for the state being checked.
    */
   public class GameLabelInvalid {
      public SearchGame game;
      public List<Label> labels = new ArrayList<>();
   }
   /**
    * Returns one entry per game that has at least one hidden label. Owned checks hide_on_game,
    * Wishlist checks hide_on_game_wishlist, and any other state yields an empty list. For example,
    * labels A (hidden), B and C (hidden) under Owned give an entry holding A and C.
    */
   private List<GameLabelInvalid> hasInvalidLabels(List<SearchGame> games, OwnageState ownageState) {
      List<GameLabelInvalid> results = new ArrayList<GameLabelInvalid>();
      for (int i = 0; i < games.size(); i++) {
         GameLabelInvalid result = new GameLabelInvalid();
         result.game = games.get(i);
         for (Label label : result.game.options.labels) {
            if (ownageState == OwnageState.Owned) {
               if (label.hide_on_game) {
                  result.labels.add(label);
               }
            } else if (ownageState == OwnageState.Wishlist) {
               if (label.hide_on_game_wishlist) {
                  result.labels.add(label);
               }
            }
         }
         if (result.labels.size() > 0) {
            results.add(result);
         }
      }
      return results;
   }

   /**
    * With no invalid labels the callback runs at once; otherwise it runs only if the user confirms
    * the removal.
    */
   private void onDialogButtonClicked(DialogInterface dialog, OwnageState ownageState) {
      List<GameLabelInvalid> results = hasInvalidLabels(gameResults, ownageState);
      if (results.size() > 0) {
         StringBuilder extraMessage = new StringBuilder("<small>");
         for (GameLabelInvalid result : results) {
            extraMessage.append("<b>" + result.game.name + ": </b><br/>");
            // Joins names as "A", "A & B" or "A, B & C". For three labels, i=1 adds a comma and
            // i=2, the last, adds an ampersand.
            for (int i = 0; i < result.labels.size(); i++) {
               if (result.labels.size() > 1 && i == result.labels.size() - 1) {
                  extraMessage.append(" & ");
               } else if (i > 0) {
                  extraMessage.append(", ");
               }
               extraMessage.append(result.labels.get(i).name);
            }
            extraMessage.append("<br/><br/>");
         }
         extraMessage.append(String.format("These labels are invalid for %s and will be removed before adding the games.<br/><br/>", ownageState == OwnageState.Owned ? "collections" : "wishlists"));
         extraMessage.append("<i>Note: You can change the label options on the label detail screen.</i><br/><br/>Continue adding selected games?</small>");
         App.h.showConfirmationDialog(getActivity(), "Invalid labels", extraMessage.toString(), "Yes (recommended)", "Cancel", new Helper.OnActionConfirmation() {
            @Override
            public void onYes(DialogInterface confirmationDialog) {
               // Labels are removed from each game's own option list before the callback, so
               // onAction sees the cleaned games.
               for (GameLabelInvalid result : results) {
                  for (Label label : result.labels) {
                     result.game.options.labels.remove(label);
                  }
               }
               if (onAction != null) {
                  onAction.onPositiveButtonClicked(ownageState);
               }
               dialog.dismiss();
            }
            // Cancel leaves the labels as they are and skips the callback.
            @Override
            public void onNo() { }
         });
      } else {
         if (onAction != null) {
            onAction.onPositiveButtonClicked(ownageState);
         }
         dialog.dismiss();
      }
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      View view = View.inflate(getContext(), R.layout.modulesearch_dialog_game_action_confirmation, null);
      ButterKnife.bind(this, view);

      if (!App.h.isNullOrEmpty(title)) {
         text_dialog_title.setText(title);
      }

      recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
      SearchGameConfirmAdapter adapter = new SearchGameConfirmAdapter(getActivity(), gameResults, null);
      recyclerView.setAdapter(adapter);

      builder.setView(view)
         .setTitle(null)
         .setPositiveButton("Collection", (dialog, id) -> {
            onDialogButtonClicked(dialog, OwnageState.Owned);
         })
         .setNeutralButton("Cancel", (dialog, id) -> {
            dialog.dismiss();
         });

      // The Wishlist button exists only when this setting is enabled, with
      // ENABLED_GAMES_WISHLIST_DEFAULT used when it is unset.
      if (AppSettings.getBoolean("SHOW_WISHLIST_TAB_LIST_GAMES", AppSettings.ENABLED_GAMES_WISHLIST_DEFAULT)) {
         builder.setNegativeButton("Wishlist", (dialog, id) -> {
            onDialogButtonClicked(dialog, OwnageState.Wishlist);
         });
      }

      return builder.create();
   }
}
