/*
 * Dialog that lists one FilterOptionControl per entry in filterOptions, each row editing its
 * option's items in place. Apply reports through onConfirm, while Clear first calls clearFilters
 * and then onConfirm. Callers set filterOptions, title and onConfirm before the dialog is created.
 * The bindings made in onCreateDialog are released in onDestroyView.
 */
package com.cylavio.world.Modules.Common.Dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylavio.world.Modules.Common.Controls.FilterOptionControl;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IVoidAction;
import com.cylavio.world.Modules.Common.Objects.FilterOption;
import com.cylavio.world.Modules.Common.Objects.FilterOptions;
import com.cylavio.world.R;

public class FilterOptionsDialog extends DialogFragment {

    private Unbinder unbind;

    public FilterOptions filterOptions;
    public String title = null;
    public IVoidAction onConfirm = null;

    @BindView(R.id.layout_main) public LinearLayout layout_main = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.modulecommon_dialog_filter_options, null);
        unbind = ButterKnife.bind(this, view);

        // A dialog recreated by the system has lost its options and shows none.
        if (filterOptions == null) filterOptions = new FilterOptions();

        for (FilterOption filterOption : filterOptions) {
            // Rows are added in the iteration order of filterOptions. Each row gets the dialog's
            // Activity, which its click handler requires.
            FilterOptionControl filterOptionControl = new FilterOptionControl(getActivity());
            filterOptionControl.refresh(filterOption);

            layout_main.addView(filterOptionControl);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setView(view);

        builder.setPositiveButton("Apply", (dialog, id) -> {
            if(onConfirm != null) onConfirm.execute();
            dialog.dismiss();
        });
        builder.setNeutralButton("Clear", (dialog, id) -> {
            // clearFilters runs before onConfirm so that the callback sees the cleared state.
            filterOptions.clearFilters();
            if(onConfirm != null) onConfirm.execute();
            dialog.dismiss();
        });

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // unbind is set only in onCreateDialog, so this relies on that method having run.
        unbind.unbind();
        super.onDestroyView();
    }
}
