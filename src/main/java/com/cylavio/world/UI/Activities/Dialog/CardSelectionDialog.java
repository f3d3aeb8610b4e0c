/*
 * Shows a dialog listing detail cards, where the user can tick cards and move them up or down to
 * set their order. The list adapter reports up, down and selection changes back through its
 * OnAction. These handlers edit the caller's DetailCards collection in place, so the caller sees
 * the new order and ticks through the same object. Save and Cancel only notify the caller through
 * OnAction and close the dialog. The dialog itself reverts nothing on Cancel.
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
import android.widget.ListView;

import com.cylavio.world.App;
import com.cylavio.world.Objects.DetailCard;
import com.cylavio.world.Objects.DetailCards;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.CardSelectionListAdapter;

public class CardSelectionDialog extends DialogFragment {

	public interface OnAction {
		boolean onSaved();

		void onCancel();

	}

	private static final String CLASS_NAME = "CardSelectionDialog";
	private OnAction onAction;
	private DetailCards items;

	private ListView list;

	/**
	 * items is the caller's own collection and is edited in place. onAction is called by both
	 * buttons, so it must be set.
	 */
	public CardSelectionDialog(DetailCards items, OnAction onAction) {
		this.onAction = onAction;
		this.items = items;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_card_selection, null);

		list = dialogView.findViewById(R.id.list);
		list.setAdapter(new CardSelectionListAdapter(getActivity(), items, new CardSelectionListAdapter.OnAction() {
			@Override
			public void up(DetailCard item) {
				// Cards are matched by type rather than by reference, so the first card in the
				// list with that type is the one moved.
				for (int position = 0; position < items.size(); position++) {
					if (items.get(position).type == item.type) {

						if (position == 0) {
							// Item has the highest priority already
							return;
						}

						items.remove(position);

						// The card moves one step up past its neighbour. For example, a card at
						// position 3 is removed and reinserted at 2, which pushes the former
						// position-2 card down to 3.
						int newPosition = position - 1;
						items.add(newPosition, item);
						App.h.logDebug(CLASS_NAME, "up", String.format("New position '%s', old position '%s' ", newPosition, position));

						break;
					}
				}

				// The refresh runs after a move or when no card matched. The early return for an
				// item already at the top skips it.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((ArrayAdapter) list.getAdapter()).notifyDataSetChanged();
					}
				});

			}

			@Override
			public void down(DetailCard item) {

				for (int position = 0; position < items.size(); position++) {
					if (items.get(position).type == item.type) {

						// The last index has no neighbour below, so nothing moves and no refresh
						// is posted.
						if (position == items.size() - 1) {
							// Item has the lowest priority already
							return;
						}

						items.remove(position);

						int newPosition = position + 1;
						items.add(newPosition, item);
						App.h.logDebug(CLASS_NAME, "down", String.format("New position '%s', old position '%s' ", newPosition, position));

						break;
					}
				}

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((ArrayAdapter) list.getAdapter()).notifyDataSetChanged();
					}
				});
			}

			@Override
			public void selectionChanged(DetailCard item, boolean is_selected) {
				// Only the flag on the card is changed; the list order stays as it is.
				item.is_selected = is_selected;
			}
		}));

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("Select your preferred cards");
		builder.setView(dialogView);

		builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// The boolean returned by onSaved is ignored, and the dialog closes regardless.
				onAction.onSaved();
				dialog.dismiss();

			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				onAction.onCancel();
				dialog.dismiss();
			}
		});

		return builder.create();
	}
}
