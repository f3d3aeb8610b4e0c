/*
 * Shows a dialog with a barcode and a title field, and reports the user's choice through optional
 * callbacks. Callers set barcode, the callbacks and showFullscreenScanOption before the dialog is
 * created, because onCreateDialog reads them only once. "Add" passes the typed title to onAdd,
 * "Cancel" runs onCancel and dismisses the dialog, and the optional neutral button runs
 * onFullscreenScan.
 */
package com.cylavio.world.Modules.SearchModule.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.Dialogs.BaseDialogFragment;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IStringAction;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IVoidAction;
import com.cylavio.world.R;

public class BarcodeNotFoundDialog extends BaseDialogFragment
{
    public String barcode = null;
    @BindView(R.id.text_barcode)
    public TextView text_barcode;

    public IStringAction onAdd = null;
    public IVoidAction onCancel = null;
    public IVoidAction onFullscreenScan = null;
    @BindView(R.id.edit_game_title)
    public EditText edit_game_title;

    /**
     * Read only while the dialog is built; changing it afterwards does not add or remove the
     * neutral button.
     */
    public boolean showFullscreenScanOption = true;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.modulesearch_dialog_barcode_not_found, null);
        // Binding fills text_barcode and edit_game_title, so it must happen before either view is
        // used.
        ButterKnife.bind(this, dialogView);

        builder
                .setView(dialogView)
                .setTitle(null)
                .setPositiveButton("Add", (dialog, which) ->
                {
                    String gameTitle = edit_game_title.getText().toString();
                    // Only a non-empty title is trimmed. An empty field still reaches onAdd as "",
                    // so the callback has to handle that case.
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

        // The neutral button is added only when the flag is true, and its handler does not dismiss
        // the dialog itself.
        if (showFullscreenScanOption)
        {
            builder.setNeutralButton("Fullscreen scanning", (dialog, which) ->
            {
                if (onFullscreenScan != null)
                    onFullscreenScan.execute();
            });
        }

        text_barcode.setText(barcode);

        return builder.create();
    }
}
