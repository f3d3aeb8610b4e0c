/*
 * Shows image search results as a grid of thumbnails. Each cell reuses a `ViewHolder` cached in
 * its tag, shows its progress bar, and passes the image URL and the bar to
 * `App.h.loadImageInCenter` with the small-cover size limits.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.Import.GoogleImageSearch.Objects.GISImage;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ListAdapter;

import java.util.List;

public class GISGridAdapter extends ListAdapter<GISImage>
{
	public GISGridAdapter(Context context, List<GISImage> items)
	{
		super(context, R.layout.grid_item_google_image_search, items, null);
	}

	
	private class ViewHolder
	{
		public ImageView image1 = null;
		public ProgressBar progress_bar;
		
		protected ViewHolder(View view)
		{
			image1 = (ImageView)(view.findViewById(R.id.image1));
			progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
		}
	}
	
	
	/**
	 * The first call for a new cell creates the holder and stores it in the tag; later calls on
	 * the recycled cell return that same holder.
	 */
	private ViewHolder getViewHolder(View convertView)
	{
		ViewHolder holder = (ViewHolder)(convertView.getTag());
		
		if(holder == null)
		{
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		
		return holder;
	}
	
	
	@Override
	protected void refreshView(final GISImage image, final View convertView, final int position, boolean wasSelected)
	{
		ViewHolder holder = getViewHolder(convertView);

		// The bar is shown before every load, so a recycled cell displays progress rather than its
		// old state while the new image arrives.
		holder.progress_bar.setVisibility(View.VISIBLE);
		App.h.loadImageInCenter(false, null, image.url, holder.image1, holder.progress_bar, AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_HEIGHT_SMALL);
	}
}
