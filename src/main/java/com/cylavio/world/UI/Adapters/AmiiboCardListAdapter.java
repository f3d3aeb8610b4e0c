/*
 * Fills each row of an Amiibo card list with the card name, its series, a three-digit card number,
 * a copy count, an owned background, a wishlist icon and a small image. The base adapter hands
 * refreshView the row view and whether that row is selected. A ViewHolder stored in the row's tag
 * keeps the child views, so a reused row skips the lookups. A tap on the image goes to the
 * OnAction callback when one was given.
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

public class AmiiboCardListAdapter extends ActionBarListAdapter<Amiibo>
{
    // Events
    public interface OnAction
    {
        public void onImageClicked(Amiibo card);
    }

    // Events
    private OnAction onAction = null;

    /**
     * selectedItems goes straight to the base adapter. onAction may be null, and then the image
     * gets no click listener.
     */
    public AmiiboCardListAdapter(Context context, List<Amiibo> items, List selectedItems, OnAction onAction)
    {
        super(context, R.layout.list_item_amiibo_card, items, selectedItems);
        this.onAction = onAction;
    }

    /**
     * Caches the child views of one row so that findViewById runs only once per inflated row, not
     * on every refresh.
     */
    protected class ViewHolder
    {
        public TextView text1 = null;
        public TextView text1_right = null;
        public TextView text2 = null;
        public TextView text3 = null;
        public ImageView image1 = null;
        public ImageView image_wishlist = null;

        protected ViewHolder(View v)
        {
            text1 = (TextView)v.findViewById(R.id.text1);
            text1_right = (TextView)v.findViewById(R.id.text1_right);
            text2 = (TextView)v.findViewById(R.id.text2);
            text3 = (TextView)v.findViewById(R.id.text3);
            image1 = (ImageView)v.findViewById(R.id.image1);
            image_wishlist = (ImageView)v.findViewById(R.id.image_wishlist);
        }
    }

    @Override
    protected final void refreshView(final Amiibo item, View row, boolean isSelected)
    {
        // A freshly inflated row has no tag yet, so its holder is built here once; a reused row
        // returns the holder it already has.
        ViewHolder holder = (ViewHolder)row.getTag();
        if (holder == null)
        {
            holder = new ViewHolder(row);
            row.setTag(holder);
        }

        holder.text1.setText(item.getCard().name);
        holder.text2.setText(String.valueOf(item.getCard().serie.name));
        String cardNumber = null;
        // Card ids at or above 150000 show only their last four digits, left-padded with '0' to
        // three places: id 150042 gives 42, shown as "042".
        if (item.getCard().id >= 150000)
        {
            // Convert it to an offset number
            long number = item.getCard().id % 10000;
            cardNumber = App.h.padLeft(String.valueOf(number), 3, '0');
        }
        else if (item.getCard().id > 100000) cardNumber = null;
        else cardNumber = App.h.padLeft(String.valueOf(item.getCard().id), 3, '0');
        holder.text3.setText(cardNumber);

        // The count shows only for more than one copy, for example count 3 gives "x3". Otherwise
        // the text is cleared so a reused row drops its old count.
        if (item.count > 1) holder.text1_right.setText(String.format("x%s", item.count));
        else holder.text1_right.setText(null);

        // Only change the background color if the row is not selected
        if (!isSelected)
        {
            // Selected rows are skipped here, so they keep whatever background the selection gave
            // them.
            if (item.is_owned) row.setBackgroundColor(row.getResources().getColor(R.color.collectables_owned));
            else row.setBackgroundColor(row.getResources().getColor(android.R.color.transparent));
        }

        if (item.is_wishlist)
        {
            holder.image_wishlist.setVisibility(View.VISIBLE);
            // Uses the light heart icon in night mode and the dark one otherwise.
            App.getPicasso().load((App.h.night_mode) ? R.drawable.ic_action_favorite_light : R.drawable.ic_action_favorite_dark).into(holder.image_wishlist);
        }
        else holder.image_wishlist.setVisibility(View.GONE);

        // Loads the small card image with the small cover width as both bounds. No local file name
        // and no progress bar are passed.
        App.h.loadImageInCenter(null, item.getCard().image_url_small, holder.image1, null, AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_WIDTH_SMALL);

        if (onAction != null)
        {
            // The listener captures this refresh's item, so it is set again on every refresh to
            // follow whatever item the reused row now shows.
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
