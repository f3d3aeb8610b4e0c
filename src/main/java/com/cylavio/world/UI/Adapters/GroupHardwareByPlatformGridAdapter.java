/*
 * Supplies the platform-specific pieces to GroupHardwareByGridAdapter, which shows hardware in a
 * sticky-header grid grouped by platform. The base class calls getItems to read each hardware
 * entry's platforms, uses getEmptyObject as the placeholder group, and calls refreshHeader to fill
 * a header from the inherited hardwareByHeader map.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;

import com.cylavio.world.Objects.HardwareView;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject_Platform;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.GroupHardwareByGridAdapter;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.List;

public class GroupHardwareByPlatformGridAdapter extends GroupHardwareByGridAdapter<HardwareListViewObject_Platform> implements StickyGridHeadersBaseAdapter {
	public GroupHardwareByPlatformGridAdapter(Context context, List<HardwareListViewObject> hardware, List selected, HardwareView hardwareView) {
		super(context, hardware, selected, R.layout.list_item_group_by_platform, hardwareView);
	}

	@Override protected HardwareListViewObject_Platform getEmptyObject() {return HardwareListViewObject_Platform.empty;} 
	@Override protected List<HardwareListViewObject_Platform> getItems(HardwareListViewObject hardware) {return hardware.platforms;}
	
	@Override protected void refreshHeader(HardwareListViewObject_Platform header, GroupHardwareByGridAdapter<HardwareListViewObject_Platform>.HeaderViewHolder holder) {
		holder.text1.setText(header.name);
		// Shows how many hardware entries are stored under this platform's id; for example, 5
		// entries show "5 hardware".
		holder.text2.setText(hardwareByHeader.get(header.id).size()+" hardware");
	}
}
