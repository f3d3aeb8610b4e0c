/*
 * Lets the user edit how many times a creation crystal is owned, kept in the EXTRA_COUNT extra of
 * the collectable data. refreshView shows the stored count in the edit field, defaulting to 1.
 * hasChanges compares that stored count with the parsed field, and saveView stores the parsed
 * count or drops the extra when the field is empty. stateUpdated shows the section only in state
 * 1.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Controls;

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
import com.cylavio.world.R;

public class SkylandersCreationCrystalStateDependentDetailControl extends CollectableStateDependentDetailControl {

    @BindView(R.id.layout_main) public LinearLayout layout_main;
    @BindView(R.id.edit_times_owned) public EditText edit_times_owned;

    public SkylandersCreationCrystalStateDependentDetailControl(Context context) {

        super(context);

    }

    public SkylandersCreationCrystalStateDependentDetailControl(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public SkylandersCreationCrystalStateDependentDetailControl(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }

    public SkylandersCreationCrystalStateDependentDetailControl(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {

        super(context, attrs, defStyle, defStyleRes);

    }

    /**
     * Gives default_value for an empty field. Otherwise it trims the text and passes it with
     * default_value to App.h.convertToInt, so " 3 " is converted as "3".
     */
    private int getTimesOwned(int default_value) {

        if (App.h.isNullOrEmpty(edit_times_owned.getText())) {

            return default_value;

        } else {

            return App.h.convertToInt(edit_times_owned.getText().toString().trim(), default_value);

        }

    }

    @Override
    public void destroyView() {

    }

    @Override
    public boolean hasChanges(Collectable collectable, CollectableData collectable_data){

        // A missing count reads as 1 here, the value refreshView shows for it.
        int count = collectable_data.getExtra("EXTRA_COUNT", 1);

        // An empty field parses as 0. With no stored count, read as 1, an empty field reports a
        // change, while a stored 2 against a field of 2 does not.
        return count != getTimesOwned(0);

    }

    @Override
    public void refreshView(Collectable collectable, CollectableData collectable_data) {

        int count = collectable_data.getExtra("EXTRA_COUNT", 1);

        edit_times_owned.setText(String.valueOf(count));

    }

    @Override
    public void saveView(Collectable collectable, CollectableData collectable_data) {

        if (!App.h.isNullOrEmpty(edit_times_owned.getText())) {

            // Clearing the field removes the extra, so the next refreshView shows 1 again.
            collectable_data.putExtra("EXTRA_COUNT", getTimesOwned(0));

        } else {

            collectable_data.removeExtra("EXTRA_COUNT");

        }

    }

    @Override
    public void stateUpdated(Collectable collectable, CollectableData collectable_data, int state) {

        // the count is only shown in state 1
        if (state == 1) {

            // Visibility depends on the state alone; the stored count is not changed when the
            // section is hidden.
            layout_main.setVisibility(View.VISIBLE);

        } else {

            layout_main.setVisibility(View.GONE);

        }

    }

    @Override
    protected int getLayoutId() {

        return R.layout.modulecollectables_detail_control_state_dependent_skylanders_creation_crystal;

    }
}
