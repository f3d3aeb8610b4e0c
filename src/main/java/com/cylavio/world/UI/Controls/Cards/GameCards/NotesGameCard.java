/*
 * Card for editing a game's personal notes: notes text, barcode, times completed, completion date,
 * playtime and difficulty. refreshView copies the Game's fields into the views, and
 * saveViewToObject writes them back into a target Game. For date, playtime and difficulty, each
 * TextView's tag holds the real value and its text only displays it; the show helpers set both,
 * and the pickers opened from hookEvents call those helpers. Barcode scanning launches a separate
 * activity for a result, and setBarcode lets a caller put the scanned value into the field.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.BarcodeScannerActivity;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.GameCard;
import com.cylavio.world.UI.Fragments.Dialog.HourMinutePickerDialog;
import com.cylavio.world.UI.Fragments.Dialog.SelectFromListDialog;
import com.cylavio.world._common.Objects.ListItem;

import java.util.Date;

public class NotesGameCard extends GameCard {

    public NotesGameCard(Activity activity, Game game) {
        super(activity, game);
    }

    private EditText edit_notes;
    private EditText edit_barcode;
    private EditText edit_times_completed;
    private TextView text_completion_date;
    private TextView text_playtime;
    private TextView text_difficulty;
    private ImageView image_barcode_scan;

    /**
     * Stores the Date in the tag, which saveViewToObject and the date picker read back; a null
     * date clears the text but still sets a null tag.
     */
    private void showCompletionDate(Date date) {
        if (date != null)
            text_completion_date.setText(App.h.convertToUIDateString(date));
        else
            text_completion_date.setText(null);
        text_completion_date.setTag(date);
    }

    /**
     * The id goes into the tag so saveViewToObject can return it; the displayed text comes from
     * App.h.
     */
    private void showDifficulty(Integer id) {
        text_difficulty.setText(App.h.getDifficultyText(id));
        text_difficulty.setTag(id);
    }

    /**
     * Formats whole hours and leftover minutes, so 135 becomes "2h 15m". Zero or negative shows
     * empty text, but the tag still keeps the number.
     */
    private void showPlaytime(int minutes) {
        if (minutes > 0)
            text_playtime.setText(String.format("%sh %sm", minutes / 60, minutes % 60));
        else
            text_playtime.setText(null);
        text_playtime.setTag(minutes);
    }

    public void setBarcode(String barcode) {
        edit_barcode.setText(barcode);
    }

    @Override
    protected void hookEvents() {
        image_barcode_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBarcodeScan();
            }
        });

        text_difficulty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectFromListDialog dialog = new SelectFromListDialog(null,
                        App.h.getDifficulties(), new SelectFromListDialog.OnAction() {
                    @Override
                    public void onItemClicked(ListItem item) {
                        showDifficulty(item.id);
                    }
                });

                App.h.showDialog(activity, dialog);
            }
        });

        text_playtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HourMinutePickerDialog dialog = new HourMinutePickerDialog(new HourMinutePickerDialog.OnAction() {
                    @Override
                    public void onSave(int minutes) {
                        showPlaytime(minutes);
                    }
                });

                Bundle b = new Bundle();
                // Hands the picker the minutes currently held in the tag, so it opens at the
                // stored playtime.
                b.putInt(HourMinutePickerDialog.MINUTES,
                        text_playtime.getTag() != null ? (int) text_playtime.getTag() : null);
                dialog.setArguments(b);
                dialog.show(activity.getFragmentManager().beginTransaction(), "dialog");
            }
        });

        text_completion_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no completion date set yet, the picker opens on today.
                Date d = (Date) text_completion_date.getTag();
                if (d == null)
                    d = new Date();

                DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int date) {
                        // The deprecated Date constructor takes the year minus 1900 and a
                        // zero-based month, which matches DatePicker's month. The arguments passed
                        // after the listener convert back the other way.
                        showCompletionDate(new Date(year - 1900, month, date));
                    }
                }, d.getYear() + 1900, d.getMonth(), d.getDate());

                dialog.show();
            }
        });
    }

    @Override
    protected void initialize() {
        // The fields stay null until this runs, and every other method uses them.
        text_completion_date = findViewById(R.id.edit_completion_date);
        text_playtime = findViewById(R.id.text_playtime);

        edit_notes = findViewById(R.id.edit_notes);
        edit_barcode = findViewById(R.id.edit_barcode);
        edit_times_completed = findViewById(R.id.edit_times_completion_count);
        text_difficulty = findViewById(R.id.text_difficulty);

        image_barcode_scan = findViewById(R.id.image_barcode_scan);
    }

    @Override
    public void refreshView() {
        edit_notes.setText(item.notes);
        edit_barcode.setText(item.barcode);
        edit_times_completed.setText(String.valueOf(item.completed_count));

        showCompletionDate(item.completion_date);
        showPlaytime(item.playtime);
        showDifficulty(item.difficulty);
    }

    @Override
    public void saveViewToObject(Game dst) {
        dst.notes = edit_notes.getText().toString().trim();
        dst.barcode = edit_barcode.getText().toString().trim();
        // Non-numeric text is passed to App.h with 0 as the default value.
        dst.completed_count = App.h.getIntFromString(edit_times_completed.getText().toString(), 0);

        // These three come from the tags, not the displayed text, so they keep the exact Date,
        // minutes and id.
        dst.completion_date = (Date) text_completion_date.getTag();
        dst.playtime = (Integer) text_playtime.getTag();
        dst.difficulty = (Integer) text_difficulty.getTag();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_game_my_notes;
    }

    @Override
    public String getActionText() {
        return "MY NOTES";
    }

    /**
     * Marks the game finished without overwriting existing data. The count becomes 1 only when it
     * is empty or "0", so a higher count stays. Today's date is set only when no completion date
     * exists.
     */
    public void setGameFinished() {
        if (App.h.isNullOrEmpty(edit_times_completed.getText()) || App.h.isEqual(edit_times_completed.getText().toString(), "0"))
            edit_times_completed.setText("1");
        if (text_completion_date.getTag() == null)
            showCompletionDate(new Date());
    }

    public void startBarcodeScan() {
        // The two numbers are request codes. The scanner's result goes to the activity's
        // onActivityResult, not to this card, and nothing starts when the permission check returns
        // false.
        if (App.h.checkPermissionCamera(activity, 303)) {
            Intent i = new Intent(activity, BarcodeScannerActivity.class);
            activity.startActivityForResult(i, 105);
        }
    }

}
