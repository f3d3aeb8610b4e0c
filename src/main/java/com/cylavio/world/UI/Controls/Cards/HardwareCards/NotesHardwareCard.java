/*
 * Card that edits the hardware item's free-text notes: refreshView fills the text box from
 * item.notes, and saveViewToObject writes the trimmed text back into the given item.
 */
package com.cylavio.world.UI.Controls.Cards.HardwareCards;

import android.app.Activity;
import android.widget.EditText;

import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.HardwareCards.Base.HardwareCard;

public class NotesHardwareCard extends HardwareCard {
    private EditText edit_notes;

    @Override
    protected int getLayoutId() { return R.layout.card__notes; }

    public NotesHardwareCard(Activity activity, Hardware item) {
        super(activity, item);
    }

    @Override
    protected void initialize() {
        edit_notes = (EditText) findViewById(R.id.edit_notes);
    }

    @Override
    protected void hookEvents() { }

    @Override
    public void refreshView() {
        edit_notes.setText(item.notes);
    }

    @Override
    public void saveViewToObject(Hardware item) {
        // Trimming means text made only of spaces is saved as an empty string.
        item.notes = edit_notes.getText().toString().trim();
    }

    @Override
    public String getActionText() { return "NOTES"; }
}
