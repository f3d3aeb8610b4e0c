/*
 * Lets the user pick an optional lower and upper date and hands both back through OnAction. Each
 * bound lives in the tag of its TextView. showDate writes the date into that tag together with the
 * formatted label, and the pick and delete listeners change it only through showDate. Save reads
 * the two tags back as the result, while Clear ignores them and calls onClear. The constructor
 * values seed the tags once, when onCreateDialog runs.
 */
package com.cylavio.world.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.R;

import java.util.Date;

public class RangeDateDialog extends DialogFragment {

    /**
     * Initial lower bound; null starts the field empty with its delete icon hidden.
     */
    private final Date min;
    private final Date max;
    private final OnAction onAction;

    /**
     * Leaves both bounds and the callback null, so the dialog opens with both fields empty and
     * Save and Clear just dismiss it.
     */
    public RangeDateDialog() {
        this(null, null, null);
    }

    public RangeDateDialog(Date min, Date max, OnAction onAction) {
        this.onAction = onAction;
        this.min = min;
        this.max = max;
    }

    // Members
    private Date getDate(EditText editText) {
        String value = editText.getText().toString();
        if (App.h.isNullOrEmpty(value)) return null;

        // Blank text or text that new Date(String) cannot parse gives null, because any exception
        // is swallowed.
        try {
            return new Date(value);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Keeps label, tag and delete icon in step. With a date, the icon shows and the tag holds the
     * Date that Save returns. With null, label and tag are cleared and the icon becomes INVISIBLE,
     * which still keeps its space in the layout.
     */
    private void showDate(TextView text, ImageView delete, Date date) {
        if (date != null) {
            delete.setVisibility(View.VISIBLE);
            text.setText(App.h.convertToUIDateStringSmall(date));
            text.setTag(date);
        } else {
            text.setText(null);
            text.setTag(null);
            delete.setVisibility(View.INVISIBLE);
        }
    }

    // Overrides
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the builder attaches the view through setView.
        View dialogView = inflater.inflate(R.layout.dialog_range_date, null);
        final TextView date_minimum = (TextView) dialogView.findViewById(R.id.date_minimum);
        final TextView date_maximum = (TextView) dialogView.findViewById(R.id.date_maximum);
        final ImageView date_minimum_delete = (ImageView) dialogView.findViewById(R.id.date_minimum_delete);
        final ImageView date_maximum_delete = (ImageView) dialogView.findViewById(R.id.date_maximum_delete);

        // Seeds both fields from the constructor bounds before any listener can fire.
        showDate(date_minimum, date_minimum_delete, min);
        showDate(date_maximum, date_maximum_delete, max);

        date_minimum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date showDate = (Date) date_minimum.getTag();

                // With no date chosen yet, the picker opens on App.h.getDateNow().
                if (showDate == null) showDate = App.h.getDateNow();
                // The picker is seeded by adding 1900 back to getYear(); the month and day pass
                // through unchanged.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // java.util.Date counts years from 1900 and months from 0, the same as
                        // DatePicker's monthOfYear, so only the year needs the 1900 offset. The
                        // time fields are then set to midnight.
                        Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
                        date.setHours(0);
                        date.setMinutes(0);
                        date.setSeconds(0);

                        showDate(date_minimum, date_minimum_delete, date);
                    }
                }, showDate.getYear() + 1900, showDate.getMonth(), showDate.getDate()).show();
            }
        });

        // Deleting sets the bound to null, so Save reports null for it.
        date_minimum_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDate(date_minimum, date_minimum_delete, null);
            }
        });


        // Same flow as the minimum field, acting on the maximum label, tag and icon.
        date_maximum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date showDate = (Date) date_maximum.getTag();

                if (showDate == null) showDate = App.h.getDateNow();

                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
                        date.setHours(0);
                        date.setMinutes(0);
                        date.setSeconds(0);

                        showDate(date_maximum, date_maximum_delete, date);
                    }
                }, showDate.getYear() + 1900, showDate.getMonth(), showDate.getDate()).show();
            }
        });

        date_maximum_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDate(date_maximum, date_maximum_delete, null);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Each bound is the Date held in its tag, or null for a field left empty or
                // deleted.
                if (onAction != null)
                    onAction.onSave((Date) date_minimum.getTag(), (Date) date_maximum.getTag());

                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Clear", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Clear reports through onClear rather than calling onSave with nulls.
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
         * Each argument is a Date taken from a tag, or null when that bound is empty.
         */
        void onSave(Date minimum, Date maximum);

        void onClear();
    }
}
