/*
 * Lists detail cards that the user can turn on or off and move up or down. Each row shows a fixed
 * label and description for the card's type, a checkbox bound to item.is_selected, and up and down
 * buttons. Checkbox changes, row taps and button presses all go to OnAction. The adapter never
 * writes is_selected or changes the list order itself, so the callback must update the data and
 * get the list redrawn.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Objects.DetailCard;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ListAdapter;

import java.util.List;

public class CardSelectionListAdapter extends ListAdapter<DetailCard>
{
    /**
     * up and down receive only the item; finding and moving its position is left to the
     * implementer.
     */
    public interface OnAction
    {
        public void up(DetailCard item);
        public void down(DetailCard item);
        /**
         * Called with the checkbox's new state each time it changes, whether from a tap on the box
         * or on the row.
         */
        public void selectionChanged(DetailCard item, boolean is_selected);
    }

    // Events
    private OnAction onAction = null;

    /**
     * No selected-items list is given to the base adapter. Every listener below calls onAction
     * without a null check, so a callback must be supplied.
     */
    public CardSelectionListAdapter(Context context, List<DetailCard> items, OnAction onAction)
    {
        super(context, R.layout.list_item_game_card_selection, items, null);
        this.onAction = onAction;
    }

    /**
     * Caches the checkbox, both texts, the two arrow buttons and the row area that toggles the
     * checkbox.
     */
    protected class ViewHolder
    {
        public CheckBox check1;
        public TextView text1 = null;
        public TextView text2 = null;
        public ImageButton image_up = null;
        public ImageButton image_down = null;
        public View layout_main = null;

        protected ViewHolder(View v)
        {
            check1 = (CheckBox)v.findViewById(R.id.check1);
            text1 = (TextView)v.findViewById(R.id.text1);
            text2 = (TextView)v.findViewById(R.id.text2);
            image_up = (ImageButton)v.findViewById(R.id.image_up);
            image_down = (ImageButton)v.findViewById(R.id.image_down);
            layout_main = v.findViewById(R.id.layout_main);
        }
    }

    /**
     * Returns the row's cached holder, creating it and storing it in the tag the first time.
     */
    private ViewHolder getViewHolder(View row)
    {
        ViewHolder holder = (ViewHolder)row.getTag();
        if (holder == null)
        {
            holder = new ViewHolder(row);
            row.setTag(holder);
        }
        return holder;
    }

    /**
     * Maps each card type to a short label. Game_Price and Hardware_Price share "Price Info", and
     * several game and hardware types share labels such as "Description". Types not listed return
     * null, which leaves the label empty.
     */
    private String getName(DetailCard item)
    {
        switch (item.type)
        {
            case Game_Description:
                return "Description";

            case Game_DLCs:
                return "DLCs";

            case Game_Developers:
                return "Developers";

            case Game_Publishers:
                return "Publishers";

            case Game_Genres:
                return "genres";

            case Game_Franchises:
                return "Franchises";

            case Game_MODs:
                return "MODs";

            case Game_Loan:
                return "Loan";

            case Game_Rating:
                return "Rating";

            case Game_Collector:
                return "Collector";

            case Game_PlayerInfo:
                return "Player info";

            case Game_HowLongToBeat:
                return "How Long To Beat";

            case Game_Metacritic:
                return "Metacritic";

            case Game_Search_Google:
                return "Search Google";

            case Game_Search_YouTube:
                return "Search YouTube";

            case Game_Search_GameFAQs:
                return "Search GameFAQs";

            case Game_Search_Wikipedia:
                return "Search Wikipedia";

            case Game_Notes:
                return "My Notes";

            case Game_Price:
            case Hardware_Price:
                return "Price Info";

            case Hardware_Description:
                return "Description";

            case Hardware_Loan:
                return "Loan";

            case Hardware_Notes:
                return "Notes";

            case Hardware_Physical_Items:
                return "Physical Items";

            case Hardware_Search_Google:
                return "Search Google";

            default:
                return null;
        }
    }

    /**
     * Covers the same set of types as getName and returns a one-line description; any other type
     * returns null and shows no text.
     */
    private String getDescription(DetailCard item)
    {
        switch (item.type)
        {
            case Game_Description:
                return "The description of the game.";

            case Game_DLCs:
                return "The DLCs you want to keep track of";

            case Game_Developers:
                return "The developers of the game";

            case Game_Publishers:
                return "The publishers of the game.";

            case Game_Genres:
                return "The genres of the game.";

            case Game_Franchises:
                return "The franchises of the game";

            case Game_MODs:
                return "The MODs you want to keep track of";

            case Game_Loan:
                return "Who & when did you loan the game to?";

            case Game_Rating:
                return "Your custom rating of the game";

            case Game_Collector:
                return "Game collectors information";

            case Game_PlayerInfo:
                return "Game player information";

            case Game_HowLongToBeat:
                return "How Long To Beat information of the game";

            case Game_Metacritic:
                return "Metacritic information about the game";

            case Game_Search_Google:
                return "Search Google";

            case Game_Search_YouTube:
                return "Search Youtube";

            case Game_Search_GameFAQs:
                return "Search GameFAQs for FAQs";

            case Game_Search_Wikipedia:
                return "Search Wikipedia";

            case Game_Notes:
                return "My notes for the game.";

            case Game_Price:
            case Hardware_Price:
                return "Price information";

            case Hardware_Loan:
                return "Who & when did you loan the hardware to?";

            case Hardware_Description:
                return "The description of the hardware.";

            case Hardware_Notes:
                return "Notes for the hardware.";

            case Hardware_Physical_Items:
                return "The physical items of this type of hardware";

            case Hardware_Search_Google:
                return "Search Google";

            default:
                return null;
        }
    }

    @Override
    protected final void refreshView(final DetailCard item, View row, int position, boolean isSelected)
    {
        // The holder is final because the row-tap listener below uses its checkbox.
        final ViewHolder vh = getViewHolder(row);

        // The listener is removed before the stored state is applied. Otherwise setChecked on a
        // reused row would report a change for the wrong item, or for one that did not change.
        vh.check1.setOnCheckedChangeListener(null);
        vh.check1.setChecked(item.is_selected);
        vh.text1.setText(getName(item));
        vh.text2.setText(getDescription(item));

        // Attached only after the state is set, so only user changes reach selectionChanged.
        vh.check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                App.h.logDebug("", "check1", "Item: " + item.type.toString() + ", " + isChecked);
                onAction.selectionChanged(item, isChecked);
            }
        });

        // A tap anywhere on the row flips the checkbox. That fires the listener above, so row taps
        // and box taps report through one path.
        vh.layout_main.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                App.h.logDebug("", "layout_main", "Item: " + item.type.toString());
                vh.check1.setChecked(!vh.check1.isChecked());
            }
        });

        // Forwards the item only; the callback must reorder the list and refresh it for the row to
        // move.
        vh.image_up.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                App.h.logDebug("", "image_up", "Item: " + item.type.toString());
                onAction.up(item);
            }
        });

        // Mirror of the up button, forwarding the item to down.
        vh.image_down.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                App.h.logDebug("", "image_down", "Item: " + item.type.toString());
                onAction.down(item);
            }
        });
    }
}
