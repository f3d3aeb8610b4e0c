/*
 * Shows an upload confirmation built from a layout with two clickable links, and each link opens a
 * page through App.h.openBrowserNoAd. Ok just closes the dialog, while the other button shows a
 * toast and then closes. Binding ties the two link views to the click methods below.
 */
package com.cylavio.world.Modules.CloudShareModule.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylavio.world.App;
import com.cylavio.world.R;

public class CloudShareDoneDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View viewDialog = inflater.inflate(R.layout.modulecloudshare_dialog_uploaded, null);
        // Needed only for the two @OnClick handlers, because this class has no @BindView fields.
        ButterKnife.bind(this, viewDialog);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Upload done");
        builder.setView(viewDialog);
        builder.setPositiveButton("Ok", (dialog, id) -> {
            dialog.dismiss();
        });

        builder.setNegativeButton("Whip'em!",
                (dialog, id) -> {
                    App.h.showToast("Moehahahaha.");
                    dialog.dismiss();
                });
        return builder.create();
    }

    @OnClick(R.id.action_clevergamer) public void cleverGamerClicked(){
        // The three nulls and the true flag are passed through unchanged; App.h decides what they
        // mean.
        App.h.openBrowserNoAd(getActivity(),
                "https://www.site.example",
                null,null,null,true);
    }

    @OnClick(R.id.action_enslaved_players) public void enslavedPlayersClicked(){
        App.h.openBrowserNoAd(getActivity(),
                "https://www.site.example/stories/enslaved-players",
                null,null,null,true);
    }
}
