/*
 * Supplies the label-specific pieces to GroupHardwareByGridAdapter, which shows hardware in a
 * sticky-header grid grouped by label. The base class calls getItems to read each hardware entry's
 * labels, uses getEmptyObject as the placeholder group, and calls refreshHeader to fill a header
 * from the inherited hardwareByHeader map.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;

import com.cylavio.world.Objects.HardwareView;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject_Label;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.GroupHardwareByGridAdapter;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.List;

public class GroupHardwareByLabelGridAdapter extends GroupHardwareByGridAdapter<HardwareListViewObject_Label> implements StickyGridHeadersBaseAdapter {
	public GroupHardwareByLabelGridAdapter(Context context, List<HardwareListViewObject> hardware, List selected, HardwareView hardwareView) {
		super(context, hardware, selected, R.layout.list_item_group_by_label, hardwareView);
	}

	@Override protected HardwareListViewObject_Label getEmptyObject() {return HardwareListViewObject_Label.empty;} 
	@Override protected List<HardwareListViewObject_Label> getItems(HardwareListViewObject hardware) {return hardware.labels;}
	
	@Override protected void refreshHeader(HardwareListViewObject_Label header, GroupHardwareByGridAdapter<HardwareListViewObject_Label>.HeaderViewHolder holder) {
		holder.text1.setText(header.name);
		// Shows how many hardware entries are stored under this label's id; for example, 4 entries
		// show "4 hardware".
		holder.text2.setText(hardwareByHeader.get(header.id).size()+" hardware");
	}
}
