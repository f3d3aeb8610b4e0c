/*
 * Shows an edit dialog for a GameDLC, filling the form from the item. On Save, the finished flag
 * and the trimmed texts are written back into that same object before the caller is told through
 * onSaved. Cancel only closes the dialog, so the item keeps its earlier values.
 */
package com.cylavio.world.UI.Activities.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cylavio.world.Objects.Data.GameDLC;
import com.cylavio.world.R;

/**
 * Used to input data about a GameDLC (Downloadable Content)
 */
public class GameDLCDialog extends DialogFragment {

	public interface OnAction {
		boolean onSaved();

		void onCancel();

	}

	private OnAction onAction;
	private String title;
	private GameDLC item;

	/**
	 * item must not be null, because its fields are read as soon as the dialog is built.
	 */
	public GameDLCDialog(GameDLC item, String title, OnAction onAction) {
		this.item = item;
		this.onAction = onAction;
		this.title = title;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_game_dlc, null);

		final CheckBox check_finished = dialogView.findViewById(R.id.check_finished);
		final EditText edit_name = dialogView.findViewById(R.id.edit_name);
		final EditText edit_description_short = dialogView.findViewById(R.id.edit_description_short);
		final EditText edit_notes = dialogView.findViewById(R.id.edit_notes);

		// The form starts from the item's current values, so editing an existing DLC shows what is
		// already stored.
		check_finished.setChecked(item.is_finished);
		edit_name.setText(item.name);
		edit_description_short.setText(item.description_short);
		edit_notes.setText(item.notes);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(title);
		builder.setView(dialogView);

		builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// Fields are written in place, so the caller already sees the edits through its
				// own reference when onSaved runs.
				item.is_finished = check_finished.isChecked();
				item.name = edit_name.getText().toString().trim();
				item.description_short = edit_description_short.getText().toString().trim();
				item.notes = edit_notes.getText().toString().trim();

				onAction.onSaved();
				dialog.dismiss();

			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			// Unlike Save, this button does not call the OnAction handler.
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		return builder.create();
	}
}
