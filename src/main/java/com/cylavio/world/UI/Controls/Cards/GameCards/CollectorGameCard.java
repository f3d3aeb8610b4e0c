/*
 * Shows and edits a game's collector details: which parts are owned, whether it is sealed or
 * complete in box, and a free-text other item. initialize binds the views, hookEvents wires the
 * other checkbox, refreshView copies the Game flags into the views and saveViewToObject copies
 * them back. initialize must therefore run before the other methods touch the fields.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.GameCard;

public class CollectorGameCard extends GameCard {
    public CollectorGameCard(Activity activity, Game item) {
        super(activity, item);
    }

    //region Fields

    private CheckBox check_complete_in_box;
    private CheckBox check_sealed;
    private CheckBox check_disc_card;
    private CheckBox check_other;
    private CheckBox check_manual;
    private CheckBox check_box;
    /**
     * Free text for the other item, shown only while check_other is ticked.
     */
    private EditText edit_other;

    //endregion

    //region Override

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    protected void hookEvents() {
        // Only check_other gets a listener, because only its state changes what else is visible;
        // the other boxes are simply read back on save.
        check_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshOtherEditVisibility();
            }
        });
    }

    @Override
    protected void initialize() {
        check_complete_in_box = (CheckBox) findViewById(R.id.check_complete_in_box);
        check_sealed = (CheckBox) findViewById(R.id.check_sealed);
        check_disc_card = (CheckBox) findViewById(R.id.check_card_disc);
        check_other = (CheckBox) findViewById(R.id.check_other);
        check_manual = (CheckBox) findViewById(R.id.check_manual);
        check_box = (CheckBox) findViewById(R.id.check_box);
        edit_other = (EditText) findViewById(R.id.edit_other);
    }

    @Override
    public void refreshView() {
        check_complete_in_box.setChecked(item.collector_is_complete_in_box);
        check_sealed.setChecked(item.collector_is_sealed);
        check_manual.setChecked(item.collector_has_manual);
        check_disc_card.setChecked(item.collector_has_disc_or_card);
        check_box.setChecked(item.collector_has_box);
        check_other.setChecked(item.collector_has_other);
        edit_other.setText(item.collector_other_text);

        // setChecked from code does not fire the click listener, so without this call a loaded
        // game with collector_has_other true would leave the edit box in its previous visibility.
        refreshOtherEditVisibility();
    }

    @Override
    public void saveViewToObject(Game obj) {
        obj.collector_is_complete_in_box = check_complete_in_box.isChecked();
        obj.collector_is_sealed = check_sealed.isChecked();
        obj.collector_has_manual = check_manual.isChecked();
        obj.collector_has_disc_or_card = check_disc_card.isChecked();
        obj.collector_has_box = check_box.isChecked();
        obj.collector_has_other = check_other.isChecked();
        // The text is saved even while check_other is unticked and the box is hidden, so earlier
        // text survives toggling the box off and on.
        obj.collector_other_text = edit_other.getText().toString();
    }

    @Override
    public String getActionText() {
        return "COLLECTOR";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_game_collector;
    }

    //endregion

    //region Methods

    private void refreshOtherEditVisibility() {
        // Ticked gives VISIBLE; unticked gives GONE, which also frees the space the box took.
        edit_other.setVisibility(check_other.isChecked() ? View.VISIBLE : View.GONE);
    }

    //endregion
}
