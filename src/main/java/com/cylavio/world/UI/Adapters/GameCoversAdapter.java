/*
 * Grid adapter that shows one cover image per game. The items are sorted at construction by
 * `App.h.sortGames` using the given `GameView`. Each cell binds through a Butter Knife
 * `ViewHolder` stored under a keyed tag. `refreshView` loads the first image source that is set
 * into that cell with Picasso.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavio.world.App;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ActionBarGridAdapter;

import java.io.File;
import java.util.List;

public class GameCoversAdapter extends ActionBarGridAdapter<GameListViewObject>
{
	/**
	 * These are the view settings that decide the sort order at construction. They are kept for
	 * the adapter's lifetime.
	 */
	protected GameView gameView;

	public GameCoversAdapter(Context context, List<GameListViewObject> items, List tempViews, GameView gameView)
	{
		super(context, R.layout.cover_item_game, items, tempViews);
		
		this.gameView = gameView;
		
		App.h.sortGames(items, this.gameView);
	}


	public class ViewHolder
	{
		@BindView(R.id.image1) public ImageView image1 = null;

		/**
		 * Butter Knife fills `image1` through the generated binding; it fails if the layout lacks
		 * that view.
		 */
		protected ViewHolder(View view){ ButterKnife.bind(this, view); }
	}


	private ViewHolder getViewHolder(View convertView)
	{
		// The holder is stored under a keyed tag, kept apart from the view's plain tag.
		ViewHolder holder =  (ViewHolder)convertView.getTag(R.id.viewholder_tag_id);

		if(holder == null)
		{
			holder = new ViewHolder(convertView);
			convertView.setTag(R.id.viewholder_tag_id, holder);
		}

		return holder;
	}
	
	
	@Override
	protected void refreshView(final GameListViewObject item, final View convertView, boolean wasSelected)
	{
		ViewHolder holder = getViewHolder(convertView);

		// Sources are tried in order: local file, then medium URL, then small cover URL. When none
		// is set, any pending load is cancelled and the ImageView is cleared.
		if(!App.h.isNullOrEmpty(item.image_filename))
			App.getPicasso().load(new File(item.image_filename))
					.centerInside()
					.resize(512, 512)
					.error(R.drawable.ic_image_broken_grey600_24dp)
					.into(holder.image1);
		else if(!App.h.isNullOrEmpty(item.image_medium))
			App.getPicasso().load(item.image_medium)
					.centerInside()
					.resize(512, 512)
					.error(R.drawable.ic_image_broken_grey600_24dp)
					.into(holder.image1);
		else if(!App.h.isNullOrEmpty(item.getSmallCoverUrl()))
			App.getPicasso().load(item.getSmallCoverUrl())
				.centerInside()
				.resize(512, 512)
				.error(R.drawable.ic_image_broken_grey600_24dp)
				.into(holder.image1);
		else
		{
			// Cancelling matters because a recycled cell may still have a pending Picasso load for
			// another game; without it, that load could land here later and show the wrong cover.
			App.getPicasso().cancelRequest(holder.image1);
			holder.image1.setImageDrawable(null);
		}
	}

}
