/*
 * Edits a game's user rating out of 100 with a range bar, along with its pro and con notes. The
 * bar's change listener keeps the user_rating field and the score label current, and
 * saveViewToObject writes that field, not the bar, back to the Game.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.appyvet.rangebar.RangeBar;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.GameCard;

public class RatingGameCard extends GameCard {
    private EditText edit_pro;
    private EditText edit_con;
    private RangeBar bar;
    private TextView text_score;

    /**
     * Starts at 0 and changes only when the bar's listener fires.
     */
    private int user_rating;

    public RatingGameCard(Activity activity, Game item) {
        super(activity, item);
    }

    @Override
    protected void hookEvents() {
        bar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                // The rating is the right pin's index times the tick interval; for example index 7
                // with an interval of 10 gives 70. Index 0 clears the score label.
                user_rating = (int)(rightPinIndex * rangeBar.getTickInterval());
                text_score.setText(rightPinIndex == 0 ? null : String.format("%s out of 100", rightPinValue));
            }
        });
    }

    @Override
    protected void initialize() {
        edit_pro = (EditText) findViewById(R.id.edit_pro);
        edit_con = (EditText) findViewById(R.id.edit_con);

        bar = (RangeBar) findViewById(R.id.rangebar);
        text_score = (TextView) findViewById(R.id.text_score);
    }

    @Override
    public void refreshView() {
        bar.setSeekPinByValue(item.user_rating);

        edit_pro.setText(item.notes_pro);
        edit_con.setText(item.notes_con);
    }

    @Override
    public void saveViewToObject(Game item) {
        item.user_rating = user_rating;
        // Notes are trimmed, so leading and trailing whitespace is never saved.
        item.notes_pro = edit_pro.getText().toString().trim();
        item.notes_con = edit_con.getText().toString().trim();
    }

    @Override
    public String getActionText() {
        return "MY RATING";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_game_ratings;
    }
}
