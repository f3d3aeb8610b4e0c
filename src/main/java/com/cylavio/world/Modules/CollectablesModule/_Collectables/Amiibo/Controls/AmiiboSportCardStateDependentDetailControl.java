/*
 * Backs a detail-screen control that edits how many times a collectable is owned, stored as the
 * EXTRA_COUNT extra of CollectableData. refreshView fills the text field from the stored count,
 * hasChanges compares that count with the parsed field, and saveView writes the parsed value or
 * drops the extra when the field is blank. stateUpdated shows the whole layout only for state 1.
 * The two view fields are filled by the matching ViewBinding class from the layout named in
 * getLayoutId, so they must be bound before any of these methods run.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule.Controls.Base.CollectableStateDependentDetailControl;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects.AmiiboCard;
import com.cylavio.world.R;

public class AmiiboSportCardStateDependentDetailControl extends CollectableStateDependentDetailControl {
    @BindView(R.id.layout_main) public LinearLayout layout_main;
    @BindView(R.id.edit_times_owned) public EditText edit_times_owned;

    public AmiiboSportCardStateDependentDetailControl(Context context) {
        super(context);
    }

    public AmiiboSportCardStateDependentDetailControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmiiboSportCardStateDependentDetailControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AmiiboSportCardStateDependentDetailControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    //region Private methods
    private int getTimesOwned(int defaultValue)  {
        // A blank field returns defaultValue directly; otherwise the trimmed text goes to
        // App.h.convertToInt with the same fallback, so " 3 " gives 3.
        if (App.h.isNullOrEmpty(edit_times_owned.getText())) return defaultValue;
        else return App.h.convertToInt(edit_times_owned.getText().toString().trim(), defaultValue);
    }
    //endregion


    //region Base overrides
    @Override
    public boolean hasChanges(Collectable source, CollectableData destination) {
        // A missing extra reads as 1, the value refreshView shows for it, so an untouched field
        // counts as unchanged.
        return destination.getExtra(AmiiboCard.EXTRA_COUNT, 1) != getTimesOwned(0);
    }

    @Override
    public void refreshView(Collectable source, CollectableData destination) {
        // Shows 1 when no count is stored.
        edit_times_owned.setText(String.valueOf(destination.getExtra(AmiiboCard.EXTRA_COUNT, 1)));
    }

    @Override
    public void saveView(Collectable source, CollectableData destination) {
        // A blank field removes the extra rather than storing 0, so the next refreshView shows 1
        // again and hasChanges still sees a difference until the text is refilled.
        if (!App.h.isNullOrEmpty(edit_times_owned.getText())) {
            // Non-blank text that convertToInt cannot read is stored as whatever that helper
            // returns for the fallback 0.
            destination.putExtra(AmiiboCard.EXTRA_COUNT, getTimesOwned(0));
        }
        else {
            destination.removeExtra(AmiiboCard.EXTRA_COUNT);
        }
    }

    @Override
    public void stateUpdated(Collectable collectable, CollectableData data, int newState) {
        // The owned count is only shown for state 1
        if (newState == 1) {
            layout_main.setVisibility(View.VISIBLE);
        }
        else {
            // GONE rather than INVISIBLE, so the hidden count field takes no space in the detail
            // screen.
            layout_main.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroyView() {

    }
    //endregion


    //region Properties
    @Override
    protected int getLayoutId() {
        return R.layout.modulecollectables_detail_control_state_dependent_amiibo_sport_card;
    }
    //endregion
}
