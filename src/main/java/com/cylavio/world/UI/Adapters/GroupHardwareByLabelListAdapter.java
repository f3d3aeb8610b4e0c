/*
 * Supplies the label-specific pieces to GroupHardwareByListAdapter2, a sticky-header list that
 * groups hardware by label. Ownership state and the OnAction callback are passed straight to the
 * base. getItems gives each hardware entry's labels, getEmptyObject gives the placeholder group,
 * and refreshHeader fills a header from the inherited hardwaresByHeader map.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;

import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Objects.HardwareView;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject_Label;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.GroupHardwareByListAdapter2;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.List;

public class GroupHardwareByLabelListAdapter extends GroupHardwareByListAdapter2<HardwareListViewObject_Label> implements StickyGridHeadersBaseAdapter {
	public GroupHardwareByLabelListAdapter(Context context, OwnageState ownageState, List<HardwareListViewObject> hardware, List<HardwareListViewObject> selected,
		HardwareView hardwareView, HardwareListAdapter.OnAction onAction) {
		super(context, ownageState, hardware, selected, R.layout.list_item_group_by_label, hardwareView, onAction);
	}	
	
	@Override protected HardwareListViewObject_Label getEmptyObject() {return HardwareListViewObject_Label.empty;} 
	@Override protected List<HardwareListViewObject_Label> getItems(HardwareListViewObject hardware) {return hardware.labels;}
		
	@Override protected void refreshHeader(HardwareListViewObject_Label header, GroupHardwareByListAdapter2<HardwareListViewObject_Label>.HeaderViewHolder holder) {
		// The header can be null here. Then both lines are set to null rather than skipped, so no
		// earlier text stays in the holder.
		holder.text1.setText(header != null ? header.name : null);
		// For example, 2 entries under the label's id show "2 hardware".
		holder.text2.setText(header != null ? hardwaresByHeader.get(header.id).size()+" hardware" : null);
	}
}
