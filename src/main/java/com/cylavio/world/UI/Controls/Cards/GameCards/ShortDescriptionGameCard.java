/*
 * Shows and edits a game's short description, and falls back to the full description when there is
 * no short one. Two icons open the full text in a dialog activity and the game's detail page in
 * the browser, and each is shown only when its source value is present. On save, a helper decides
 * what to store from the edited text, the previous short description and the full description.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Dialog.DescriptionDialogActivity;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.GameCard;

public class ShortDescriptionGameCard extends GameCard {
    private EditText edit_short_description;
    private ImageView image_show_description;
    private ImageView image_browser;

    public ShortDescriptionGameCard(Activity activity, Game item) {
        super(activity, item);
    }

    @Override
    protected void hookEvents() {
        image_show_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DescriptionDialogActivity.class);
                // The dialog receives the full description, not the edited short text.
                intent.putExtra("DESCRIPTION_TEXT", item.description);
                startActivity(intent);
            }
        });

        image_browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.h.openBrowser(activity, App.FullScreenAdTypes.ExternalLink, item.gb_site_detail_url, item.name,
                        item.hasPlatform() ? item.platform.name : "", "GIANT_BOMB_DETAIL", false);
            }
        });
    }

    @Override
    protected void initialize() {
        edit_short_description = (EditText) findViewById(R.id.edit_short_description);
        image_show_description = (ImageView)findViewById(R.id.image_show_description);
        image_browser = (ImageView)findViewById(R.id.image_browser);
    }

    @Override
    public void refreshView() {
        // Without a short description, the full one is shown capped at 8 lines with a trailing
        // ellipsis; a short description is shown uncapped.
        if (App.h.isNullOrEmpty(item.description_short)) {
            edit_short_description.setText(item.description);
            edit_short_description.setMaxLines(8);
            edit_short_description.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            edit_short_description.setText(item.description_short);
            edit_short_description.setMaxLines(Integer.MAX_VALUE);
        }

        // The field is at least 3 lines tall when a full description exists, otherwise 1.
        edit_short_description.setMinLines(App.h.isNullOrEmpty(item.description) ? 1 : 3);
        image_show_description.setVisibility(App.h.isNullOrEmpty(item.description) ? View.GONE : View.VISIBLE);
        image_browser.setVisibility(App.h.isNullOrEmpty(item.gb_site_detail_url) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void saveViewToObject(Game item) {
        // The helper decides which value is stored; the field may hold the full description that
        // refreshView copied in, so both earlier values are passed along with the edited text.
        item.description_short = App.h.getShortDescriptionToSave(edit_short_description.getText().toString(), item.description_short, item.description);
    }

    @Override
    public String getActionText() {
        return "DESCRIPTION";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card__description;
    }
}
