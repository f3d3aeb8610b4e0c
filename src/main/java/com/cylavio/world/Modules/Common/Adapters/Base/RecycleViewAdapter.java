package com.cylavio.world.Modules.Common.Adapters.Base;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.Unbinder;

import com.cylavio.world.Modules.Common.Interfaces.IClearSelection;
import com.cylavio.world.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An adapter class that populates a {@link androidx.recyclerview.widget.RecyclerView} with items.
 */
public abstract class RecycleViewAdapter<T> extends RecyclerView.Adapter implements IClearSelection
{
    private final Activity activity;
    protected final OnAdapterActions<T> onAction;

    protected final List<T> items;

    /**
     * Keys are adapter positions, not items. Values are only ever true, because deselecting
     * deletes the key.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public RecycleViewAdapter(Activity activity, List<T> items, OnAdapterActions<T> onAction)
    {
        this.items = items;
        this.activity = activity;
        this.onAction = onAction;
    }

    @Override
    public void clearSelection()
    {
        // Walks backwards because delete removes entries and shifts the indices after them, so a
        // forward loop would skip entries.
        for (int i = selectedItems.size() - 1; i >= 0; i--)
        {
            final int selectedItem = selectedItems.keyAt(i);
            if (selectedItems.valueAt(i))
            {
                // Deselect the current item.
                selectedItems.delete(selectedItem);
                notifyItemChanged(selectedItem);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Collection getItems()
    {
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Restored on every bind, because a recycled holder may still carry the selected state of
        // a different position.
        holder.itemView.setSelected(selectedItems.get(position, false));
        ((BaseViewHolder) holder).bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createViewHolder(activity, LayoutInflater.from(parent.getContext())
                .inflate(getLayoutId(viewType), parent, false));
    }

    /**
     * A generic view holder that also supports basic selection methods.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder
    {
        protected Unbinder unbinder;

        // region: Color Bindings

        @BindColor(R.color.material_green400)
        public int darkOwnedColor;
        @BindColor(R.color.material_yellow500)
        public int darkWishColor;
        @BindColor(R.color.white)
        public int darkColor;

        @BindColor(R.color.material_green500)
        public int lightOwnedColor;
        @BindColor(R.color.material_yellow800)
        public int lightWishColor;
        @BindColor(R.color.black)
        public int lightColor;

        // endregion
        protected final Activity activity;
        protected T itemBound;

        public BaseViewHolder(Activity activity, View view)
        {
            super(view);
            this.activity = activity;
        }

        public void bind(T item)
        {
            itemBound = item;

            itemView.setOnClickListener(view ->
            {
                // While any item is selected, a plain click toggles selection instead of reaching
                // onClicked.
                if (allowMultiselect() && selectedItems.size() > 0)
                {
                    toggleSelectionState();
                }
                else if (onAction != null)
                {
                    onAction.onClicked(item);
                }
            });

            if (allowMultiselect())
            {
                // toggleSelectionState returns true, which consumes the long click so no ordinary
                // click follows it.
                itemView.setOnLongClickListener(view -> toggleSelectionState());
            }
        }

        /**
         * Sets the text color appropriately for list based on various conditions.
         *
         * @param owned     - Whether it's owned by the user.
         * @param onWishlist - Whether it's on the user's wishlist.
         * @param dark      - Whether the dark color set should be used.
         * @param content   - Text Views to Apply the color to.
         */
        protected void setColor(
                boolean owned,
                boolean onWishlist,
                boolean dark,
                TextView[] content)
        {
            // The empty icon array means only the text views are coloured.
            setColor(owned, onWishlist, dark, content, new ImageView[]{});
        }

        /**
         * Sets the text and icon colors appropriately for list based on various conditions.
         *
         * @param owned     - Whether it's owned by the user.
         * @param onWishlist - Whether it's on the user's wishlist.
         * @param dark      - Whether the dark color set should be used.
         * @param content   - Text Views to Apply the color to.
         * @param icons     - Icon views to apply the color to.
         */
        protected void setColor(
                boolean owned,
                boolean onWishlist,
                boolean dark,
                TextView[] content,
                ImageView[] icons)
        {
            // Owned takes priority over wishlist, and wishlist over neither; dark then picks which
            // of the two colour sets is used.
            int color = owned
                    ? dark ? darkOwnedColor : lightOwnedColor
                    : onWishlist
                    ? dark ? darkWishColor : lightWishColor
                    : dark ? darkColor : lightColor;

            // Same RGB with alpha 96 of 255, about 38% opaque, so hints read as a faded version of
            // the text colour.
            int hintColor = Color.argb(96, Color.red(color), Color.green(color), Color.blue(color));

            for (TextView c : content)
            {
                if (c != null)
                {
                    c.setTextColor(color);
                    c.setHintTextColor(hintColor);
                }
            }

            for (ImageView i : icons)
            {
                if (i != null)
                    i.setColorFilter(color);
            }
        }

        protected boolean toggleSelectionState()
        {
            // Captured before the change so that the first selection and the last deselection can
            // be told apart below.
            boolean selectionStarted = selectedItems.size() == 0;
            if (selectedItems.get(getAdapterPosition(), false))
            {
                selectedItems.delete(getAdapterPosition());
                itemView.setSelected(false);
            }
            else
            {
                selectedItems.put(getAdapterPosition(), true);
                itemView.setSelected(true);
            }

            notifyItemChanged(getAdapterPosition());
            if (onAction != null)
            {
                List<T> selection = new ArrayList<>();
                for (int i = 0; i < selectedItems.size(); i++)
                {
                    // The selection list is in ascending position order, because
                    // SparseBooleanArray keeps its keys sorted.
                    selection.add(items.get(selectedItems.keyAt(i)));
                }

                // The first selection fires started and then updated, and removing the last one
                // fires only ended. Every other change fires updated.
                if (selectionStarted && selectedItems.size() == 1)
                {
                    onAction.onSelectionStarted(selection);
                    onAction.onSelectionUpdated(selection);
                }
                else if (!selectionStarted && selectedItems.size() == 0)
                {
                    onAction.onSelectionEnded();
                }
                else
                {
                    onAction.onSelectionUpdated(selection);
                }
            }

            return true;
        }
    }

    /**
     * Whether items can be selected with a long click.
     */
    protected boolean allowMultiselect()
    {
        // Return false to turn off both long-click selection and the click-to-toggle behaviour
        // while a selection exists.
        return true;
    }

    /**
     * Get the layout ID based on the view type.
     *
     * @return Layout ID.
     */
    protected abstract int getLayoutId(int viewType);

    /**
     * Method to instantiate a view holder.
     *
     * @param activity Activity the view is created from.
     * @param view     View to create a view holder object with.
     * @return An initialized view holder object.
     */
    protected abstract RecyclerView.ViewHolder createViewHolder(Activity activity, View view);

    /**
     * A collection of action events that that an adapter notifies handlers of.
     */
    public interface OnAdapterActions<T>
    {
        /**
         * When an item in the list is clicked.
         *
         * @param item - Item that was clicked.
         */
        void onClicked(T item);

        /**
         * When selection has started.
         *
         * @param selection - All selected items.
         */
        void onSelectionStarted(List<T> selection);

        /**
         * When the current selection has ended.
         */
        void onSelectionEnded();

        /**
         * When the current selection has changed.
         */
        void onSelectionUpdated(List<T> selection);
    }
}
