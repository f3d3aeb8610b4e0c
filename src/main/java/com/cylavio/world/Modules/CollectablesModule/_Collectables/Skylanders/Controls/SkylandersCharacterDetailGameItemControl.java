/*
 * Renders one game as a row: a name, a release date on the right of the first line, and a
 * platforms line below. The constructors inflate the row layout into this LinearLayout and bind
 * the three text views. refresh copies the game's fields into them, and dispose drops the
 * bindings.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Objects.SkylandersGame;
import com.cylavio.world.R;

public class SkylandersCharacterDetailGameItemControl extends LinearLayout {

    private Unbinder unbind;
    private SkylandersGame item;
    @BindView(R.id.text_line1) public TextView text_line_1;
    @BindView(R.id.text_line1_right) public TextView text_line_1_right;
    @BindView(R.id.text_line2) public TextView text_line_2;

    public SkylandersCharacterDetailGameItemControl(Context context) {
        super(context);
        initialize();
    }
    public SkylandersCharacterDetailGameItemControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }
    public SkylandersCharacterDetailGameItemControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }
    public SkylandersCharacterDetailGameItemControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    private void initialize() {

        // Inflating into this view must come before binding, since binding looks up the text views
        // among the children this call attaches.
        inflate(getContext(), R.layout.modulecollectables_detail_control_skylanders_characters_game_item, this);

        unbind = ButterKnife.bind(this);
    }

    public void dispose() {

        // After unbinding, the text view fields are null, so refresh must not follow dispose.
        if (unbind != null) {

            unbind.unbind();

        }

    }

    public void refresh(SkylandersGame item) {

        this.item = item;

        text_line_1.setText(item.name);

        text_line_1_right.setText(item.release_date);

        text_line_2.setText(item.platforms);

    }
}
