/*
 * Lists the games a character appears in as rows inside layout_cards. refreshView casts the
 * collectable to a character and adds one game row per entry in its Games list, in list order.
 * destroyView disposes the bindings of every row in that container.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Controls;

import android.content.Context;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cylavio.world.Modules.CollectablesModule.Controls.Base.CollectableDetailControl;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects.SkylandersCharacter;
import com.cylavio.world.R;

public class SkylandersCharacterDetailControl extends CollectableDetailControl {

    @BindView(R.id.layout_cards) public LinearLayout layout_cards;

    public SkylandersCharacterDetailControl(Context context) {

        super(context);

    }

    @Override
    public void destroyView() {

        // Every child is cast to a game row, so nothing else may be added to layout_cards.
        for (int i = 0;i < layout_cards.getChildCount();i++) {

            SkylandersCharacterDetailGameItemControl skylandersCharacterDetailGameItemControl = (SkylandersCharacterDetailGameItemControl)layout_cards.getChildAt(i);

            skylandersCharacterDetailGameItemControl.dispose();

        }

    }

    @Override
    public void refreshView(Collectable collectable, CollectableData collectable_data) {

        // The activity builds this control only for type 3, so the cast expects a character.
        SkylandersCharacter character = (SkylandersCharacter)collectable;

        for (int i = 0;i < character.Games.size();i++) {

            SkylandersCharacterDetailGameItemControl skylandersCharacterDetailGameItemControl = new SkylandersCharacterDetailGameItemControl(getContext());

            // With three games, three rows are appended; an empty Games list adds none.
            layout_cards.addView(skylandersCharacterDetailGameItemControl);

            skylandersCharacterDetailGameItemControl.refresh(character.Games.get(i));

        }

    }

    @Override
    protected int getLayoutId() {

        return R.layout.modulecollectables_detail_control_skylanders_character;

    }
}
