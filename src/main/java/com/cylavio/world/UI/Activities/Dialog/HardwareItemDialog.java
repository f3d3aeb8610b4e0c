/*
 * Shows an edit dialog for a HardwareItem's state, serial number and notes. On Save, the trimmed
 * values are written back into that item before onSaved is called. The state field is an
 * autocomplete that offers the choices from the hardware state string array, but Save stores
 * whatever text is typed. Cancel just closes the dialog.
 */
package com.cylavio.world.UI.Activities.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.cylavio.world.Objects.Data.HardwareItem;
import com.cylavio.world.R;
import com.cylavio.world._common.Widgets.InstantAutoComplete;

public class HardwareItemDialog extends DialogFragment {

	public interface OnAction {
		boolean onSaved();

		void onCancel();

	}

	private OnAction onAction;
	private String title;
	private HardwareItem item;

	public HardwareItemDialog(HardwareItem item, String title, OnAction onAction) {
		this.item = item;
		this.onAction = onAction;
		this.title = title;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_hardware_item, null);

		final InstantAutoComplete edit_state = dialogView.findViewById(R.id.edit_state);
		final EditText edit_serial_number = dialogView.findViewById(R.id.edit_serial_number);
		final EditText edit_notes = dialogView.findViewById(R.id.edit_notes);

		edit_state.setText(item.state);
		// The suggestions come from a string array resource. They help with input but do not limit
		// the values that can be saved.
		edit_state.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.list_item_simple_1, getActivity().getResources().getStringArray(R.array.hardware_physical_item_state_array)));

		edit_serial_number.setText(item.serial_number);
		edit_notes.setText(item.notes);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(title);
		builder.setView(dialogView);

		builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// Values are trimmed and stored in place, so the caller sees them through its own
				// item reference.
				item.state = edit_state.getText().toString().trim();
				item.serial_number = edit_serial_number.getText().toString().trim();
				item.notes = edit_notes.getText().toString().trim();

				onAction.onSaved();
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// No onCancel call is made here, and the item keeps its earlier values.
				dialog.dismiss();
			}
		});

		// Clearing focus here keeps the state field from starting out focused when the dialog
		// opens.
		edit_state.clearFocus();

		return builder.create();
	}

}
