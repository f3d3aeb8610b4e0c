/*
 * Asks for a private key and three share flags (purchased price, sell price and notes) and returns
 * them through public fields. The caller fills privateKey and onShareAction, and may replace
 * options, before showing. onCreateDialog binds the widgets and seeds them from those fields. The
 * share button writes the key and flags back and then runs onShareAction, while Cancel writes
 * nothing. One link view opens a page for getting the key, and three others open email or browser
 * targets.
 */
package com.cylavio.world.Modules.CloudShareModule.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CloudShareModule.Objects.CloudShareOptions;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IVoidAction;
import com.cylavio.world.R;

public class CloudShareGameDialog extends DialogFragment {
    /**
     * If this is null, TextView.setText shows empty text, so the field starts blank. After a share
     * it holds whatever the user typed, which may be empty.
     */
    public String privateKey;
    public IVoidAction onShareAction;
    /**
     * Only shareNotes, shareSellPrices and sharePurchasedPrices are read or written here, so any
     * other flags in the object pass through unchanged.
     */
    public CloudShareOptions options = new CloudShareOptions();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View viewDialog = inflater.inflate(R.layout.modulecloudshare_game_dialog, null);
        ButterKnife.bind(this, viewDialog);

        edit_private_key.setText(this.privateKey);
        check_share_purchased_price.setChecked(options.sharePurchasedPrices);
        check_share_sell_price.setChecked(options.shareSellPrices);
        check_share_notes.setChecked(options.shareNotes);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Cloud Share (Example Site)");
        builder.setView(viewDialog);
        builder.setPositiveButton("Share To Cloud", (dialog, id) -> {
            // The key is assigned before execute() so the action reads the new key from this
            // fragment.
            this.privateKey = edit_private_key.getText().toString();
            options.shareNotes = check_share_notes.isChecked();
            options.shareSellPrices = check_share_sell_price.isChecked();
            options.sharePurchasedPrices = check_share_purchased_price.isChecked();

            onShareAction.execute();
            dialog.dismiss();
        });

        builder.setNegativeButton("Cancel",
                (dialog, id) -> {
                    dialog.dismiss();
                });
        return builder.create();
    }

    @BindView(R.id.edit_private_key) public EditText edit_private_key;
    @BindView(R.id.check_share_purchased_price) public CheckBox check_share_purchased_price;
    @BindView(R.id.check_share_sell_price) public CheckBox check_share_sell_price;
    @BindView(R.id.check_share_notes) public CheckBox check_share_notes;

    @OnClick(R.id.action_open_clever_gamer) public void openWebsiteCleverGamer(){
        App.h.openExternalBrowser(getActivity(), "https://www.site.example/");
    }

    @OnClick(R.id.action_subreddit_clevergamer) public void openSubredditCleverGamer(){
        App.h.openExternalBrowser(getActivity(), "https://www.reddit.com/r/ExampleSite/");
    }

    @OnClick(R.id.action_email) public void openEmail(){
        App.h.sendEmail(getActivity(), "contact@mail.example", "site.example", "");
    }

    /**
     * Bound to the text_get_private_key view, so tapping that text opens the key page in an
     * external browser.
     */
    @OnClick(R.id.text_get_private_key) public void openPrivateKey(){
        App.h.openExternalBrowser(getActivity(), "https://www.site.example/Manage/MyGameCollectionSync");
    }
}
