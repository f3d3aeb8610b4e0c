/*
 * Groups hardware under sticky brand headers in a list layout by filling in
 * GroupHardwareByListAdapter2's brand hooks. getItems gives each item its one brand, and
 * refreshHeader shows that brand's name and item count. getEmptyObject supplies the shared
 * placeholder brand. The constructor hands the OwnageState, the onAction callback and the brand
 * layout to the base class unchanged.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;

import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Objects.HardwareView;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject_Brand;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.GroupHardwareByListAdapter2;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupHardwareByBrandListAdapter extends GroupHardwareByListAdapter2<HardwareListViewObject_Brand> implements StickyGridHeadersBaseAdapter {
    @Override
    protected HardwareListViewObject_Brand getEmptyObject() {
        return HardwareListViewObject_Brand.empty;
    }

    @Override
    protected void refreshHeader(HardwareListViewObject_Brand Brand, HeaderViewHolder holder) {
        // A null brand leaves both texts null rather than being dereferenced.
        holder.text1.setText(Brand != null ? Brand.name : null);
        // The count comes from hardwaresByHeader, not the grid adapter's hardwareByHeader, and
        // needs an entry for Brand.id; two items read "2 hardware".
        holder.text2.setText(Brand != null ? hardwaresByHeader.get(Brand.id).size() + " hardware" : null);
    }

    @Override
    protected List<HardwareListViewObject_Brand> getItems(HardwareListViewObject _object) {
        List<HardwareListViewObject_Brand> items = new ArrayList<>();
        // An item with no brand gets no header. Otherwise its brand is the only header it appears
        // under.
        if (_object.brand != null)
            items.add(_object.brand);
        return items;
    }

    public GroupHardwareByBrandListAdapter(Context context, OwnageState state, List<HardwareListViewObject> objectsUnfiltered, List<HardwareListViewObject> objectsFiltered, HardwareView hardwareView, HardwareListAdapter.OnAction onAction) {
        super(context, state, objectsUnfiltered, objectsFiltered, R.layout.list_item_group_by_brand, hardwareView, onAction);
    }
}
