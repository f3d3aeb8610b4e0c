/*
 * Asks for one line of text in a titled dialog and returns it through OnAction. The constructors
 * store the title, hint, starting value and callback. onCreateDialog fills an EditText from these
 * values and wires Save to onSave with the current text and Cancel to onCancel.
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

import com.cylavio.world.R;

public class EditTextDialog extends DialogFragment {

    public interface OnAction
    {
        public void onSave(String text);
    	public void onCancel();
    }

    private String title;
    private String hint;
    private String value;
    
    private DialogInterface.OnClickListener onSave;
    private DialogInterface.OnClickListener onCancel;
    private OnAction onAction;

    /**
     * Starts with an empty value, so at first only the hint is visible.
     */
    public EditTextDialog(String title, String hint, OnAction onAction) {
    	this(title, hint, "", onAction);
    }

    public EditTextDialog(String title, String hint, String value, OnAction onAction)
    {
    	this.title=title;
    	this.hint=hint;
    	this.value=value;
    	this.onAction=onAction;
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater=getActivity().getLayoutInflater();        
		View view=inflater.inflate(R.layout.control_edittext, null);
		// The final local is captured by the Save listener, which reads the text when the button
		// is clicked, not when the dialog is built.
		final EditText editText=(EditText)view.findViewById(R.id.edit1);
		editText.setHint(hint);
		editText.setText(value);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setView(view);
		
		builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The text is passed exactly as typed; an empty field yields an empty string.
				onAction.onSave(editText.getText().toString());
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				onAction.onCancel();
			}
		});
		AlertDialog theDialog = builder.create();
		return theDialog;
	}
}
