/*
 * Dialog base whose show adds the fragment in a transaction committed with state loss allowed, so
 * showing after the host has saved its state does not throw.
 */
package com.cylavio.world.Modules.Common.Dialogs;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class BaseDialogFragment extends DialogFragment {

    public void show(FragmentManager manager){
        show(manager, this.getClass().getName());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if(manager == null) return;
        manager.beginTransaction()
                .add(this, tag)
                .commitAllowingStateLoss();
    }
}
