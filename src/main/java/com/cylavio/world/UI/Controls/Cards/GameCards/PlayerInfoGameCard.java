/*
 * Edits a game's player-count details: whether each single-player, local, online and LAN play mode
 * is supported and, for most of them, a minimum and maximum number of players. initialize binds
 * every control from the card layout and hookEvents registers this card as the check listener.
 * refreshView copies the values from the base card's item into the controls, and saveViewToObject
 * writes the controls back into a given Game. Zero is the "not set" value both ways: a count of 0
 * shows as an empty field, and empty or rejected text is saved as 0. initialize has to run before
 * the other methods, because they all dereference the view fields it assigns.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.GameCard;

/**
 * A single onCheckedChanged handler serves all thirteen mode checkboxes that have player-count
 * rows (five local, four online, four LAN), so every check change re-evaluates all row visibility
 * at once.
 */
public class PlayerInfoGameCard extends GameCard implements CompoundButton.OnCheckedChangeListener {

    /**
     * The two single-player checkboxes have no min/max fields or row layout, so they are never
     * registered with the listener.
     */
    private CheckBox check_single_player_story_mode;
    private CheckBox check_single_player_non_story_mode;
    /**
     * Local modes, one checkbox each; a checkbox is matched by name with the min/max edits and the
     * players layout that share its mode suffix.
     */
    private CheckBox check_local_alternating, check_local_coop_story_mode, check_local_coop_non_story_mode,
            check_local_versus_mode, check_local_team_versus_mode;
    /**
     * Minimum and maximum player counts held as text; they are turned into ints only in
     * saveViewToObject, through getIntFromEdit.
     */
    private EditText edit_local_alternating_min, edit_local_coop_story_mode_min,
            edit_local_coop_non_story_mode_min, edit_local_versus_mode_min, edit_local_team_versus_mode_min,
            edit_local_alternating_max, edit_local_coop_story_mode_max,
            edit_local_coop_non_story_mode_max, edit_local_versus_mode_max, edit_local_team_versus_mode_max;
    /**
     * Rows holding each mode's min/max fields, shown only while that mode's checkbox is checked.
     */
    private View layout_local_alternating_players, layout_local_coop_story_mode_players, layout_local_coop_non_story_mode_players,
            layout_local_versus_mode_players, layout_local_team_versus_mode_players;
    /**
     * Online and LAN have four modes each, with no alternating mode, so they have one checkbox
     * fewer than the local group.
     */
    private CheckBox check_online_coop_story_mode, check_online_coop_non_story_mode,
            check_online_versus_mode, check_online_team_versus_mode;
    private EditText edit_online_coop_story_mode_min, edit_online_coop_non_story_mode_min,
            edit_online_versus_mode_min, edit_online_team_versus_mode_min,
            edit_online_coop_story_mode_max, edit_online_coop_non_story_mode_max,
            edit_online_versus_mode_max, edit_online_team_versus_mode_max;
    private View layout_online_coop_story_mode_players, layout_online_coop_non_story_mode_players,
            layout_online_versus_mode_players, layout_online_team_versus_mode_players;
    private CheckBox check_lan_coop_story_mode, check_lan_coop_non_story_mode,
            check_lan_versus_mode, check_lan_team_versus_mode;
    private EditText edit_lan_coop_story_mode_min, edit_lan_coop_non_story_mode_min,
            edit_lan_versus_mode_min, edit_lan_team_versus_mode_min,
            edit_lan_coop_story_mode_max, edit_lan_coop_non_story_mode_max,
            edit_lan_versus_mode_max, edit_lan_team_versus_mode_max;
    private View layout_lan_coop_story_mode_players, layout_lan_coop_non_story_mode_players,
            layout_lan_versus_mode_players, layout_lan_team_versus_mode_players;

    /**
     * Stores nothing of its own; all view fields stay null until initialize runs.
     */
    public PlayerInfoGameCard(Activity activity, Game game) {
        super(activity, game);
    }

    @Override
    protected int getLayoutId() {
        // This layout must declare every id that initialize looks up.
        return R.layout.card_game_player_info;
    }

    @Override
    public String getActionText() {
        // Fixed label for this card's action.
        return "PLAYER INFO";
    }

    @Override
    protected void initialize() {
        // Each mode's checkbox, min edit, max edit and layout are looked up in turn; the order
        // within this method does not matter, but it must complete before hookEvents, refreshView
        // or saveViewToObject use the fields.
        check_single_player_story_mode = findViewById(R.id.check_player_info_single_player_story_mode);
        check_single_player_non_story_mode = findViewById(R.id.check_player_info_single_player_non_story_mode);
        check_local_alternating = findViewById(R.id.check_player_info_local_alternating);
        edit_local_alternating_min = findViewById(R.id.edit_player_info_local_alternating_min);
        edit_local_alternating_max = findViewById(R.id.edit_player_info_local_alternating_max);
        layout_local_alternating_players = findViewById(R.id.layout_player_info_local_alternating_players);
        check_local_coop_story_mode = findViewById(R.id.check_player_info_local_coop_story_mode);
        edit_local_coop_story_mode_min = findViewById(R.id.edit_player_info_local_coop_story_mode_min);
        edit_local_coop_story_mode_max = findViewById(R.id.edit_player_info_local_coop_story_mode_max);
        layout_local_coop_story_mode_players = findViewById(R.id.layout_player_info_local_coop_story_mode_players);
        check_local_coop_non_story_mode = findViewById(R.id.check_player_info_local_coop_non_story_mode);
        edit_local_coop_non_story_mode_min = findViewById(R.id.edit_player_info_local_coop_non_story_mode_min);
        edit_local_coop_non_story_mode_max = findViewById(R.id.edit_player_info_local_coop_non_story_mode_max);
        layout_local_coop_non_story_mode_players = findViewById(R.id.layout_player_info_local_coop_non_story_mode_players);
        check_local_versus_mode = findViewById(R.id.check_player_info_local_versus_mode);
        edit_local_versus_mode_min = findViewById(R.id.edit_player_info_local_versus_mode_min);
        edit_local_versus_mode_max = findViewById(R.id.edit_player_info_local_versus_mode_max);
        layout_local_versus_mode_players = findViewById(R.id.layout_player_info_local_versus_mode_players);
        check_local_team_versus_mode = findViewById(R.id.check_player_info_local_team_versus_mode);
        edit_local_team_versus_mode_min = findViewById(R.id.edit_player_info_local_team_versus_mode_min);
        edit_local_team_versus_mode_max = findViewById(R.id.edit_player_info_local_team_versus_mode_max);
        layout_local_team_versus_mode_players = findViewById(R.id.layout_player_info_local_team_versus_mode_players);
        check_online_coop_story_mode = findViewById(R.id.check_player_info_online_coop_story_mode);
        edit_online_coop_story_mode_min = findViewById(R.id.edit_player_info_online_coop_story_mode_min);
        edit_online_coop_story_mode_max = findViewById(R.id.edit_player_info_online_coop_story_mode_max);
        layout_online_coop_story_mode_players = findViewById(R.id.layout_player_info_online_coop_story_mode_players);
        check_online_coop_non_story_mode = findViewById(R.id.check_player_info_online_coop_non_story_mode);
        edit_online_coop_non_story_mode_min = findViewById(R.id.edit_player_info_online_coop_non_story_mode_min);
        edit_online_coop_non_story_mode_max = findViewById(R.id.edit_player_info_online_coop_non_story_mode_max);
        layout_online_coop_non_story_mode_players = findViewById(R.id.layout_player_info_online_coop_non_story_mode_players);
        check_online_versus_mode = findViewById(R.id.check_player_info_online_versus_mode);
        edit_online_versus_mode_min = findViewById(R.id.edit_player_info_online_versus_mode_min);
        edit_online_versus_mode_max = findViewById(R.id.edit_player_info_online_versus_mode_max);
        layout_online_versus_mode_players = findViewById(R.id.layout_player_info_online_versus_mode_players);
        check_online_team_versus_mode = findViewById(R.id.check_player_info_online_team_versus_mode);
        edit_online_team_versus_mode_min = findViewById(R.id.edit_player_info_online_team_versus_mode_min);
        edit_online_team_versus_mode_max = findViewById(R.id.edit_player_info_online_team_versus_mode_max);
        layout_online_team_versus_mode_players = findViewById(R.id.layout_player_info_online_team_versus_mode_players);
        check_lan_coop_story_mode = findViewById(R.id.check_player_info_lan_coop_story_mode);
        edit_lan_coop_story_mode_min = findViewById(R.id.edit_player_info_lan_coop_story_mode_min);
        edit_lan_coop_story_mode_max = findViewById(R.id.edit_player_info_lan_coop_story_mode_max);
        layout_lan_coop_story_mode_players = findViewById(R.id.layout_player_info_lan_coop_story_mode_players);
        check_lan_coop_non_story_mode = findViewById(R.id.check_player_info_lan_coop_non_story_mode);
        edit_lan_coop_non_story_mode_min = findViewById(R.id.edit_player_info_lan_coop_non_story_mode_min);
        edit_lan_coop_non_story_mode_max = findViewById(R.id.edit_player_info_lan_coop_non_story_mode_max);
        layout_lan_coop_non_story_mode_players = findViewById(R.id.layout_player_info_lan_coop_non_story_mode_players);
        check_lan_versus_mode = findViewById(R.id.check_player_info_lan_versus_mode);
        edit_lan_versus_mode_min = findViewById(R.id.edit_player_info_lan_versus_mode_min);
        edit_lan_versus_mode_max = findViewById(R.id.edit_player_info_lan_versus_mode_max);
        layout_lan_versus_mode_players = findViewById(R.id.layout_player_info_lan_versus_mode_players);
        check_lan_team_versus_mode = findViewById(R.id.check_player_info_lan_team_versus_mode);
        edit_lan_team_versus_mode_min = findViewById(R.id.edit_player_info_lan_team_versus_mode_min);
        edit_lan_team_versus_mode_max = findViewById(R.id.edit_player_info_lan_team_versus_mode_max);
        layout_lan_team_versus_mode_players = findViewById(R.id.layout_player_info_lan_team_versus_mode_players);
    }

    @Override
    protected void hookEvents() {
        // Only checkboxes that own a players layout are registered; the single-player checkboxes
        // are left out because nothing depends on their state here.
        check_local_alternating.setOnCheckedChangeListener(this);
        check_local_coop_story_mode.setOnCheckedChangeListener(this);
        check_local_coop_non_story_mode.setOnCheckedChangeListener(this);
        check_local_versus_mode.setOnCheckedChangeListener(this);
        check_local_team_versus_mode.setOnCheckedChangeListener(this);
        check_online_coop_story_mode.setOnCheckedChangeListener(this);
        check_online_coop_non_story_mode.setOnCheckedChangeListener(this);
        check_online_versus_mode.setOnCheckedChangeListener(this);
        check_online_team_versus_mode.setOnCheckedChangeListener(this);
        check_lan_coop_story_mode.setOnCheckedChangeListener(this);
        check_lan_coop_non_story_mode.setOnCheckedChangeListener(this);
        check_lan_versus_mode.setOnCheckedChangeListener(this);
        check_lan_team_versus_mode.setOnCheckedChangeListener(this);
    }

    @Override
    public void dispose() {
        // Only delegates to the base card; the check listeners registered in hookEvents are not
        // removed here.
        super.dispose();
    }

    @Override
    public void refreshView() {
        // setChecked on a registered checkbox triggers onCheckedChanged whenever the state
        // actually changes, so row visibility may be recomputed several times during this refresh.
        check_single_player_non_story_mode.setChecked(item.player_info_single_player_has_non_story);
        // The single-player story checkbox reads player_info_single_player_has, while the
        // non-story one on the line above reads player_info_single_player_has_non_story.
        check_single_player_story_mode.setChecked(item.player_info_single_player_has);
        check_local_alternating.setChecked(item.player_info_local_alternating);
        // A stored 0 becomes an empty field rather than "0"; for example, a minimum of 2 shows as
        // "2" and a minimum of 0 shows blank.
        edit_local_alternating_min.setText(getStringForEdit(item.player_info_local_alternating_min));
        edit_local_alternating_max.setText(getStringForEdit(item.player_info_local_alternating_max));
        check_local_coop_story_mode.setChecked(item.player_info_local_coop_story_mode_has);
        edit_local_coop_story_mode_min.setText(getStringForEdit(item.player_info_local_coop_story_mode_min));
        edit_local_coop_story_mode_max.setText(getStringForEdit(item.player_info_local_coop_story_mode_max));
        check_local_coop_non_story_mode.setChecked(item.player_info_local_coop_non_story_mode_has);
        edit_local_coop_non_story_mode_min.setText(getStringForEdit(item.player_info_local_coop_non_story_mode_min));
        edit_local_coop_non_story_mode_max.setText(getStringForEdit(item.player_info_local_coop_non_story_mode_max));
        check_local_versus_mode.setChecked(item.player_info_local_versus_mode_has);
        edit_local_versus_mode_min.setText(getStringForEdit(item.player_info_local_versus_mode_min));
        edit_local_versus_mode_max.setText(getStringForEdit(item.player_info_local_versus_mode_max));
        check_local_team_versus_mode.setChecked(item.player_info_local_team_versus_mode_has);
        edit_local_team_versus_mode_min.setText(getStringForEdit(item.player_info_local_team_versus_mode_min));
        edit_local_team_versus_mode_max.setText(getStringForEdit(item.player_info_local_team_versus_mode_max));
        check_online_coop_story_mode.setChecked(item.player_info_online_coop_story_mode_has);
        edit_online_coop_story_mode_min.setText(getStringForEdit(item.player_info_online_coop_story_mode_min));
        edit_online_coop_story_mode_max.setText(getStringForEdit(item.player_info_online_coop_story_mode_max));
        check_online_coop_non_story_mode.setChecked(item.player_info_online_coop_non_story_mode_has);
        edit_online_coop_non_story_mode_min.setText(getStringForEdit(item.player_info_online_coop_non_story_mode_min));
        edit_online_coop_non_story_mode_max.setText(getStringForEdit(item.player_info_online_coop_non_story_mode_max));
        check_online_versus_mode.setChecked(item.player_info_online_versus_mode_has);
        edit_online_versus_mode_min.setText(getStringForEdit(item.player_info_online_versus_mode_min));
        edit_online_versus_mode_max.setText(getStringForEdit(item.player_info_online_versus_mode_max));
        check_online_team_versus_mode.setChecked(item.player_info_online_team_versus_mode_has);
        edit_online_team_versus_mode_min.setText(getStringForEdit(item.player_info_online_team_versus_mode_min));
        edit_online_team_versus_mode_max.setText(getStringForEdit(item.player_info_online_team_versus_mode_max));
        check_lan_coop_story_mode.setChecked(item.player_info_lan_coop_story_mode_has);
        edit_lan_coop_story_mode_min.setText(getStringForEdit(item.player_info_lan_coop_story_mode_min));
        edit_lan_coop_story_mode_max.setText(getStringForEdit(item.player_info_lan_coop_story_mode_max));
        check_lan_coop_non_story_mode.setChecked(item.player_info_lan_coop_non_story_mode_has);
        edit_lan_coop_non_story_mode_min.setText(getStringForEdit(item.player_info_lan_coop_non_story_mode_min));
        edit_lan_coop_non_story_mode_max.setText(getStringForEdit(item.player_info_lan_coop_non_story_mode_max));
        check_lan_versus_mode.setChecked(item.player_info_lan_versus_mode_has);
        edit_lan_versus_mode_min.setText(getStringForEdit(item.player_info_lan_versus_mode_min));
        edit_lan_versus_mode_max.setText(getStringForEdit(item.player_info_lan_versus_mode_max));
        check_lan_team_versus_mode.setChecked(item.player_info_lan_team_versus_mode_has);
        edit_lan_team_versus_mode_min.setText(getStringForEdit(item.player_info_lan_team_versus_mode_min));
        edit_lan_team_versus_mode_max.setText(getStringForEdit(item.player_info_lan_team_versus_mode_max));

        // Needed even after all the setChecked calls, because onCheckedChanged fires only on a
        // state change; if every checkbox already held its stored value, the layouts would
        // otherwise keep stale visibility.
        setVisibilityMinMax();
    }

    @Override
    public void saveViewToObject(Game game) {
        // Writes into the game argument, not into item, so the caller decides which Game receives
        // the edits.
        game.player_info_single_player_has = check_single_player_story_mode.isChecked();
        game.player_info_single_player_has_non_story = check_single_player_non_story_mode.isChecked();
        game.player_info_local_alternating = check_local_alternating.isChecked();
        // Counts are saved even when the mode is unchecked, because hidden rows keep their text;
        // an unchecked mode can therefore still store non-zero min and max values.
        game.player_info_local_alternating_min = getIntFromEdit(edit_local_alternating_min.getText().toString());
        game.player_info_local_alternating_max = getIntFromEdit(edit_local_alternating_max.getText().toString());
        game.player_info_local_coop_story_mode_has = check_local_coop_story_mode.isChecked();
        // Min and max are parsed independently and nothing here checks that min is at most max;
        // for example, min "6" and max "2" are saved as 6 and 2.
        game.player_info_local_coop_story_mode_min = getIntFromEdit(edit_local_coop_story_mode_min.getText().toString());
        game.player_info_local_coop_story_mode_max = getIntFromEdit(edit_local_coop_story_mode_max.getText().toString());
        game.player_info_local_coop_non_story_mode_has = check_local_coop_non_story_mode.isChecked();
        game.player_info_local_coop_non_story_mode_min = getIntFromEdit(edit_local_coop_non_story_mode_min.getText().toString());
        game.player_info_local_coop_non_story_mode_max = getIntFromEdit(edit_local_coop_non_story_mode_max.getText().toString());
        game.player_info_local_versus_mode_has = check_local_versus_mode.isChecked();
        game.player_info_local_versus_mode_min = getIntFromEdit(edit_local_versus_mode_min.getText().toString());
        game.player_info_local_versus_mode_max = getIntFromEdit(edit_local_versus_mode_max.getText().toString());
        game.player_info_local_team_versus_mode_has = check_local_team_versus_mode.isChecked();
        game.player_info_local_team_versus_mode_min = getIntFromEdit(edit_local_team_versus_mode_min.getText().toString());
        game.player_info_local_team_versus_mode_max = getIntFromEdit(edit_local_team_versus_mode_max.getText().toString());
        game.player_info_online_coop_story_mode_has = check_online_coop_story_mode.isChecked();
        game.player_info_online_coop_story_mode_min = getIntFromEdit(edit_online_coop_story_mode_min.getText().toString());
        game.player_info_online_coop_story_mode_max = getIntFromEdit(edit_online_coop_story_mode_max.getText().toString());
        game.player_info_online_coop_non_story_mode_has = check_online_coop_non_story_mode.isChecked();
        game.player_info_online_coop_non_story_mode_min = getIntFromEdit(edit_online_coop_non_story_mode_min.getText().toString());
        game.player_info_online_coop_non_story_mode_max = getIntFromEdit(edit_online_coop_non_story_mode_max.getText().toString());
        game.player_info_online_versus_mode_has = check_online_versus_mode.isChecked();
        game.player_info_online_versus_mode_min = getIntFromEdit(edit_online_versus_mode_min.getText().toString());
        game.player_info_online_versus_mode_max = getIntFromEdit(edit_online_versus_mode_max.getText().toString());
        game.player_info_online_team_versus_mode_has = check_online_team_versus_mode.isChecked();
        game.player_info_online_team_versus_mode_min = getIntFromEdit(edit_online_team_versus_mode_min.getText().toString());
        game.player_info_online_team_versus_mode_max = getIntFromEdit(edit_online_team_versus_mode_max.getText().toString());
        game.player_info_lan_coop_story_mode_has = check_lan_coop_story_mode.isChecked();
        game.player_info_lan_coop_story_mode_min = getIntFromEdit(edit_lan_coop_story_mode_min.getText().toString());
        game.player_info_lan_coop_story_mode_max = getIntFromEdit(edit_lan_coop_story_mode_max.getText().toString());
        game.player_info_lan_coop_non_story_mode_has = check_lan_coop_non_story_mode.isChecked();
        game.player_info_lan_coop_non_story_mode_min = getIntFromEdit(edit_lan_coop_non_story_mode_min.getText().toString());
        game.player_info_lan_coop_non_story_mode_max = getIntFromEdit(edit_lan_coop_non_story_mode_max.getText().toString());
        game.player_info_lan_versus_mode_has = check_lan_versus_mode.isChecked();
        game.player_info_lan_versus_mode_min = getIntFromEdit(edit_lan_versus_mode_min.getText().toString());
        game.player_info_lan_versus_mode_max = getIntFromEdit(edit_lan_versus_mode_max.getText().toString());
        game.player_info_lan_team_versus_mode_has = check_lan_team_versus_mode.isChecked();
        game.player_info_lan_team_versus_mode_min = getIntFromEdit(edit_lan_team_versus_mode_min.getText().toString());
        game.player_info_lan_team_versus_mode_max = getIntFromEdit(edit_lan_team_versus_mode_max.getText().toString());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both parameters are ignored: whichever checkbox changed, all thirteen rows are
        // recomputed from the current checkbox states.
        setVisibilityMinMax();
    }

    /**
     * Maps the stored 0 back to null so the field is cleared; any other value, including a
     * negative one, is shown as its decimal text, for example -1 as "-1".
     */
    private String getStringForEdit(int value) {
        // TextView.setText treats null as empty text, so the field shows blank and its hint, if
        // any, becomes visible.
        if (value == 0) return null;
        return String.valueOf(value);
    }

    /**
     * Turns field text into a player count, accepting only 1 to 999999; every other input
     * collapses to 0, which refreshView then shows as an empty field again.
     */
    private int getIntFromEdit(String value) {

        // Text that fails this check returns 0 before any parsing is attempted.
        if (App.h.isNullOrEmpty(value)) return 0;

        int result;

        try {
            // Integer.parseInt accepts an optional sign and decimal digits only; text such as "
            // 4", "4.0" or "99999999999" (beyond int range) throws NumberFormatException, which
            // the catch turns into 0.
            result = Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }

        // Rejects zero, negatives and values of a million or more; for example, "12" gives 12,
        // "-3" gives 0 and "1000000" gives 0.
        if (result > 0 && result < 1000000) return result;

        // A rejected value saves as 0, the same value used for an empty field, so a bad entry
        // clears that count on save.
        return 0;
    }

    /**
     * Each row's visibility is driven only by its own checkbox, never by the text in its min/max
     * fields.
     */
    private void setVisibilityMinMax() {
        // INVISIBLE rather than GONE keeps the hidden row's space in the layout, so checking or
        // unchecking a mode does not shift the controls below it.
        layout_local_alternating_players.setVisibility(check_local_alternating.isChecked() ? View.VISIBLE : View.INVISIBLE);
        layout_local_coop_story_mode_players.setVisibility(check_local_coop_story_mode.isChecked() ? View.VISIBLE : View.INVISIBLE);
        layout_local_coop_non_story_mode_players.setVisibility(check_local_coop_non_story_mode.isChecked() ? View.VISIBLE : View.INVISIBLE);
        layout_local_versus_mode_players.setVisibility(check_local_versus_mode.isChecked() ? View.VISIBLE : View.INVISIBLE);
        layout_local_team_versus_mode_players.setVisibility(check_local_team_versus_mode.isChecked() ? View.VISIBLE : View.INVISIBLE);
        // Online rows follow the same rule as the local ones: a row is visible exactly while its
        // mode's checkbox is checked.
        layout_online_coop_story_mode_players.setVisibility(check_online_coop_story_mode.isChecked() ? View.VISIBLE : View.INVISIBLE);
        layout_online_coop_non_story_mode_players.setVisibility(check_online_coop_non_story_mode.isChecked() ? View.VISIBLE : View.INVISIBLE);
        layout_online_versus_mode_players.setVisibility(check_online_versus_mode.isChecked() ? View.VISIBLE : View.INVISIBLE);
        layout_online_team_versus_mode_players.setVisibility(check_online_team_versus_mode.isChecked() ? View.VISIBLE : View.INVISIBLE);
        // LAN rows repeat the pattern; a new mode added to the card needs a line here as well as
        // its binding in initialize and its listener in hookEvents, or its row would not toggle.
        layout_lan_coop_story_mode_players.setVisibility(check_lan_coop_story_mode.isChecked() ? View.VISIBLE : View.INVISIBLE);
        layout_lan_coop_non_story_mode_players.setVisibility(check_lan_coop_non_story_mode.isChecked() ? View.VISIBLE : View.INVISIBLE);
        layout_lan_versus_mode_players.setVisibility(check_lan_versus_mode.isChecked() ? View.VISIBLE : View.INVISIBLE);
        layout_lan_team_versus_mode_players.setVisibility(check_lan_team_versus_mode.isChecked() ? View.VISIBLE : View.INVISIBLE);

    }
}
