/*
 * Card that shows one game entry of an Amiibo's character. The constructor stores the mode, which
 * picks the game list, and the index to read. refreshView looks the game up and fills the
 * platform, title and mode labels, and shows or hides the info icon. Tapping that icon opens
 * DescriptionDialogActivity with the game feature's name. Card.initializeView calls initialize
 * before hookEvents, and refreshView also needs those views, so it must run after initializeView.
 */
package com.cylavio.world.UI.Controls.Cards.AmiiboCards;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavio.world.Import.Amiibo.Objects.AmiiboCharacterGame;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboGame;
import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Dialog.DescriptionDialogActivity;
import com.cylavio.world.UI.Controls.Cards.AmiiboCards.Base.AmiiboCard;

public class GameAmiiboCard extends AmiiboCard {
    private AmiiboCharacterGame.Modes mode;

    private TextView text_game_platform;
    private TextView text_game_title;
    private TextView text_game_mode;
    private ImageView image_info;
    private View layout_main;

    private int gameIndex;
    /**
     * Set only by refreshView, so the info click needs refreshView to have run at least once.
     */
    private AmiiboGame amiiboGame = null;

    public GameAmiiboCard(Activity activity, Amiibo item, int gameIndex, AmiiboCharacterGame.Modes mode) {
        super(activity, item);
        this.gameIndex = gameIndex;
        this.mode = mode;
    }

    @Override
    protected void hookEvents() {
        image_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DescriptionDialogActivity.class);
                // feature is non-null whenever the icon can be tapped, because refreshView hides
                // the icon when feature is null.
                intent.putExtra("DESCRIPTION_TEXT", amiiboGame.feature.name);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initialize() {
        text_game_title = findViewById(R.id.text_game_title);
        text_game_platform = findViewById(R.id.text_game_platform);
        text_game_mode = findViewById(R.id.text_game_mode);
        image_info = findViewById(R.id.image_info);
        layout_main = findViewById(R.id.layout_main);
    }

    @Override
    public void refreshView() {
        if (mode == AmiiboCharacterGame.Modes.Read) {
            // Any mode other than Read, including Write and None, reads from games_read_write;
            // gameIndex must lie within the chosen list.
            amiiboGame = item.getCharacter().games_read_only.get(gameIndex);
        } else {
            amiiboGame = item.getCharacter().games_read_write.get(gameIndex);
        }
        // Codes 1, 2 and 3 map to fixed platform labels, and any other code gives an empty label.
        // For example, code 0 shows nothing.
        String platform = amiiboGame.platform==1?"Wii U":amiiboGame.platform==2?"3DS":amiiboGame.platform==3?"Switch":"";

        text_game_platform.setText(platform);
        text_game_title.setText(amiiboGame.name);

        switch (mode) {
            case Read:
                text_game_mode.setText("Read only");
                break;
            case Write:
                text_game_mode.setText("Read & Write");
                break;
            case None:
                text_game_mode.setText(null);
                break;
        }

        //feature image
            if(amiiboGame.feature == null){
                image_info.setVisibility(GONE);
            } else {
                image_info.setVisibility(VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_amiibo_game;
    }

    /**
     * Left empty, so no view state is written back to the item.
     */
    public void saveViewToObject(Amiibo object) {

    }


}
