/*
 * Groups hardware under sticky brand headers in the grid layout by supplying
 * GroupHardwareByGridAdapter's brand hooks. getItems gives each item its single brand header, and
 * refreshHeader shows the brand's name and how many items the inherited hardwareByHeader groups
 * under it. getEmptyObject returns the shared placeholder brand.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;

import com.cylavio.world.Objects.HardwareView;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject_Brand;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.GroupHardwareByGridAdapter;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupHardwareByBrandGridAdapter extends GroupHardwareByGridAdapter<HardwareListViewObject_Brand> implements StickyGridHeadersBaseAdapter {
    @Override
    protected HardwareListViewObject_Brand getEmptyObject() {
        return HardwareListViewObject_Brand.empty;
    }

    @Override
    protected void refreshHeader(HardwareListViewObject_Brand brand, HeaderViewHolder holder) {
        // The brand is dereferenced without a null check, so it must be non-null here.
        holder.text1.setText(brand.name);
        // Requires a group for brand.id in hardwareByHeader; four items read "4 hardware".
        holder.text2.setText(hardwareByHeader.get(brand.id).size() + " hardware");
    }

    @Override
    protected List<HardwareListViewObject_Brand> getItems(HardwareListViewObject _object) {
        List<HardwareListViewObject_Brand> items = new ArrayList<>();
        // An item has at most one brand, so this returns a single header, or an empty list when
        // the brand is missing.
        if (_object.brand != null)
            items.add(_object.brand);
        return items;
    }

    public GroupHardwareByBrandGridAdapter(Context context, List<HardwareListViewObject> objectsUnfiltered, List objectsFiltered, HardwareView hardwareView) {
        super(context, objectsUnfiltered, objectsFiltered, R.layout.list_item_group_by_brand, hardwareView);
    }
}
