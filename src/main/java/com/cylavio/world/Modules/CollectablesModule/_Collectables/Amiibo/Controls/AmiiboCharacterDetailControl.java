/*
 * Shows one row control per game an Amiibo character works with in layout_cards, with
 * write-capable games first and read-only games after them. refreshView casts the item to
 * AmiiboCharacter and appends the rows. destroyView walks the same container and calls dispose on
 * each row so that row's view bindings are released.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Controls;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cylavio.world.Modules.CollectablesModule.Controls.Base.CollectableDetailControl;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Enumerations.AmiiboGameModes;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects.AmiiboCharacter;
import com.cylavio.world.R;

public class AmiiboCharacterDetailControl extends CollectableDetailControl {

    @BindView(R.id.layout_cards)
    public LinearLayout layout_cards;

    public AmiiboCharacterDetailControl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modulecollectables_detail_control_amiibo_character;
    }

    @Override
    public void destroyView() {
        for (int i = 0; i < layout_cards.getChildCount(); i++) {
            View child = layout_cards.getChildAt(i);

            // dispose the view -- for this child type I need to call the dispose method so I can
            // release any resources
            AmiiboCharacterDetailGameItemControl control = (AmiiboCharacterDetailGameItemControl) child;
            control.dispose();
        }
    }

    @Override
    public void refreshView(final Collectable item, final CollectableData noteSettings) {
        // Only AmiiboCharacter items may reach this control; any other Collectable throws
        // ClassCastException.
        AmiiboCharacter character = (AmiiboCharacter) item;

        // add children
        for (int i = 0; i < character.WriteGames.size(); i++) {
            AmiiboCharacterDetailGameItemControl control = new AmiiboCharacterDetailGameItemControl(getContext());
            layout_cards.addView(control);
            control.refresh(character.WriteGames.get(i), AmiiboGameModes.Write);
        }
        for (int i = 0; i < character.ReadGames.size(); i++) {
            AmiiboCharacterDetailGameItemControl control = new AmiiboCharacterDetailGameItemControl(getContext());
            layout_cards.addView(control);
            control.refresh(character.ReadGames.get(i), AmiiboGameModes.Read);
        }
    }
}
