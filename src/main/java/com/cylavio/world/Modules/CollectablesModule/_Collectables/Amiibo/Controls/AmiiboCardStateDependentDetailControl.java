/*
 * Edits how many times an Amiibo card is owned, stored as the EXTRA_COUNT extra on the
 * collectable's data record. refreshView shows the stored count, or 1 when none is stored.
 * saveView writes the parsed field, or removes the extra when the field is empty, and hasChanges
 * compares the stored count with the field. The field's layout is visible only while the state is
 * 1.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule.Controls.Base.CollectableStateDependentDetailControl;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;
import com.cylavio.world.R;

public class AmiiboCardStateDependentDetailControl extends CollectableStateDependentDetailControl {

    @BindView(R.id.edit_times_owned) public EditText edit_times_owned;

    @BindView(R.id.layout_main) public LinearLayout layout_main;

    public AmiiboCardStateDependentDetailControl(Context context) {
        super(context);
    }

    public AmiiboCardStateDependentDetailControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmiiboCardStateDependentDetailControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AmiiboCardStateDependentDetailControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Empty text returns defaultValue; otherwise the trimmed text is converted with defaultValue
     * passed as the fallback, so " 3 " gives 3.
     */
    private int getTimesOwned(int defaultValue) {
        if (App.h.isNullOrEmpty(edit_times_owned.getText())) {
            return defaultValue;
        }
        return App.h.convertToInt(edit_times_owned.getText().toString().trim(), defaultValue);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modulecollectables_detail_control_state_dependent_amiibo_card;
    }

    @Override
    public boolean hasChanges(Collectable item, CollectableData collectableData) {
        // A missing stored count reads as 1, the value refreshView shows for it, so an untouched
        // field counts as unchanged.
        return collectableData.getExtra("EXTRA_COUNT", 1) != getTimesOwned(0);
    }

    @Override
    public void refreshView(Collectable item, CollectableData collectableData) {
        edit_times_owned.setText(String.valueOf(collectableData.getExtra("EXTRA_COUNT", 1)));
    }

    @Override
    public void saveView(Collectable item, CollectableData collectableData) {
        // An empty field removes the extra instead of storing 0, so the next refreshView shows 1
        // again.
        if (!App.h.isNullOrEmpty(edit_times_owned.getText())) {
            collectableData.putExtra("EXTRA_COUNT", getTimesOwned(0));
        } else {
            collectableData.removeExtra("EXTRA_COUNT");
        }
    }

    @Override
    public void stateUpdated(Collectable item, CollectableData collectableData, int state) {
        // Only owned cards (state 1) show the count; in any other state the field is hidden but
        // keeps its text, and saveView still writes it.
        if (state == 1) {
            layout_main.setVisibility(VISIBLE);
        } else {
            layout_main.setVisibility(GONE);
        }
    }

    @Override
    public void destroyView() {

    }
}
