/*
 * Binds friend records into list rows, one friend per row. The constructor orders the items
 * through `App.h.sortDefault`. `refreshView` then fills in the name, the address and a loaned-item
 * count, loads the friend's image, and hooks an overflow popup. The popup's delete entry and a tap
 * on the image both go to the `OnAction` callback. Each row caches its `ViewHolder` in the view's
 * tag, so the views are looked up only once per view object.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.Objects.Views.ListViews.FriendListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ActionBarListAdapter;

import java.util.Arrays;
import java.util.List;

public class FriendListAdapter extends ActionBarListAdapter<FriendListViewObject>
{
	private OnAction onAction;
	

	public FriendListAdapter(Context context, List<FriendListViewObject> items, List tempViews, OnAction onAction)
	{
		super(context, R.layout.list_item_friend, items, tempViews);
		this.onAction = onAction;
		// Ordering is applied once, when the adapter is built; nothing in this class sorts the
		// list again later.
		App.h.sortDefault(items);
	}
	
	protected class ViewHolder
	{
		public TextView text1 = null;
		public TextView text2 = null;
		public TextView text3 = null;
		public ImageView image_cover = null;
		public ImageButton image_overflow = null;
		public ProgressBar progressbar = null;

		protected ViewHolder(View view)
		{
			text1 = (TextView)view.findViewById(R.id.text1);
			text2 = (TextView)view.findViewById(R.id.text2);
			text3 = (TextView)view.findViewById(R.id.text3);
			image_cover = (ImageView)(view.findViewById(R.id.image1));
			image_overflow = (ImageButton) view.findViewById(R.id.image_overflow);
			progressbar = (ProgressBar) view.findViewById(R.id.progressBar);
		}
	}
	
	
	public interface OnAction
	{
		public boolean onDeleteFriends(List<FriendListViewObject> items);
		public void onImageClicked(FriendListViewObject item);
	}
	
	
	@Override
	protected final void refreshView(final FriendListViewObject item, View convertView, boolean wasSelected)
	{
		// A freshly inflated row has no tag yet, so its holder is created here and stored for
		// every later bind of the same view.
		ViewHolder holder = (ViewHolder)(convertView.getTag());
		
		if(holder == null)
		{
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		
		holder.text1.setText(item.getFullname());
		holder.text2.setText(item.getAddress());
		
		int loanCountTotal = (item.current_loan_game_count + item.current_loan_hardware_count);
		// The two loan counters are added together, so 2 games and 1 hardware item show "3
		// currently loaned items". A total of zero sets null, which leaves the line empty.
		holder.text3.setText(loanCountTotal > 0 ? String.format("%s currently loaned items", loanCountTotal) : null);

		App.h.loadImageInCenter(item.image_filename, item.image_url, holder.image_cover, holder.progressbar, AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_WIDTH_SMALL);
		
		h_hookPopup:
		App.h.hookPopupOntoImage(holder.image_overflow, wasSelected, R.menu.popup_friend, new PopupMenu.OnMenuItemClickListener()
    	{
			@Override
			public boolean onMenuItemClick(MenuItem item2)
			{
				switch(item2.getItemId())
				{
			        case R.id.menu_delete:
			        	// A null `onAction` short-circuits to false, meaning the click is reported
			        	// as unhandled. The delete callback always receives a one-element list
			        	// holding only this row's friend.
			        	return onAction != null && onAction.onDeleteFriends(Arrays.asList(item));
			        default:
			        	return false;
				}
			}
        });

		// With no callback, the image gets no click listener at all, so tapping it does nothing.
		if(onAction != null)
			holder.image_cover.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					onAction.onImageClicked(item);
				}
			});
		else
			holder.image_cover.setOnClickListener(null);
	}
}
