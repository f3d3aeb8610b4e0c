/*
 * Text-entry dialog set up through public fields before it is shown. It prefills an edit box with
 * value and hint, and Save hands the typed text to onSave while Cancel calls onCancel.
 */
package com.cylavio.world.Modules.Common.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IStringAction;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IVoidAction;
import com.cylavio.world.R;

public class EditDialogFragment extends BaseDialogFragment {

    /**
     * These fields are read only in onCreateDialog, so set them before the dialog is created.
     */
    public String title = null;
    public String hint = null;
    public String value = null;
    public String saveText = "Save", cancelText = "Cancel";
    public IStringAction onSave = null;
    public IVoidAction onCancel = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent, because the AlertDialog takes the view through setView.
        View view = inflater.inflate(R.layout.modulecommon_dialog_edit, null);

        final EditText edit1 = (EditText) view.findViewById(R.id.edit1);
        edit1.setHint(hint);
        edit1.setText(value);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setView(view);

        builder.setPositiveButton(saveText, (dialog, id) -> {
            String textResult = edit1.getText().toString();
            // Trimming is skipped when App.h.isNullOrEmpty returns true; otherwise "  cat "
            // reaches onSave as "cat".
            if(!App.h.isNullOrEmpty(textResult)) textResult = textResult.trim();

            if(onSave != null) onSave.execute(textResult);
        });
        builder.setNegativeButton(cancelText, (dialog, id) -> {
            if(onCancel != null) onCancel.execute();
        });

        return builder.create();
    }
}
