/*
 * Card that shows and edits the hardware item's short description, with buttons to view the full
 * description and open the item's detail page in the browser. When there is no short description,
 * the full description is shown instead, capped at eight lines with an end ellipsis. Saving hands
 * the edited text, the old short description and the full description to
 * App.h.getShortDescriptionToSave, which decides what gets stored. Each button is hidden when its
 * source text is empty.
 */
package com.cylavio.world.UI.Controls.Cards.HardwareCards;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Dialog.DescriptionDialogActivity;
import com.cylavio.world.UI.Controls.Cards.HardwareCards.Base.HardwareCard;

public class ShortDescriptionHardwareCard extends HardwareCard {
    private EditText edit_short_description;
    private ImageView image_show_description;
    private ImageView image_browser;

    @Override
    protected int getLayoutId() { return R.layout.card__description; }

    public ShortDescriptionHardwareCard(Activity activity, Hardware item) {
        super(activity, item);
    }

    @Override
    protected void initialize() {
        edit_short_description = (EditText) findViewById(R.id.edit_short_description);
        image_show_description = (ImageView) findViewById(R.id.image_show_description);
        image_browser = (ImageView) findViewById(R.id.image_browser);
    }

    @Override
    protected void hookEvents() {
        image_show_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DescriptionDialogActivity.class);
                intent.putExtra("DESCRIPTION_TEXT", item.description);
                // The full description is passed to the dialog activity under the
                // "DESCRIPTION_TEXT" extra.
                startActivity(intent);
            }
        });

        image_browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.h.openBrowser(activity,
                        App.FullScreenAdTypes.ExternalLink,
                        item.gb_site_detail_url,
                        item.name,
                        item.hasBrand() ? item.brand.name : "",
                        "GIANT_BOMB_DETAIL",
                        false);
            }
        });
    }

    @Override
    public void saveViewToObject(Hardware item) {
        // The edited text is passed along with both stored descriptions, so the helper can compare
        // it with what refreshView showed.
        item.description_short = App.h.getShortDescriptionToSave(edit_short_description.getText().toString(), item.description_short, item.description);
    }

    @Override
    public void refreshView() {
        // With no short description the box shows the full description as a preview; with one it
        // shows it with no line limit.
        if (App.h.isNullOrEmpty(item.description_short)) {
            edit_short_description.setText(item.description);
            edit_short_description.setMaxLines(8);
            edit_short_description.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            edit_short_description.setText(item.description_short);
            edit_short_description.setMaxLines(Integer.MAX_VALUE);
        }

        // The box keeps at least three lines when a full description exists, and one otherwise.
        edit_short_description.setMinLines(App.h.isNullOrEmpty(item.description) ? 1 : 3);

        image_show_description.setVisibility(App.h.isNullOrEmpty(item.description) ? View.GONE : View.VISIBLE);

        image_browser.setVisibility(App.h.isNullOrEmpty(item.gb_site_detail_url) ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getActionText() { return "DESCRIPTION"; }
}
