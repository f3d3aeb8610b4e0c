/*
 * Edits an optional duration range measured in minutes. Each bound is shown as separate hour and
 * minute fields and reported through OnAction as a single minute count. Seeding splits a stored
 * count using division and remainder by 60, and Save combines the two fields back into one count.
 * A bound with both fields blank or unparsable comes back as -1, while Clear calls onClear.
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

public class RangeTimeDialog extends DialogFragment {
    private final int min_minutes;
    private final int max_minutes;
    private final OnAction onAction;

    /**
     * Both bounds start at -1, so all four fields open empty, and the null callback makes Save and
     * Clear only dismiss.
     */
    public RangeTimeDialog() {
        this(-1, -1, null);
    }

    public RangeTimeDialog(int min_minutes, int max_minutes, OnAction onAction) {
        this.onAction = onAction;
        this.min_minutes = min_minutes;
        this.max_minutes = max_minutes;
    }

    private int getInt(EditText editText) {
        String value = editText.getText().toString();
        if (App.h.isNullOrEmpty(value)) return -1;

        try {
            return Integer.parseInt(value);
        } catch (Exception ex) {
            return -1;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_range_time, null);
        final EditText edit_minimum_hours = (EditText) dialogView.findViewById(R.id.edit_minimum_hours);
        final EditText edit_minimum_minutes = (EditText) dialogView.findViewById(R.id.edit_minimum_minutes);
        final EditText edit_maximum_hours = (EditText) dialogView.findViewById(R.id.edit_maximum_hours);
        final EditText edit_maximum_minutes = (EditText) dialogView.findViewById(R.id.edit_maximum_minutes);

        // For example, 135 minutes fills 2 hours and 15 minutes, and a negative count clears both
        // fields.
        if (min_minutes >= 0) {
            edit_minimum_hours.setText(String.valueOf(min_minutes / 60));
            edit_minimum_minutes.setText(String.valueOf(min_minutes % 60));
        } else {
            edit_minimum_hours.setText(null);
            edit_minimum_minutes.setText(null);
        }

        if (max_minutes >= 0) {
            edit_maximum_hours.setText(String.valueOf(max_minutes / 60));
            edit_maximum_minutes.setText(String.valueOf(max_minutes % 60));
        } else {
            edit_maximum_hours.setText(null);
            edit_maximum_minutes.setText(null);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (onAction != null) {
                    // Each of the four fields is -1 when blank or unparsable.
                    int minimum_hours = getInt(edit_minimum_hours);
                    int minimum_minutes = getInt(edit_minimum_minutes);
                    int maximum_hours = getInt(edit_maximum_hours);
                    int maximum_minutes = getInt(edit_maximum_minutes);
                    int minutes;
                    int minutes_max;

                    // With hours 2 and minutes blank, minutes becomes 0 and the total is 0 + 120 =
                    // 120. With hours blank and minutes 45, the result is 45. With hours 0 and
                    // minutes blank, -1 is kept because hours is not above 0. Minutes over 59 are
                    // taken as typed, so 1 hour and 90 minutes gives 150.
                    if (minimum_hours >= 0 || minimum_minutes >= 0) {
                        if (minimum_minutes < 0 && minimum_hours > 0) minimum_minutes = 0;
                        minutes = minimum_hours > 0 ? minimum_minutes + (minimum_hours * 60) : minimum_minutes;
                    } else minutes = minimum_minutes;

                    // The maximum follows the same rules, so blank hours with 30 minutes gives 30,
                    // and 3 hours alone gives 180.
                    if (maximum_hours >= 0 || maximum_minutes >= 0) {
                        if (maximum_minutes < 0 && maximum_hours > 0) maximum_minutes = 0;
                        minutes_max = maximum_hours > 0 ? maximum_minutes + (maximum_hours * 60) : maximum_minutes;
                    } else minutes_max = maximum_minutes;

                    // Both totals are reported in minutes, each -1 when its bound was left blank.
                    onAction.onSave(minutes, minutes_max);
                }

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

        /**
         * Both values are minute totals, with -1 meaning that bound was left empty.
         */
        void onSave(int minutes, int maxMinutes);

        void onClear();
    }
}
