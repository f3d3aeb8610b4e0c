/*
 * Lets the user choose a PlayerInfoType plus an optional integer minimum and maximum, and reports
 * all three through OnAction. The chosen type lives in the tag of text_type. Tapping that label
 * opens a SelectFromListDialog listing every enum constant, and the picked item's code is turned
 * back into the constant with valueOf. showType also enables or disables the two number fields.
 * Save reads the tag and parses both fields, using -1 for blank or invalid text.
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
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Filters.GameFilter.PlayerInfoType;
import com.cylavio.world.R;
import com.cylavio.world._common.Objects.ListItem;

import java.util.ArrayList;
import java.util.List;

public class RangePlayerInfoDialog extends DialogFragment {
    private final int min;
    private final int max;
    private final OnAction onAction;
    /**
     * Starts as Local_coop_story; only the four-argument constructor replaces it.
     */
    private PlayerInfoType type = PlayerInfoType.Local_coop_story;

    public RangePlayerInfoDialog() {
        this.onAction = null;
        this.min = -1;
        this.max = -1;
    }

    /**
     * type may be null; showType then shows an empty label and leaves both fields enabled.
     */
    public RangePlayerInfoDialog(PlayerInfoType type, int min, int max, OnAction onAction) {
        this.onAction = onAction;
        this.type = type;
        this.min = min;
        this.max = max;
    }

    // Members
    private int getInt(EditText editText) {
        String value = editText.getText().toString();
        if (App.h.isNullOrEmpty(value)) return -1;

        try {
            return Integer.parseInt(value);
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Builds one row per enum constant, in declaration order, with underscores shown as spaces.
     * The raw constant name is passed alongside so the click handler can restore it from
     * item.code.
     */
    private List<ListItem> getPlayerInfo() {
        List<ListItem> array = new ArrayList<>();

        for (PlayerInfoType item : PlayerInfoType.values())
            array.add(new ListItem(item.toString().replace("_", " "), null, item.toString()));

        return array;
    }

    private void showType(TextView text, PlayerInfoType value, EditText minimum, EditText maximum) {
        // The tag, not the label text, is what Save reports as the type.
        text.setTag(value);

        if (value != null)
            text.setText(value.toString().replace("_", " "));
        else
            text.setText(null);

        // Single_player disables and empties both fields, so Save then reports -1 for each. Any
        // other type re-enables them but does not restore earlier text.
        if (value == PlayerInfoType.Single_player) {
            minimum.setEnabled(false);
            maximum.setEnabled(false);

            minimum.setText(null);
            maximum.setText(null);
        } else {
            minimum.setEnabled(true);
            maximum.setEnabled(true);
        }
    }

    // Overrides
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_range_player_info, null);
        final TextView text_type = (TextView) dialogView.findViewById(R.id.text_type);
        final EditText edit_minimum = (EditText) dialogView.findViewById(R.id.edit_minimum);
        final EditText edit_maximum = (EditText) dialogView.findViewById(R.id.edit_maximum);

        // Runs before the fields are seeded. If the starting type is Single_player, the fields are
        // emptied first and then refilled with any non-negative min and max, while staying
        // disabled.
        showType(text_type, type, edit_minimum, edit_maximum);

        if (min >= 0) edit_minimum.setText(String.valueOf(min));
        if (max >= 0) edit_maximum.setText(String.valueOf(max));

        text_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null title makes the list dialog show no header.
                SelectFromListDialog dialog = new SelectFromListDialog(null, getPlayerInfo(), new SelectFromListDialog.OnAction() {
                    @Override
                    public void onItemClicked(ListItem item) {
                        // valueOf needs an exact constant name, which getPlayerInfo supplies
                        // through each item's code.
                        showType(text_type, PlayerInfoType.valueOf(item.code), edit_minimum, edit_maximum);
                    }
                });
                App.h.showDialog(getActivity(), dialog);

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The type comes from the tag, which may be null. Each number is -1 when its field
                // is blank or invalid.
                if (onAction != null)
                    onAction.onSave((PlayerInfoType) text_type.getTag(), getInt(edit_minimum), getInt(edit_maximum));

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

        void onSave(PlayerInfoType type, int minimum, int maximum);

        void onClear();
    }
}
