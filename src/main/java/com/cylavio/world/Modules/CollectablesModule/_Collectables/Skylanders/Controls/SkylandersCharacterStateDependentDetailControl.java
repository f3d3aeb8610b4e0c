/*
 * Lets the user view and edit a character's level, stored as the EXTRA_LEVEL extra of the
 * collectable data. refreshView writes the stored level, 1 when absent, into the edit field.
 * hasChanges compares the stored value with the parsed field, and saveView writes the parsed level
 * back or removes the extra when the field is empty. Both of these parse the field through
 * getLevel. stateUpdated hides the whole section outside state 1.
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

public class SkylandersCharacterStateDependentDetailControl extends CollectableStateDependentDetailControl {

    @BindView(R.id.layout_main) public LinearLayout layout_main;
    @BindView(R.id.edit_level) public EditText edit_level;

    public SkylandersCharacterStateDependentDetailControl(Context context) {

        super(context);

    }

    public SkylandersCharacterStateDependentDetailControl(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public SkylandersCharacterStateDependentDetailControl(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }

    public SkylandersCharacterStateDependentDetailControl(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {

        super(context, attrs, defStyle, defStyleRes);

    }

    /**
     * Returns default_value for empty text. Otherwise it passes the trimmed text and default_value
     * to App.h.convertToInt, so " 7 " is converted as "7".
     */
    private int getLevel(int default_value) {

        if (App.h.isNullOrEmpty(edit_level.getText())) {

            return default_value;

        } else {

            return App.h.convertToInt(edit_level.getText().toString().trim(), default_value);

        }

    }

    @Override
    public void destroyView() {

    }

    @Override
    public boolean hasChanges(Collectable collectable, CollectableData collectable_data){

        // Here the stored level defaults to 0, and the field reads as 0 when empty. An absent
        // extra with an empty field counts as unchanged, while a stored 5 against a field reading
        // 6 counts as changed.
        int level = collectable_data.getExtra("EXTRA_LEVEL", 0);

        return level != getLevel(0);

    }

    @Override
    public void refreshView(Collectable collectable, CollectableData collectable_data) {

        int level = collectable_data.getExtra("EXTRA_LEVEL", 1);

        edit_level.setText(String.valueOf(level));

    }

    @Override
    public void saveView(Collectable collectable, CollectableData collectable_data) {

        if (!App.h.isNullOrEmpty(edit_level.getText())) {

            // Only a non-empty field is saved; clearing the field removes the extra instead of
            // storing 0.
            collectable_data.putExtra("EXTRA_LEVEL", getLevel(0));

        } else {

            collectable_data.removeExtra("EXTRA_LEVEL");

        }

    }

    @Override
    public void stateUpdated(Collectable collectable, CollectableData collectable_data, int state) {

        // the level is only shown in state 1
        if (state == 1) {

            // The section's visibility follows only the state argument; the stored level is left
            // untouched either way.
            layout_main.setVisibility(View.VISIBLE);

        } else {

            layout_main.setVisibility(View.GONE);

        }

    }

    @Override
    protected int getLayoutId() {

        return R.layout.modulecollectables_detail_control_state_dependent_skylanders_character;

    }
}
