/*
 * Shows a form that lets the user edit an email, a name and five share flags, and hands the
 * results back through public fields. The caller sets userInfo and onShareAction, and may replace
 * options, before the dialog is shown. onCreateDialog binds the widgets with ButterKnife and
 * copies those fields into them. The positive button writes the widget values back into the same
 * userInfo and options objects and then runs onShareAction, so the callback reads the edits from
 * this fragment. Three extra views open an email composer or an external browser through App.h.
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
import com.cylavio.world.Modules.CloudShareModule.Objects.CloudShareUserInfo;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IVoidAction;
import com.cylavio.world.R;

public class CloudShareDialog extends DialogFragment {
    /**
     * Read in onCreateDialog and overwritten on share. It must be non-null before the dialog is
     * created, because its email and name are read there.
     */
    public CloudShareUserInfo userInfo;
    public IVoidAction onShareAction;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View viewDialog = inflater.inflate(R.layout.modulecloudshare_dialog_user_info, null);
        // Binding must come before the widgets are touched, since every @BindView field is null
        // until this call fills it.
        ButterKnife.bind(this, viewDialog);

        edit_email.setText(userInfo.email);
        edit_name.setText(userInfo.name);
        check_share_collection.setChecked(options.shareCollection);
        check_share_wishlist.setChecked(options.shareWishlist);
        check_share_purchased_price.setChecked(options.sharePurchasedPrices);
        check_share_sell_price.setChecked(options.shareSellPrices);
        check_share_notes.setChecked(options.shareNotes);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Cloud Share (Example Site)");
        builder.setView(viewDialog);
        // The values are written back before execute() so the callback sees the user's edits. The
        // caller's own userInfo and options objects are changed in place.
        builder.setPositiveButton("Share To Cloud", (dialog, id) -> {
            userInfo.email = edit_email.getText().toString();
            userInfo.name = edit_name.getText().toString();

            options.shareCollection = check_share_collection.isChecked();
            options.shareWishlist = check_share_wishlist.isChecked();
            options.shareNotes = check_share_notes.isChecked();
            options.shareSellPrices = check_share_sell_price.isChecked();
            options.sharePurchasedPrices = check_share_purchased_price.isChecked();

            onShareAction.execute();
            dialog.dismiss();
        });

        // Cancel only closes the dialog, so userInfo and options keep the values they had before
        // it opened.
        builder.setNegativeButton("Cancel",
                (dialog, id) -> {
                    dialog.dismiss();
                });
        return builder.create();
    }

    @BindView(R.id.edit_email) public EditText edit_email;
    @BindView(R.id.edit_name) public EditText edit_name;
    @BindView(R.id.check_share_wishlist) public CheckBox check_share_wishlist;
    @BindView(R.id.check_share_collection) public CheckBox check_share_collection;
    @BindView(R.id.check_share_purchased_price) public CheckBox check_share_purchased_price;
    @BindView(R.id.check_share_sell_price) public CheckBox check_share_sell_price;
    @BindView(R.id.check_share_notes) public CheckBox check_share_notes;

    /**
     * Starts as a fresh object and can be replaced by the caller before showing. Its flags seed
     * the five check boxes.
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
