/*
 * Renders Giant Bomb game search results with platform, release-date and ownership styling, and
 * routes the row buttons and overflow menu to `OnGameAction`. Ownership is judged against lists
 * and sets the caller supplies: owned game/platform id pairs, and owned platforms by id and by
 * lowercase name. The adapter keeps these by reference. Every bind clears and re-attaches the
 * action listeners and then reports the bound position through `onIndexLoaded`. Because of that,
 * `onGameAction` must be non-null for any row to be drawn.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Import.GiantBomb.Objects.GBGame;
import com.cylavio.world.Import.GiantBomb.Objects.GBPlatform;
import com.cylavio.world.Objects.GamePlatformGbIds;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ListAdapter;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuPopup;
import com.shehabic.droppy.animations.DroppyFadeInAnimation;

import java.util.HashSet;
import java.util.List;

public class GBGameListAdapter extends ListAdapter<GBGame>
{
	/**
	 * These are owned (game id, platform id) pairs. They are scanned linearly for each platform of
	 * each bound row.
	 */
	private final List<GamePlatformGbIds> ownedGames;
	private final HashSet<Long> ownedPlatformsByGbId;
	/**
	 * The lookups use `platform.name.toLowerCase()`, so names in this set only match when stored
	 * in lowercase.
	 */
	private final HashSet<String> ownedPlatformsByName;
	/**
	 * This state is the list's context: owned collection or wishlist. It is passed with every
	 * direct add, details, label or other-platform callback, and it decides which overflow entries
	 * appear.
	 */
	private final OwnageState ownageState;
	
	private OnGameAction onGameAction;
	
	public interface OnGameAction
	{
		public boolean onAdd(GBGame rawgGame, OwnageState ownageState);
		public boolean onAddWithLabels(GBGame rawgGame, OwnageState ownageState);
		public boolean onAddWithOtherPlatform(GBGame rawgGame, OwnageState ownageState);
		public boolean onRemove(GBGame rawgGame, OwnageState ownageState);
		public boolean onShowDetails(GBGame rawgGame, OwnageState ownageState);
		public void onIndexLoaded(int position);
	}
	
	
	public GBGameListAdapter(Context context, List<GBGame> items, OwnageState ownageState, List<GamePlatformGbIds> ownedGames, HashSet<Long> ownedPlatformsByGbId, HashSet<String> ownedPlatformsByName, OnGameAction onGameAction)
	{
		super(context, R.layout.list_item_gb_game, items, null);
		
		this.ownedGames = ownedGames;
		this.ownedPlatformsByGbId = ownedPlatformsByGbId;
		this.ownedPlatformsByName = ownedPlatformsByName;
		this.onGameAction = onGameAction;
		this.ownageState = ownageState;
	}
	
	
	private class ViewHolder
	{
		public TextView text1 = null;
		public TextView text2 = null;
		public TextView text3 = null;
		public ImageView image_cover = null;
		public View action_add = null;
		public View action_show_details = null;
		public View action_more_options = null;
		
		protected ViewHolder(View view)
		{
			text1 = (TextView)view.findViewById(R.id.text1);
			text2 = (TextView)view.findViewById(R.id.text2);
			text3 = (TextView)view.findViewById(R.id.text3);
			image_cover = (ImageView)(view.findViewById(R.id.image1));
			action_add = view.findViewById(R.id.action_add);
			action_show_details = view.findViewById(R.id.action_show_details);
			action_more_options = view.findViewById(R.id.action_more_options);
		}
	}
	
	
	/**
	 * Builds HTML for the platform line, with entries separated by ", ". A platform is bold and
	 * underlined when this exact game is owned on it, bold when only the platform itself is owned,
	 * and plain otherwise. For example, PC and PS4 with the game owned on PC gives
	 * "<b><u>PC</u></b>, PS4". The caller must ensure `platforms` is non-null.
	 */
	private String getPlatformsAsString(GBGame gbGame)
	{
		StringBuilder content = new StringBuilder();
		
		for(GBPlatform platform : gbGame.platforms)
		{
			if(content.length() > 0)
				content.append(", ");
			
			if(isGameOwned(gbGame.gb_id, platform.gb_id))
				content.append(String.format("<b><u>%s</u></b>", platform.name));
			else if(ownedPlatformsByGbId.contains(platform.gb_id) || ownedPlatformsByName.contains(platform.name.toLowerCase()))
				content.append(String.format("<b>%s</b>", platform.name));
			else
				content.append(platform.name);
		}
		
		return content.toString();
	}
	
	
	/**
	 * Returns true only when a single entry matches both the game id and the platform id; a
	 * matching game on another platform does not count.
	 */
	private boolean isGameOwned(long gb_id_game, long gb_id_platform)
	{
		for(GamePlatformGbIds own : ownedGames)
		{
			if(own.game_gb_id == gb_id_game && own.platform_gb_id == gb_id_platform)
				return true;
		}
		
		return false;
	}
	
	
	@Override
	protected void refreshView(final GBGame item, View convertView, final int position, boolean wasSelected)
	{
		ViewHolder holder = (ViewHolder)(convertView.getTag());
		
		if(holder == null)
		{
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		
		holder.text1.setText(item.name);
		
		// A null or empty platform list clears the line instead of building an empty HTML string.
		if(item.platforms != null && item.platforms.size() > 0)
			holder.text2.setText(Html.fromHtml(getPlatformsAsString(item)));
		else
			holder.text2.setText(null);
		
		// The original release date wins over the expected one. Every "-01-01" is removed, so
		// "1998-01-01" is shown as just "1998".
		if(App.h.isNullOrEmpty(item.original_release_date) && App.h.isNullOrEmpty(item.expected_release_date))
			holder.text3.setText(null);
		else
			holder.text3.setText((!App.h.isNullOrEmpty(item.original_release_date) ? item.original_release_date : item.expected_release_date).replace("-01-01", ""));

		// Games already owned are dimmed to the 40% colour, and other games get the full colour.
		// The third line's condition is written inverted but picks the same colour in both modes.
		if(item.is_owned)
		{
			holder.text1.setTextColor(getContext().getResources().getColor(App.h.night_mode ? R.color.white_40p : R.color.black_40p));
			holder.text2.setTextColor(getContext().getResources().getColor(App.h.night_mode ? R.color.white_40p : R.color.black_40p));
			holder.text3.setTextColor(getContext().getResources().getColor(!App.h.night_mode ? R.color.black_40p : R.color.white_40p));
		}
		else
		{
			holder.text1.setTextColor(getContext().getResources().getColor(App.h.night_mode ? R.color.white : R.color.black));
			holder.text2.setTextColor(getContext().getResources().getColor(App.h.night_mode ? R.color.white : R.color.black));
			holder.text3.setTextColor(getContext().getResources().getColor(!App.h.night_mode ? R.color.black : R.color.white));
		}
		
		// Visibility is decided from the text actually set, so an HTML string that renders to
		// nothing also hides the line.
		if(App.h.isNullOrEmpty(holder.text2.getText().toString()))
			holder.text2.setVisibility(View.GONE);
		else
			holder.text2.setVisibility(View.VISIBLE);

		
		if(App.h.isNullOrEmpty(holder.text3.getText().toString()))
			holder.text3.setVisibility(View.GONE);
		else
		{
			holder.text3.setVisibility(View.VISIBLE);
			// Bold when only an expected release date is known
			holder.text3.setTypeface(null, App.h.isNullOrEmpty(item.original_release_date) ? Typeface.BOLD : Typeface.NORMAL);
		}
		
		// Listeners are attached only when the item isn't busy. A busy item gets no listeners, so
		// a recycled view doesn't keep the previous game's listeners.
		holder.action_add.setOnClickListener(null);
		holder.action_show_details.setOnClickListener(null);
		holder.action_more_options.setOnClickListener(null);
		if(!item.is_busy)
		{
			holder.action_add.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onGameAction.onAdd(item, ownageState);
				}
			});
			
			holder.action_show_details.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onGameAction.onShowDetails(item, ownageState);
				}
			});
			
			// `holder` is reassigned above, so the anonymous listener needs this final copy to
			// capture it.
			final ViewHolder finalHolder = holder;
			holder.action_more_options.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The popup is built fresh on every tap, so its entries reflect `ownageState`
					// and `is_owned` at that moment.
					DroppyMenuPopup.Builder popup = new DroppyMenuPopup.Builder(getContext(), finalHolder.action_more_options);
					
					// Remove entries appear only for an owned item, and only for the matching
					// list. For example, an owned item in a Wishlist adapter shows "Remove from
					// wishlist", "Add to collection" and then the two fixed add entries.
					if(ownageState == OwnageState.Owned && item.is_owned)
						popup.addMenuItem(App.h.getDroppyMenuItem("Remove from collection", R.drawable.ic_delete_grey600_18dp, R.id.menu_overflow_remove_from_collection));
					if(ownageState == OwnageState.Wishlist && item.is_owned)
						popup.addMenuItem(App.h.getDroppyMenuItem("Remove from wishlist", R.drawable.ic_delete_grey600_18dp, R.id.menu_overflow_remove_from_wishlist));

					if(ownageState == OwnageState.Owned)
						popup.addMenuItem(App.h.getDroppyMenuItem("Add to wishlist", R.drawable.ic_plus_grey600_18dp, R.id.menu_overflow_add_to_wishlist));
					if(ownageState == OwnageState.Wishlist)
						popup.addMenuItem(App.h.getDroppyMenuItem("Add to collection", R.drawable.ic_plus_grey600_18dp, R.id.menu_overflow_add_to_collection));
					
					popup.addMenuItem(App.h.getDroppyMenuItem("Add with label(s)", R.drawable.ic_plus_grey600_18dp, R.id.menu_overflow_add_with_labels));
					popup.addMenuItem(App.h.getDroppyMenuItem("Add for another platform", R.drawable.ic_plus_grey600_18dp, R.id.menu_overflow_add_with_other_platform));
					
			        // The builder is told not to hook the anchor click itself, because this
			        // listener already handles the tap and shows the popup with `show()`.
			        popup.triggerOnAnchorClick(false)
			        	.setOnClick(new DroppyClickCallbackInterface()
			        	{
							@Override
							public void call(View v, int id)
							{
								// Add and remove entries across lists pass a fixed target state,
								// whereas the label and other-platform entries pass the adapter's
								// own state.
								switch(id)
								{
									case R.id.menu_overflow_remove_from_collection:
										onGameAction.onRemove(item, OwnageState.Owned);
										break;
									case R.id.menu_overflow_remove_from_wishlist:
										onGameAction.onRemove(item, OwnageState.Wishlist);
										break;
									case R.id.menu_overflow_add_to_collection:
										onGameAction.onAdd(item, OwnageState.Owned);
										break;
									case R.id.menu_overflow_add_to_wishlist:
										onGameAction.onAdd(item, OwnageState.Wishlist);
										break;
									case R.id.menu_overflow_add_with_labels:
										onGameAction.onAddWithLabels(item, ownageState);
										break;
									case R.id.menu_overflow_add_with_other_platform:
										onGameAction.onAddWithOtherPlatform(item, ownageState);
										break;
								}
							}
						})
						.setPopupAnimation(new DroppyFadeInAnimation())
						.setXOffset(5)
						.setYOffset(5)
						.build()
						.show();
				}
			});
		}
					
		// This listener is set on every bind, busy or not. The cover is hidden below when there is
		// no image URL, and a hidden view takes no taps.
		holder.image_cover.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				App.h.showImageDialogFromUrl(getContext(), item.image.getLargestCover());
			}
		});
			
		if(item.image == null || !item.image.hasImageUrl())
			holder.image_cover.setVisibility(View.GONE);
		else
		{
			holder.image_cover.setVisibility(View.VISIBLE);
			// The small cover is scaled to fit within the small-cover bounds, keeping its aspect
			// ratio.
			App.getPicasso().load(item.image.getSmallCover())
				.resize(AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_HEIGHT_SMALL)
				.centerInside()
				.into(holder.image_cover);
		}
		
		// This fires on every bind, including repeat binds of the same position when rows are
		// recycled or redrawn.
		onGameAction.onIndexLoaded(position);
	}
}
