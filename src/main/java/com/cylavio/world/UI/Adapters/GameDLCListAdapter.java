/*
 * Lists a game's DLC entries, sorted by name when the adapter is built. Each row shows the name, a
 * short description and a "FINISHED" hint when the entry is finished. The row's overflow popup
 * sends edit and delete to the two separate `OnAction` callbacks, and the popup reports each
 * callback's return value as the click result.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.GameDLC;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ListAdapter;

import java.util.Collections;
import java.util.List;

public class GameDLCListAdapter extends ListAdapter<GameDLC>
{
	/**
	 * Both callbacks are called without null checks from the popup, so both must be supplied.
	 */
	private final OnAction onDelete;
	private final OnAction onEdit;


	public GameDLCListAdapter(Context context, List<GameDLC> items, OnAction onDelete, OnAction onEdit)
	{
		super(context, R.layout.list_item_game_dlc, items, null);
		
		this.onDelete = onDelete;
		this.onEdit = onEdit;
		
		// `Collections.sort` reorders the caller's own list in place, comparing names through
		// `App.h.compareTo`.
		Collections.sort(items, (o1, o2) -> App.h.compareTo(((GameDLC)o1).name, ((GameDLC)o2).name));
	}


	protected class ViewHolder
	{
		public TextView text1_left = null;
		public TextView text1_right = null;
		public TextView text2 = null;
		public View layout_main = null;
		public ImageButton image_overflow = null;
		
		protected ViewHolder(View view)
		{
			text1_left = view.findViewById(R.id.text1_left);
			text1_right = view.findViewById(R.id.text1_right);
			text2 = view.findViewById(R.id.text2);
			layout_main = view.findViewById(R.id.layout_main);
			image_overflow = view.findViewById(R.id.image_overflow);
		}
	}
	
	
	public interface OnAction
	{
		public boolean onExecute(GameDLC item);
	}
	
	
	@Override
	protected final void refreshView(final GameDLC item, View convertView, int index, boolean wasSelected)
	{
		ViewHolder holder = (ViewHolder)(convertView.getTag());
		
		if(holder == null)
		{
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		
		// This sets a hint, not text, so "FINISHED" shows only while `text1_right` has no text of
		// its own; null removes it.
		holder.text1_right.setHint(item.is_finished ? "FINISHED" : null);
		holder.text1_left.setText(item.name);
		holder.text2.setText(item.description_short);
		
		// The edit or delete callback's boolean becomes the menu click result, and any other item
		// id is reported as unhandled.
		App.h.hookPopupOntoImage(holder.image_overflow, wasSelected, R.menu.popup_game_dlc, menuItem ->
		{
	        switch(menuItem.getItemId())
	        {
		        case R.id.menu_edit: return onEdit.onExecute(item);
		        case R.id.menu_delete: return onDelete.onExecute(item);
		        default: return false;
	        }
        });
	}
}
