/*
 * Looks up R.id.bottom_navigation in the given view when constructed and assigns it to the
 * fragment's field. unbind clears that field again.
 */
package com.cylavio.world.UI.Fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class HardwareListFragment_ViewBinding  implements Unbinder {

    private HardwareListFragment target;

    public HardwareListFragment_ViewBinding(HardwareListFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a BottomNavigationView.
        target.bottom_navigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottom_navigation'", BottomNavigationView.class);
    }

    @Override
    public void unbind() {
        HardwareListFragment target = this.target;
        // Works only once; the target is nulled, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottom_navigation = null;
    }
}
