/*
 * Fills each row of an Amiibo character list with the character name, the series of its wave, a
 * count of compatible games, an owned background, a wishlist icon and a small image. The base
 * adapter calls refreshView with the row and its selection state. A ViewHolder kept in the row tag
 * saves view lookups when a row is reused. An image tap is forwarded to OnAction only when a
 * callback was supplied.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ActionBarListAdapter;

import java.util.List;

public class AmiiboListAdapter extends ActionBarListAdapter<Amiibo>
{
    // Events
    public interface OnAction
    {
        public void onImageClicked(Amiibo card);
    }

    // Events
    private OnAction onAction = null;

    /**
     * onAction may be null; the image is then left without a click listener.
     */
    public AmiiboListAdapter(Context context, List<Amiibo> items, List selectedItems, OnAction onAction)
    {
        super(context, R.layout.list_item_amiibo, items, selectedItems);
        this.onAction = onAction;
    }

    protected class ViewHolder
    {
        public TextView text1 = null;
        public TextView text2 = null;
        public TextView text3 = null;
        public ImageView image1 = null;
        public ImageView image_wishlist = null;

        protected ViewHolder(View v)
        {
            text1 = (TextView)v.findViewById(R.id.text1);
            text2 = (TextView)v.findViewById(R.id.text2);
            text3 = (TextView)v.findViewById(R.id.text3);
            image1 = (ImageView)v.findViewById(R.id.image1);
            image_wishlist = (ImageView)v.findViewById(R.id.image_wishlist);
        }
    }

    @Override
    protected final void refreshView(final Amiibo item, View row, boolean isSelected)
    {
        // The holder is built and stored in the tag the first time a row is seen; after that the
        // tag holds it.
        ViewHolder holder = (ViewHolder)row.getTag();
        if (holder == null)
        {
            holder = new ViewHolder(row);
            row.setTag(holder);
        }

        holder.text1.setText(item.getCharacter().name);
        holder.text2.setText(item.getCharacter().wave.serie.name);
        // Adds the sizes of the read-write and read-only game lists, so 4 and 2 show as "6
        // compatible games".
        holder.text3.setText(String.format("%s compatible games", item.getCharacter().games_read_write.size() + item.getCharacter().games_read_only.size()));

        // Only change the background color if the row is not selected
        if (!isSelected)
        {
            // Only unselected rows are recoloured, to owned or transparent, so the selection look
            // is not overwritten.
            if (item.is_owned) row.setBackgroundColor(row.getResources().getColor(R.color.collectables_owned));
            else row.setBackgroundColor(row.getResources().getColor(android.R.color.transparent));
        }

        if (item.is_wishlist)
        {
            holder.image_wishlist.setVisibility(View.VISIBLE);
            // Picks the light icon in night mode and the dark one otherwise. Non-wishlist rows
            // hide it with GONE, so a reused row never shows a stale icon.
            App.getPicasso().load((App.h.night_mode) ? R.drawable.ic_action_favorite_light : R.drawable.ic_action_favorite_dark).into(holder.image_wishlist);
        }
        else holder.image_wishlist.setVisibility(View.GONE);

        // Loads the character's small image, bounded by the small cover width on both sides.
        App.h.loadImageInCenter(null, item.getCharacter().imageUrlSmall, holder.image1, null, AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_WIDTH_SMALL);

        if (onAction != null)
        {
            // The listener is re-created on each refresh because it captures the item the row
            // shows right now.
            holder.image1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onAction.onImageClicked(item);
                }
            });
        }
        else holder.image1.setOnClickListener(null);
    }
}
