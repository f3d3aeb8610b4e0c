/*
 * Lets the user change three share flags without entering any account data. The caller must set
 * onShareAction and may replace options. onCreateDialog binds the widgets and seeds the check
 * boxes from options. On Ok it writes the boxes back into the same object before running
 * onShareAction, while Cancel leaves options untouched.
 */
package com.cylavio.world.Modules.CloudShareModule.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CloudShareModule.Objects.CloudShareOptions;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IVoidAction;
import com.cylavio.world.R;

public class CloudShareOptionsDialog extends DialogFragment {
    /**
     * Called only from the Ok button, after options has been updated, so it must be non-null by
     * then.
     */
    public IVoidAction onShareAction;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View viewDialog = inflater.inflate(R.layout.modulecloudshare_options_dialog, null);
        // Fills the @BindView fields below, which the setChecked calls that follow depend on.
        ButterKnife.bind(this, viewDialog);

        check_share_purchased_price.setChecked(options.sharePurchasedPrices);
        check_share_sell_price.setChecked(options.shareSellPrices);
        check_share_notes.setChecked(options.shareNotes);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Cloud Share (Example Site)");
        builder.setView(viewDialog);
        // For example, if shareNotes was false and the user ticks the notes box,
        // options.shareNotes is already true when execute() runs.
        builder.setPositiveButton("Ok", (dialog, id) -> {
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

    @BindView(R.id.check_share_purchased_price) public CheckBox check_share_purchased_price;
    @BindView(R.id.check_share_sell_price) public CheckBox check_share_sell_price;
    @BindView(R.id.check_share_notes) public CheckBox check_share_notes;

    /**
     * Created along with the fragment, so the check boxes show this object's defaults if the
     * caller never replaces it.
     */
    public CloudShareOptions options = new CloudShareOptions();

    @OnClick(R.id.action_email) public void openEmail(){
        App.h.sendEmail(getActivity(), "contact@mail.example", "site.example", "");
    }

    @OnClick(R.id.action_open_clever_gamer) public void openWebsiteCleverGamer(){
        App.h.openExternalBrowser(getActivity(), "https://www.site.example/");
    }

    @OnClick(R.id.action_subreddit_clevergamer) public void openSubredditCleverGamer(){
        App.h.openExternalBrowser(getActivity(), "https://www.reddit.com/r/ExampleSite/");
    }
}
