/*
 * Shows physical hardware items as list rows with state, serial number and notes, and passes null
 * as the selection list to ListAdapter. App.h.hookPopupOntoImage gives each row's overflow image a
 * popup from R.menu.popup_hardware_item. Choosing delete calls OnAction.onDelete, and its result
 * becomes the return value of the menu click.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.HardwareItem;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ListAdapter;

import java.util.List;

public class HardwareItemListAdapter extends ListAdapter<HardwareItem> {
	private OnAction onAction;
	private ArrayAdapter<String> state_adapter;
	
	public HardwareItemListAdapter(Context context, List<HardwareItem> items, OnAction onAction) {
		super(context, R.layout.list_item_hardware_item, items, null);
		this.onAction = onAction;
	}
	
	public interface OnAction {
		/**
		 * Return true when the delete was handled; the value is passed back as the popup click
		 * result.
		 */
		boolean onDelete(final HardwareItem item);
	}

	protected final void refreshView(final HardwareItem item, View view, int position, boolean selected) {
		// The holder is kept on the view's plain tag, so findViewById runs only on the first bind.
		ViewHolder holder = (ViewHolder)view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
				
		holder.text1.setText(item.state);
				
		holder.text2.setText(item.serial_number);
		holder.text3.setText(item.notes);
		
		App.h.hookPopupOntoImage(holder.image_overflow, selected, R.menu.popup_hardware_item, new PopupMenu.OnMenuItemClickListener() {
			@Override public boolean onMenuItemClick(MenuItem menuitem) {
				switch (menuitem.getItemId()) {
					// Any other menu id returns false, which leaves the click unhandled.
					case R.id.menu_delete: return onAction.onDelete(item);
				}
				return false;
			}
		});
	}

	protected class ViewHolder {
		public TextView text1, text2, text3;
		public ImageButton image_overflow;
		
		protected ViewHolder(View root) {
			this.text1 = null;
			this.text2 = null;
			this.text3 = null;
			this.image_overflow = null;

			this.text1 = (TextView)root.findViewById(R.id.text1);
			this.text2 = (TextView)root.findViewById(R.id.text2);
			this.text3 = (TextView)root.findViewById(R.id.text3);
			this.image_overflow = (ImageButton)root.findViewById(R.id.image_overflow);
		}
	}
}
