/*
 * Binds hardware entries to list rows in normal or small form, chosen from HardwareView.viewAs
 * before the base constructor runs. The constructor orders the list through App.h.sortHardware.
 * ActionBarListAdapter calls refreshView for each row, and it fills the title, brand, platforms,
 * item count, vertical label markers, label chips and cover. Ownership state hides the count for
 * wishlists, and OnAction receives taps on the cover. Views are cached in a ViewHolder on the
 * row's tag.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.ViewHardwareAs;
import com.cylavio.world.Objects.HardwareView;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject_Label;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ActionBarListAdapter;
import com.cylavio.world._common.Widgets.FlowLayout;

import java.util.List;

public class HardwareListAdapter extends ActionBarListAdapter<HardwareListViewObject> {
	private final OwnageState ownageState;
	protected HardwareView hardwareView;
	private OnAction onAction;
	
	public interface OnAction {
		void onImageClicked(HardwareListViewObject hardware);
	}
	
	/**
	 * This method is static because it runs inside the super call. ListSmall gives the small
	 * layout, while List, any other mode or a null view falls back to list_item_hardware.
	 */
	private static int getLayoutId(HardwareView hardwareView) {
		if (hardwareView != null) {
			if (hardwareView.viewAs == ViewHardwareAs.List)
				return R.layout.list_item_hardware;
			else if (hardwareView.viewAs == ViewHardwareAs.ListSmall)
				return R.layout.list_item_hardware_small;
		}
		return R.layout.list_item_hardware;
	}
	
	public HardwareListAdapter(Context context, OwnageState ownageState, List<HardwareListViewObject> hardware, List selected, HardwareView hardwareView, OnAction onAction) {
		super(context, getLayoutId(hardwareView), hardware, selected);
		this.hardwareView = hardwareView;
		this.onAction = onAction;
		this.ownageState = ownageState;
		App.h.sortHardware(hardware, hardwareView);
	}
	
	@Override
	protected final void refreshView(final HardwareListViewObject item, View view, boolean selected) {
		ViewHolder holder = getViewHolder(view);
		if (App.h.isNullOrEmpty(item.edition)) {
			holder.text1.setText(item.name);
		} else {
			// For example, name "Console" and edition "Pro" show "Console (Pro)"; a null or empty
			// edition shows the name alone.
			holder.text1.setText(String.format("%s (%s)", item.name, item.edition));
		}
		// text2 and text4 are null-checked because the chosen layout may not contain them.
		if (holder.text2 != null)
			holder.text2.setText(item.brand != null ? item.brand.name : null);
		holder.text3.setText(item.getPlatformString());
		if (holder.text4 != null) {
			if (ownageState != OwnageState.Wishlist) {
				holder.text4.setVisibility(View.VISIBLE);
				// One copy uses the singular: 1 gives "1 physical item" and 2 gives "2 physical
				// items".
				holder.text4.setText(item.numberOfItems+(item.numberOfItems > 1 ? " physical items" : " physical item"));
			} else {
				holder.text4.setVisibility(View.GONE);
			}
		}
		if (holder.layout_list_marker != null) {
			// Markers are removed and rebuilt on each bind, unlike the grid adapter, which reuses
			// its strips.
			holder.layout_list_marker.removeAllViews();
			for (int i = 0; i < item.labels.size(); i++) {
				HardwareListViewObject_Label label = item.labels.get(i);
				// Each mode reads its own enabled flag, width and color; any other mode adds no
				// marker.
				if (hardwareView.viewAs == ViewHardwareAs.List) {
					if (label.list_marker_enabled_list)
						holder.layout_list_marker.addView(getVerticalMarker(label.list_marker_width_list, label.list_marker_color_list));
				} else if (hardwareView.viewAs == ViewHardwareAs.ListSmall) {
					if (label.list_marker_enabled_list_small)
						holder.layout_list_marker.addView(getVerticalMarker(label.list_marker_width_list_small, label.list_marker_color_list_small));
				}
			}
		}
		// App.h puts the label chips into label_container.
		App.h.loadHardwareLabels(item.labels, holder.layout, -1);
		App.h.loadImageInCenter(item.image_filename, item.getSmallCoverUrl(), holder.image_cover, holder.progressbar, AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_WIDTH_SMALL);
		
		// The listener is set or cleared on every bind, so a reused row never calls back with the
		// item it showed before.
		if (onAction != null) {
			holder.image_cover.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { onAction.onImageClicked(item); } });
		} else {
			holder.image_cover.setOnClickListener(null);
		}
	}
	
	private ViewHolder getViewHolder(View view) {
		// Returns the holder on the row's tag, creating it on the first bind.
		ViewHolder holder = (ViewHolder)view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}
	
	protected class ViewHolder {
		/**
		 * A field is null when the current layout has no view with that id.
		 */
		public TextView text1, text2, text3, text4; public FlowLayout layout; public ImageView image_cover; public ImageButton image_overflow; public ProgressBar progressbar; public LinearLayout layout_list_marker; 
		
		protected ViewHolder(View root) {
			this.text1 = null;
			this.text2 = null;
			this.text3 = null;
			this.text4 = null;
			this.layout = null;
			this.image_cover = null;
			this.image_overflow = null;
			this.progressbar = null;
			this.layout_list_marker = null;
			this.text1 = (TextView)root.findViewById(R.id.text1);
			this.text2 = (TextView)root.findViewById(R.id.text2);
			this.text3 = (TextView)root.findViewById(R.id.text3);
			this.text4 = (TextView)root.findViewById(R.id.text4);
			this.layout = (FlowLayout)root.findViewById(R.id.label_container);
			this.image_cover = (ImageView)root.findViewById(R.id.image1);
			this.image_overflow = (ImageButton)root.findViewById(R.id.image_overflow);
			this.progressbar = (ProgressBar)root.findViewById(R.id.progressBar);
			this.layout_list_marker = (LinearLayout)root.findViewById(R.id.layout_list_markers);
		}
	}
}
