/*
 * Shows hardware loans as list rows: hardware name and brand, start date and optional end date, a
 * thumbnail cover, and an optional delete button whose taps go to OnAction.onDelete. The
 * constructor orders the loans with App.h.sortDefault. refreshView fills a ViewHolder cached on
 * each row's tag.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.Objects.Data.HardwareLoan;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ListAdapter;

import java.util.List;

public class HardwareLoanListAdapter extends ListAdapter<HardwareLoan> {
	private final static String CLASS_NAME = HardwareLoanListAdapter.class.getSimpleName();
	private final boolean showDelete;
	private OnAction onAction;
	
	public interface OnAction {
		void onDelete(HardwareLoan tag);
	}
	
	/**
	 * No selection list is passed to ListAdapter, and showDelete stays fixed for the adapter's
	 * lifetime.
	 */
	public HardwareLoanListAdapter(Context context, List<HardwareLoan> loans, boolean showDelete, OnAction onAction) {
		super(context, R.layout.list_item_hardware_loan, loans, null);
		this.showDelete = showDelete;
		this.onAction = onAction;
		
		App.h.sortDefault(loans);
	}
	
	@Override protected void refreshView(final HardwareLoan loan, View view, int position, boolean selected) {
		ViewHolder holder = getViewHolder(view);
		// The title comes from the hardware's toString, not from its name field.
		holder.text1.setText(loan.hardware.toString());
		holder.text2.setText(loan.hardware.brand != null ? loan.hardware.brand.name : null);	
		holder.text3_left.setText(App.h.convertToUIDateStringSmall(loan.start_of_loan));
		// A loan with no end date shows an empty right-hand date.
		holder.text3_right.setText(loan.end_of_loan != null ? App.h.convertToUIDateStringSmall(loan.end_of_loan) : null);
		// Both the small and medium cover URLs are passed, scaled to thumbnail bounds, with no
		// progress bar.
		App.h.loadImageInCenter(loan.hardware.image_filename, loan.hardware.getSmallCoverUrl(), loan.hardware.getMediumCoverUrl(), holder.image1, null, AppConstants.COVER_MAX_WIDTH_THUMB, AppConstants.COVER_MAX_HEIGHT_THUMB);

		// set every time, since views are re-used
		if (showDelete) {
			holder.image_delete.setVisibility(View.VISIBLE);
			// A new listener on each bind captures this row's loan, so a reused view reports the
			// right loan.
			holder.image_delete.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					onAction.onDelete(loan);
				}
			} );
		} else {
			// Only the visibility changes here; the earlier listener stays, but a GONE button
			// cannot be tapped.
			holder.image_delete.setVisibility(View.GONE);
		}
	}

	private ViewHolder getViewHolder(View view) {
		ViewHolder holder = (ViewHolder)view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}
	
	private class ViewHolder {
		public TextView text1, text2, text3_left, text3_right; public ImageView image1, image_delete; 
		
		protected ViewHolder(View root) {
			this.text1 = null;
			this.text2 = null;
			this.text3_left = null;
			this.text3_right = null;
			this.image1 = null;
			this.image_delete = null;
			this.text1 = (TextView)root.findViewById(R.id.text1);
			this.text2 = (TextView)root.findViewById(R.id.text2);
			this.text3_left = (TextView)root.findViewById(R.id.text3_left);
			this.text3_right = (TextView)root.findViewById(R.id.text3_right);
			this.image1 = (ImageView)root.findViewById(R.id.image1);
			// The delete image is looked up by R.id.image_remove.
			this.image_delete = (ImageView)root.findViewById(R.id.image_remove);
		}
	}
}
