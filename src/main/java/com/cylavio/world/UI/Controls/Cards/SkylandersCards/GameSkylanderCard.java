/*
 * Displays a single game from a Skylander character's games list. The constructor records which
 * entry to show, initialize looks up the text views in the card_skylanders_game layout, and
 * refreshView copies the chosen game's name, release date, platforms and description into them.
 * The card is read-only: it adds no listeners and writes nothing back to the character.
 */
package com.cylavio.world.UI.Controls.Cards.SkylandersCards;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cylavio.world.Import.Skylanders.Objects.SkylanderCharacter;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderGame;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.SkylandersCards.Base.SkylanderCard;

public class GameSkylanderCard extends SkylanderCard<SkylanderCharacter> {

    private View layout_main;
    private TextView text_game_title;
    private TextView text_game_release_date;
    private TextView text_game_platforms;
    private TextView text_game_description;

    /**
     * Index into item.games; the constructor does not check it against the list's size, and
     * refreshView reads it on each call.
     */
    private int gameIndex;

    public GameSkylanderCard(Activity context, SkylanderCharacter item, int gameIndex) {
        super(context, item);

        this.gameIndex = gameIndex;
    }

    //region Initialize Methods

    @Override
    protected int getLayoutId() {
        return R.layout.card_skylanders_game;
    }

    @Override
    protected void initialize() {
        text_game_title = findViewById(R.id.text_game_title);
        text_game_release_date = findViewById(R.id.text_game_release_date);
        text_game_platforms = findViewById(R.id.text_game_platforms);
        text_game_description = findViewById(R.id.text_game_description);

        layout_main = findViewById(R.id.layout_main);
    }

    @Override
    protected void hookEvents() {
    }

    @Override
    public void saveViewToObject(SkylanderCharacter object) {
    }

    //endregion

    //region Refresh Methods

    @Override
    public void refreshView() {
        // Fetched on every refresh rather than cached, so changes to the character's games appear
        // on the next refresh; the text views must already have been bound by initialize.
        SkylanderGame game = item.games.get(gameIndex);

        text_game_title.setText(game.name);
        text_game_release_date.setText(game.release_date);
        text_game_platforms.setText(game.platforms);
        text_game_description.setText(game.description);
    }

    //endregion
}
