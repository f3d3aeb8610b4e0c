/*
 * Supplies the platform-specific pieces to GroupHardwareByListAdapter2, a sticky-header list that
 * groups hardware by platform. Ownership state and the OnAction callback are passed straight to
 * the base. getItems gives each hardware entry's platforms, getEmptyObject gives the placeholder
 * group, and refreshHeader fills a header from the inherited hardwaresByHeader map.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;

import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Objects.HardwareView;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject_Platform;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.GroupHardwareByListAdapter2;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.List;

public class GroupHardwareByPlatformListAdapter extends GroupHardwareByListAdapter2<HardwareListViewObject_Platform> implements StickyGridHeadersBaseAdapter {
	public GroupHardwareByPlatformListAdapter(Context context, OwnageState ownageState, List<HardwareListViewObject> hardware, List<HardwareListViewObject> selected,
		HardwareView hardwareView, HardwareListAdapter.OnAction onAction) {
		super(context, ownageState, hardware, selected, R.layout.list_item_group_by_platform, hardwareView, onAction);
	}	
	
	@Override protected HardwareListViewObject_Platform getEmptyObject() {return HardwareListViewObject_Platform.empty;} 
	@Override protected List<HardwareListViewObject_Platform> getItems(HardwareListViewObject hardware) {return hardware.platforms;}
		
	@Override protected void refreshHeader(HardwareListViewObject_Platform header, GroupHardwareByListAdapter2<HardwareListViewObject_Platform>.HeaderViewHolder holder) {
		// The header can be null here. Then both lines are set to null rather than skipped, so no
		// earlier text stays in the holder.
		holder.text1.setText(header != null ? header.name : null);
		// For example, 3 entries under the platform's id show "3 hardware".
		holder.text2.setText(header != null ? hardwaresByHeader.get(header.id).size()+" hardware" : null);
	}
}
