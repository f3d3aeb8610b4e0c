/*
 * One row describing a game an Amiibo character works with: its title, platform, read/write mode
 * and an info icon that opens the game's feature description in a dialog activity. Each
 * constructor inflates the row layout into itself and binds the fields. refresh fills those fields
 * and stores the game that showFeatureText later reads. dispose releases the bindings and is
 * called by the owning character control when it is destroyed.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Controls;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Enumerations.AmiiboGameModes;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects.AmiiboGame;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Dialog.DescriptionDialogActivity;

public class AmiiboCharacterDetailGameItemControl extends LinearLayout {

    @BindView(R.id.text_game_title) public TextView text_game_title;
    @BindView(R.id.text_game_platform) public TextView text_game_platform;
    @BindView(R.id.image_info) public ImageView image_info;
    @BindView(R.id.text_game_mode) public TextView text_game_mode;

    private Unbinder unbind;
    private AmiiboGame item;

    public AmiiboCharacterDetailGameItemControl(Context context) {
        super(context);
        initialize();
    }

    public AmiiboCharacterDetailGameItemControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AmiiboCharacterDetailGameItemControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public AmiiboCharacterDetailGameItemControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    private String getModeText(AmiiboGameModes amiiboGameModes) {
        // Write mode includes reading
        switch (amiiboGameModes) {
            case Read: return "Read";
            case Write: return "Write & Read";
            // Any other mode yields null, which leaves the mode label empty.
            default: return null;
        }
    }

    /**
     * Maps platform_id 1, 2 and 3 to display names; any other id returns null and leaves the
     * platform label empty.
     */
    private String getPlatformText(AmiiboGame item) {
        if (item.platform_id == 1) {
            return "Wii U";
        }
        if (item.platform_id == 2) {
            return "3DS";
        }
        if (item.platform_id == 3) {
            return "Switch";
        }
        return null;
    }

    private void initialize() {
        // Inflating with this row as the root makes the layout's views children of the row, which
        // ButterKnife.bind needs in order to find them.
        inflate(getContext(), R.layout.modulecollectables_detail_control_amiibo_character_game_item, this);

        unbind = ButterKnife.bind(this);
    }

    public void dispose() {
        // The Unbinder throws if unbound twice, so dispose must run at most once per row.
        if (unbind != null) {
            unbind.unbind();
        }
    }

    public void refresh(AmiiboGame item, AmiiboGameModes gameMode) {
        this.item = item;

        this.text_game_title.setText(item.name);
        this.text_game_platform.setText(getPlatformText(item));
        this.text_game_mode.setText(getModeText(gameMode));

        // The icon is hidden when the game has no Feature, so showFeatureText, reachable only
        // through the icon, runs only for games that have one.
        this.image_info.setVisibility(item.Feature == null ? GONE : VISIBLE);
    }

    @OnClick(R.id.image_info)
    public void showFeatureText() {
        Intent intent = new Intent(getContext(), DescriptionDialogActivity.class);
        // The description text is passed to the dialog activity under the DESCRIPTION_TEXT key.
        intent.putExtra("DESCRIPTION_TEXT", item.Feature.description);
        getContext().startActivity(intent);
    }
}
