/*
 * Shows the standard multi-choice list for a list of DataObject items, or a message when the list
 * is empty. Each row's checked state comes from selectedItems, and clicks add items to or remove
 * them from that same list, so the caller's list changes while the dialog is open. Clear empties
 * the list and Close leaves it as it is, and both then call the onSave listener.
 */
package com.cylavio.world.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.DataObject;

import java.util.List;

public class MultipleChoiceDialog2<T extends DataObject> extends DialogFragment {
	private List<T> items;
	private String emptyText;
	private DialogInterface.OnClickListener onSave;
	private List<T> selectedItems;

	public MultipleChoiceDialog2(List<T> items, List<T> selectedItems, String emptyText, DialogInterface.OnClickListener onSave) {
		this.items = items;
		this.selectedItems = selectedItems;
		this.emptyText = emptyText;
		this.onSave = onSave;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    if(items.size()>0)
	    {
	    	// Example: items [a, b, c] with selectedItems [b] give checked = {false, true, false};
	    	// contains relies on DataObject equality.
	    	boolean checked[]=new boolean[items.size()];
	    	for(int i=0; i<items.size(); i++)
	    	{
	    	    checked[i]=(selectedItems.contains(items.get(i)));
	    	}
	    	builder.setMultiChoiceItems(App.h.convertToStringArray(items), checked, new DialogInterface.OnMultiChoiceClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
	    			// The contains checks keep selectedItems free of duplicates and make repeated
	    			// clicks harmless.
	    			if(!isChecked){
	    				if(selectedItems.contains(items.get(which))) {
							selectedItems.remove(items.get(which));
						}
	    			}
	    			else{
	    				if(!selectedItems.contains(items.get(which))) {
							selectedItems.add(items.get(which));
						}
	    			}
	    		}
	    	});
	    	// Clear is added only when there are items, so an empty list shows just the message
	    	// and Close.
	    	builder.setNegativeButton("Clear", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int id) {
	    			selectedItems.clear();
	    			onSave.onClick(dialog, id);
	    		}
	    	});
	    }
	    else
	    {
	    	// Set the dialog message
		    builder.setMessage(emptyText);
	    }
	    // Close is added in both branches, so onSave is reached even when the list is empty.
	    builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			onSave.onClick(dialog, id);
    		}
    	});
		return builder.create();
	}

}
