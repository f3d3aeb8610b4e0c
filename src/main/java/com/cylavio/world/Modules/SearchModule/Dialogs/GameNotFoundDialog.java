/*
 * Shows a dialog with an editable game title, prefilled from gameTitle, and reports the result
 * through optional callbacks. Callers set gameTitle and the callbacks before the dialog is
 * created. "Add" passes the edited title to onAdd, and "Cancel" runs onCancel and dismisses the
 * dialog.
 */
package com.cylavio.world.Modules.SearchModule.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.Dialogs.BaseDialogFragment;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IStringAction;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IVoidAction;
import com.cylavio.world.R;

public class GameNotFoundDialog extends BaseDialogFragment
{
    public String gameTitle = null;
    @BindView(R.id.edit_game_title)
    public EditText edit_game_title;

    public IStringAction onAdd = null;
    public IVoidAction onCancel = null;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.modulesearch_dialog_game_not_found, null);
        ButterKnife.bind(this, dialogView);

        // The prefill happens after binding; gameTitle must be set before the dialog is created
        // for it to appear.
        edit_game_title.setText(gameTitle);

        builder
                .setView(dialogView)
                .setTitle(null)
                .setPositiveButton("Add", (dialog, which) ->
                {
                    // This local shadows the field, so the gameTitle field keeps its prefill
                    // value; the edited text goes only to onAdd. An empty field is passed as "".
                    String gameTitle = edit_game_title.getText().toString();
                    if (!App.h.isNullOrEmpty(gameTitle))
                        gameTitle = gameTitle.trim();

                    if (onAdd != null)
                        onAdd.execute(gameTitle);
                })
                .setNegativeButton("Cancel", (dialog, which) ->
                {
                    if (onCancel != null)
                        onCancel.execute();

                    dialog.dismiss();
                });

        return builder.create();
    }
}
