/*
 * Edits an optional float range in two text fields and reports it through OnAction. -1 stands for
 * no bound. The default constructor's -1 values leave both fields empty, and getFloat turns empty
 * or unparsable text back into -1. Save therefore yields, for each bound, either the parsed number
 * or -1, while Clear calls onClear instead.
 */
package com.cylavio.world.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.cylavio.world.App;
import com.cylavio.world.R;

public class RangeFloatDialog extends DialogFragment {
    private final float min;
    private final float max;
    private final OnAction onAction;

    /**
     * Both bounds start at -1, so both fields open empty, and the null callback makes Save and
     * Clear only dismiss.
     */
    public RangeFloatDialog() {
        this(-1, -1, null);
    }

    public RangeFloatDialog(float min, float max, OnAction onAction) {
        this.onAction = onAction;
        this.min = min;
        this.max = max;
    }

    /**
     * Float.parseFloat also accepts forms such as "1e3", which gives 1000.0. Any exception falls
     * back to -1.
     */
    private float getFloat(EditText editText) {
        String value = editText.getText().toString();
        if (App.h.isNullOrEmpty(value)) return -1;

        try {
            return Float.parseFloat(value);
        } catch (Exception ex) {
            return -1;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_range_float, null);
        final EditText edit_minimum = (EditText) dialogView.findViewById(R.id.edit_minimum);
        final EditText edit_maximum = (EditText) dialogView.findViewById(R.id.edit_maximum);

        // Only non-negative bounds are written, so -1 leaves the field blank while 2.5 shows as
        // "2.5".
        if (min >= 0) edit_minimum.setText(String.valueOf(min));
        if (max >= 0) edit_maximum.setText(String.valueOf(max));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Both fields are parsed at the moment Save is tapped, not while typing.
                if (onAction != null)
                    onAction.onSave(getFloat(edit_minimum), getFloat(edit_maximum));

                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Clear", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (onAction != null) onAction.onClear();

                dialogInterface.dismiss();
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    // Classes
    public interface OnAction {

        void onSave(float minimum, float maximum);

        void onClear();
    }
}
