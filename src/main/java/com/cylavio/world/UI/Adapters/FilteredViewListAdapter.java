/*
 * Lists saved FilteredView entries as rows of list_item_my_game_view, showing each one's name.
 * Each row has an edit image and a remove image, and their click listeners pass the row's item to
 * the OnAction callback given at construction.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavio.world.Objects.Data.FilteredView;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ListAdapter;

import java.util.List;

public class FilteredViewListAdapter extends ListAdapter<FilteredView> {

    public interface OnAction {
        /**
         * The boolean results are not read by the click listeners in this adapter.
         */
        boolean onDelete(FilteredView view);
        boolean onEdit(FilteredView view);
    }
    private OnAction onAction = null;


    /**
     * The items go to the base with a null fourth argument, so there are no context objects.
     */
    public FilteredViewListAdapter(Context context, List<FilteredView> items, OnAction onAction) {
        super(context, R.layout.list_item_my_game_view, items, null);
        this.onAction = onAction;
    }


    @Override
    protected final void refreshView(final FilteredView item, View view, int position, boolean selected) {
        // Reuses the ViewHolder stored in the tag, so subviews are looked up only once per row
        // view.
        ViewHolder vh = (ViewHolder) view.getTag();
        if (vh == null) { 				// View has not yet been created
            vh = new ViewHolder(view); 	// Get subviews and set them up
            view.setTag(vh); 			// Attach view holder to view
        }

        // Insert item elements
        vh.text1.setText( item.name );

        // Both listeners are replaced on every bind so that a recycled row edits or removes the
        // item it now shows.
        vh.image_edit.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 onAction.onEdit(item);
                                             }
                                         });

        vh.image_remove.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   onAction.onDelete(item);
                                               }
                                           });
    }


    protected class ViewHolder {
        public TextView text1 = null;
        public ImageView image_remove = null;
        public ImageView image_edit = null;

        protected ViewHolder(View view) {
            // The ids must exist in list_item_my_game_view for these fields to be set.
            text1 = (TextView) view.findViewById(R.id.text1);
            image_remove = (ImageView) view.findViewById(R.id.image_remove);
            image_edit = (ImageView) view.findViewById(R.id.image_edit);
        }
    }

}
