/*
 * Binds hardware entries to grid cells. The constructor orders the list through App.h.sortHardware
 * using the given HardwareView. ActionBarGridAdapter calls refreshView with each item and its
 * selection flag, and it fills the title, edition, colored marker strips, label chips and a small
 * cover. Each cell's views are cached in a ViewHolder stored on the cell under
 * R.id.viewholder_tag_id. Marker strips in a reused cell are restyled, hidden or appended rather
 * than rebuilt.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.Objects.HardwareView;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject_Label;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ActionBarGridAdapter;
import com.cylavio.world._common.Widgets.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class HardwareGridAdapter extends ActionBarGridAdapter<HardwareListViewObject> {
	protected HardwareView hardwareView;
	
	public HardwareGridAdapter(Context context, List<HardwareListViewObject> hardware, List selected, HardwareView hardwareView) {
		super(context, R.layout.grid_item_hardware, hardware, selected);
		this.hardwareView = hardwareView;
		App.h.sortHardware(hardware, hardwareView);
	}
	
	@Override
	protected void refreshView(HardwareListViewObject item, View view, boolean selected) {
		ViewHolder holder = getViewHolder(view);
		// Several copies add a count; for example, "Console" with 3 items shows "Console (x3)".
		if (item.numberOfItems > 1)
			holder.text1.setText(String.format("%s (x%s)", item.name, item.numberOfItems));
		else
			holder.text1.setText(item.name);
		if (!App.h.isNullOrEmpty(item.edition)) {
			holder.text2.setText(item.edition);
		} else {
			// The edition is cleared explicitly so that a reused cell does not keep another item's
			// edition.
			holder.text2.setText(null);
		}
		if (holder.layout_list_marker != null) {
			// Only labels whose grid marker is enabled get a strip.
			List<HardwareListViewObject_Label> labels = new ArrayList<HardwareListViewObject_Label>();
			for (int i = 0; i < item.labels.size(); i++) {
				HardwareListViewObject_Label label = item.labels.get(i);
				if (label.list_marker_enabled_grid)
					labels.add(label);
			}
			// The number of strips is matched to the number of labels. For example, 3 existing
			// strips and 1 label hide strips 1 and 2, while 0 strips and 2 labels append two new
			// strips.
			if (labels.size() < holder.layout_list_marker.getChildCount()) {
				for (int i = labels.size(); i < holder.layout_list_marker.getChildCount(); i++) {
					holder.layout_list_marker.getChildAt(i).setVisibility(View.GONE);
				}
			} else if (labels.size() > holder.layout_list_marker.getChildCount()) {
				for (int i = holder.layout_list_marker.getChildCount(); i < labels.size(); i++) {
					HardwareListViewObject_Label label = labels.get(i);
					holder.layout_list_marker.addView(getHorizontalMarker(label.list_marker_width_grid, label.list_marker_color_grid));
				}
			}
			// Each shown strip takes its label's color. The label's grid width, in dp, becomes the
			// strip's height in pixels through the display metrics; for example, 3 dp at density
			// 2.0 gives 6 px.
			for (int i = 0; i < labels.size(); i++) {
				HardwareListViewObject_Label label = labels.get(i);
				View marker = holder.layout_list_marker.getChildAt(i);
				marker.setBackgroundColor(label.list_marker_color_grid);
				marker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, label.list_marker_width_grid, getContext().getResources().getDisplayMetrics())));
				marker.setVisibility(View.VISIBLE);
			}
			// A container with no children gets one 3 dp strip with color 0, so it is left with at
			// least one child.
			if (holder.layout_list_marker.getChildCount() == 0) {
				if (holder.layout_list_marker.getChildCount() == 0) {
					holder.layout_list_marker.addView(getHorizontalMarker(3, 0));
				} else {
					View marker = holder.layout_list_marker.getChildAt(0);
					marker.setBackgroundColor(0);
					marker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getContext().getResources().getDisplayMetrics())));
					marker.setVisibility(View.VISIBLE);
				}
			}
		}
		// App.h draws the label chips into label_container.
		App.h.loadHardwareLabels(item.labels, holder.layout, 196, 8);
		App.h.loadImageInCenter(item.image_filename, item.getSmallCoverUrl(), holder.image1, null, AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_HEIGHT_SMALL);
	}
	/**
	 * Returns the cached holder, creating and tagging it on the cell's first bind.
	 */
	private ViewHolder getViewHolder(View view) {
		ViewHolder holder = (ViewHolder)view.getTag(R.id.viewholder_tag_id);
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(R.id.viewholder_tag_id, holder);
		}
		return holder;
	}
	
	private class ViewHolder {
		/**
		 * A field stays null when the cell layout has no view with that id. refreshView checks
		 * only layout_list_marker for this.
		 */
		public ImageView image1; public TextView text1, text2; public FlowLayout layout; public LinearLayout layout_list_marker;
		
		protected ViewHolder(View root) {
			this.image1 = null;
			this.text1 = null;
			this.text2 = null;
			this.layout = null;
			this.layout_list_marker = null;
			this.image1 = (ImageView)root.findViewById(R.id.image1);
			this.text1 = (TextView)root.findViewById(R.id.text1);
			this.text2 = (TextView)root.findViewById(R.id.text2);
			this.layout = (FlowLayout)root.findViewById(R.id.label_container);
			this.layout_list_marker = (LinearLayout)root.findViewById(R.id.layout_list_markers);
		}
	}
}
