/*
 * Shows an edit dialog for a GameMOD with its name, website, short description and notes. The
 * item's values are copied into the form, and on Save the trimmed values are written back into the
 * same object before onSaved is called. The icon on the right of the website field opens the typed
 * address in the browser without saving first. Cancel just closes the dialog.
 */
package com.cylavio.world.UI.Activities.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.cylavio.world.App;
import com.cylavio.world.AppHelper;
import com.cylavio.world.Objects.Data.GameMOD;
import com.cylavio.world.R;

/**
 * Used to input data about a GameMOD
 */
public class GameMODDialog extends DialogFragment {

	public interface OnAction {
		boolean onSaved();

		void onCancel();

	}

	private OnAction onAction;
	private String title;
	private GameMOD item;

	public GameMODDialog(GameMOD item, String title, OnAction onAction) {
		this.item = item;
		this.onAction = onAction;
		this.title = title;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_game_mod, null);

		final EditText edit_name = dialogView.findViewById(R.id.edit_name);
		final EditText edit_website = dialogView.findViewById(R.id.edit_website);
		final EditText edit_description_short = dialogView.findViewById(R.id.edit_description_short);
		final EditText edit_notes = dialogView.findViewById(R.id.edit_notes);

		edit_name.setText(item.name);
		edit_website.setText(item.website);
		edit_description_short.setText(item.description_short);
		edit_notes.setText(item.notes);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(title);
		builder.setView(dialogView);

		// The browser gets the current, unsaved field texts, so a website can be checked before it
		// is saved.
		App.h.hookRightDrawableClickListener(getActivity(), edit_website, new AppHelper.RightDrawableClickListener() {
			@Override
			public void onClick() {
				// An empty website field only shows a toast and opens nothing.
				if (App.h.isNullOrEmpty(edit_website.getText())) {
					App.h.showToast("No website entered");
				} else {

					App.h.openBrowser(
							getActivity(),
							App.FullScreenAdTypes.None,
							edit_website.getText().toString(),
							edit_name.getText().toString(),
							edit_description_short.getText().toString(),
							"MOD_WEBSITE",
							false);

				}
			}
		});

		builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// Trimming keeps leading and trailing spaces out of the stored values; a field
				// holding only spaces is stored as an empty string.
				item.name = edit_name.getText().toString().trim();
				item.website = edit_website.getText().toString().trim();
				item.description_short = edit_description_short.getText().toString().trim();
				item.notes = edit_notes.getText().toString().trim();

				onAction.onSaved();
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			// Unlike Save, this button does not call onCancel, and the item stays unchanged
			// because fields are written only on Save.
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		return builder.create();
	}

}
