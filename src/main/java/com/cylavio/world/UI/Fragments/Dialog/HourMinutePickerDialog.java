/*
 * Lets the user pick a duration as hours and minutes and returns it as a total in minutes. The
 * starting value comes from the fragment arguments under the MINUTES key and is split across the
 * two pickers. Save recombines them into one int for OnAction.onSave, and Cancel only dismisses.
 */
package com.cylavio.world.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.cylavio.world.R;

public class HourMinutePickerDialog extends DialogFragment {

    /**
     * If you want to pass in minutes.
     * */
    public static String MINUTES = "MINUTES";

    public interface OnAction {
        public void onSave(int totalMinutes);
    }

    private final OnAction onAction;

    /**
     * The no-argument form installs a callback that does nothing, so Save still closes the dialog
     * but the result is dropped.
     */
    public HourMinutePickerDialog()
    {
        this.onAction = new OnAction() {
            @Override
            public void onSave(int totalMinutes) {

            }
        };
    }

    public HourMinutePickerDialog(OnAction onAction)
    {
        this.onAction = onAction;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_hour_minute_picker, null);
        final NumberPicker picker_hours = (NumberPicker)view.findViewById(R.id.picker_hours);
        final NumberPicker picker_minutes = (NumberPicker)view.findViewById(R.id.picker_minutes);
        picker_hours.setMinValue(0);
        // Hours range from 0 to 9999, so the largest value Save can return is 9999*60+59 = 599999
        // minutes.
        picker_hours.setMaxValue(9999);
        picker_minutes.setMinValue(0);
        picker_minutes.setMaxValue(59);
        // Example: 135 minutes puts 2 in the hours picker and 15 in the minutes picker; a missing
        // key gives 0 and 0.
        int totalMinutes = getArguments().getInt(MINUTES, 0);
        picker_hours.setValue(totalMinutes / 60);
        picker_minutes.setValue(totalMinutes%60);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Set playtime");
        builder.setView(view);
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(onAction!=null) {
                    // Reverses the split: 2 hours and 15 minutes give 2*60+15 = 135.
                    onAction.onSave(picker_hours.getValue()*60 + picker_minutes.getValue());
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }
}
