/*
 * Shows a checkbox dialog seeded from a GameFilter.CollectorsInfo and reports the user's choice
 * through OnAction. onCreateDialog copies each flag of the given info into its checkbox. Save
 * reads the boxes back and passes them to onSave, and Clear calls onClear. The dialog never writes
 * to the CollectorsInfo itself, so the caller must apply the result. Both callbacks are skipped
 * when no OnAction was given, and the dialog is dismissed in either case.
 */
package com.cylavio.world.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.cylavio.world.Objects.Filters.GameFilter;
import com.cylavio.world.R;

public class CollectorsInfoDialog extends DialogFragment {

    /**
     * Callback for the two buttons; onSave receives one flag per checkbox, in the order its
     * parameters are listed, with the collector-edition flag included.
     */
    public interface OnAction
    {
        public void onSave(boolean is_complete_in_box, boolean is_sealed, boolean has_card_disc, boolean is_collector_edition, boolean has_box, boolean has_manual, boolean has_other);
        public void onClear();
    }

    private final OnAction onAction;
    private final GameFilter.CollectorsInfo collectorsInfo;

    /**
     * Only keeps references to the info and the callback; they are read later, when the dialog is
     * built and when a button is pressed.
     */
    public CollectorsInfoDialog(GameFilter.CollectorsInfo collectorsInfo, OnAction onAction)
    {
        this.onAction = onAction;
        this.collectorsInfo = collectorsInfo;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_collectors_info, null);
        final CheckBox check_complete_in_box = (CheckBox)view.findViewById(R.id.check_complete_in_box);
        final CheckBox check_sealed = (CheckBox)view.findViewById(R.id.check_sealed);
        final CheckBox check_card_disc = (CheckBox)view.findViewById(R.id.check_card_disc);
        final CheckBox check_box = (CheckBox)view.findViewById(R.id.check_box);
        final CheckBox check_manual = (CheckBox)view.findViewById(R.id.check_manual);
        final CheckBox check_other = (CheckBox)view.findViewById(R.id.check_other);
        // The checkboxes start from the current filter values, so pressing Save without changes
        // returns the same flags, apart from collector edition.
        check_complete_in_box.setChecked(collectorsInfo.is_complete_in_box);
        check_sealed.setChecked(collectorsInfo.is_sealed);
        check_card_disc.setChecked(collectorsInfo.has_card_disc);
        check_box.setChecked(collectorsInfo.has_box);
        check_manual.setChecked(collectorsInfo.has_manual);
        check_other.setChecked(collectorsInfo.has_other);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(onAction!=null) {
                    // The layout has no checkbox for collector edition, so that argument is always
                    // false here.
                    onAction.onSave(check_complete_in_box.isChecked(), check_sealed.isChecked(), check_card_disc.isChecked(), false, check_box.isChecked(), check_manual.isChecked(), check_other.isChecked());
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Clear", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(onAction!=null) {
                    onAction.onClear();
                }
                dialog.dismiss();
            }
        });
        return builder.create();
    }
}
