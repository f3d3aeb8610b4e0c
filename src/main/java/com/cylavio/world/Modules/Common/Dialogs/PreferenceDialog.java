/*
 * Yes/no dialog that can be made one-shot. showPreference skips showing when the stored flag for
 * the given key is already true. Either button on a shown dialog sets that flag and then passes
 * the choice to the caller's OnAction. Without a key the dialog shows every time and nothing is
 * stored. The wrapper built in showPreference is the only value assigned to the private onAction
 * field.
 */
package com.cylavio.world.Modules.Common.Dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;

public class PreferenceDialog extends BaseDialogFragment {

    public String title = null;
    public String content = null;
    public String positiveText = "Yes";
    public String negativeText = "No";

    private OnAction onAction;

    public interface OnAction{
        void onPositive();
        void onNegative();
    }

    public static void showPreference(FragmentManager fragmentManager, String title, String content, String positiveText,
                                      String negativeText, final String oneShotKey, final OnAction onAction){
        // For example, oneShotKey "intro" reads and writes the flag "preference-dialog-intro",
        // which defaults to false.
        final String key = "preference-dialog-" + oneShotKey;
        if(!App.h.isNullOrEmpty(oneShotKey) && AppSettings.getPref(key, false)) return;

        PreferenceDialog preferenceDialog = new PreferenceDialog();
        preferenceDialog.title = title;
        preferenceDialog.positiveText = positiveText;
        preferenceDialog.negativeText = negativeText;
        preferenceDialog.content = content;
        preferenceDialog.onAction = new OnAction() {
            @Override
            public void onPositive() {
                // The flag is saved for either answer, so an answered one-shot dialog never
                // returns. Closing it without a button saves nothing and calls neither callback.
                if(!App.h.isNullOrEmpty(oneShotKey)) AppSettings.savePref(key, true);
                if(onAction != null) onAction.onPositive();
            }

            @Override
            public void onNegative() {
                if(!App.h.isNullOrEmpty(oneShotKey)) AppSettings.savePref(key, true);
                if(onAction != null) onAction.onNegative();
            }
        };
        // Uses a fixed tag and goes through the BaseDialogFragment show, which commits with state
        // loss allowed.
        preferenceDialog.show(fragmentManager, "preference-dialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(onAction != null) onAction.onPositive();                dialog.dismiss();
            }
        }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(onAction != null) onAction.onNegative();
                dialog.dismiss();
            }
        });

        return builder.create();
    }
}
