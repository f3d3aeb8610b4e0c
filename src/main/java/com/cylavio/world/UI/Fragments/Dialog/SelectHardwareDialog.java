/*
 * Hardware picker with the fixed title "Select hardware", built on MultipleChoiceWithNewDialog2.
 * Each row shows the item's toString on line one and its platforms joined by ", " on line two; all
 * other behaviour is inherited.
 */
package com.cylavio.world.UI.Fragments.Dialog;

import android.widget.ArrayAdapter;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.TwoLineListAdapter;

import java.util.List;

public class SelectHardwareDialog extends MultipleChoiceWithNewDialog2<HardwareListViewObject> {

    public SelectHardwareDialog(List<HardwareListViewObject> items, String hint, MultipleChoiceWithNewDialog2.OnAction onAction) {
        super("Select hardware", R.layout.dialog_select_hardware, hint, items, onAction);
    }

    @Override
    protected ArrayAdapter<HardwareListViewObject> getSingleSelectAdapter(List<HardwareListViewObject> items) {
        return new TwoLineListAdapter<>(getActivity(), items,
                new TwoLineListAdapter.OnAction<HardwareListViewObject>() {
                    @Override
                    public String getLine1(HardwareListViewObject item) {
                        return item.toString();
                    }
                    @Override
                    public String getLine2(HardwareListViewObject item) {
                        // A null or empty platforms list gives a null second line; otherwise a
                        // list such as ["PS4", "PC"] becomes "PS4, PC".
                        if (item.platforms != null && item.platforms.size() > 0) {
                            return App.h.join(item.platforms, ", ");
                        } else {
                            return null;
                        }
                    }
                });
    }


}
