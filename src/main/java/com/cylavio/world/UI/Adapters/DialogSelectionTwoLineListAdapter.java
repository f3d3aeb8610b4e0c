/*
 * Shows ListItem entries in two-line dialog selection rows. The first line is rendered from HTML
 * and the second is plain subtext. Either line is hidden when its text is empty, and a constructor
 * flag picks between a rich-padding layout and a less-padded one.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ListAdapter;
import com.cylavio.world._common.Objects.ListItem;

import java.util.List;

public class DialogSelectionTwoLineListAdapter extends ListAdapter<ListItem> {

    /**
     * Defaults to the rich-padding layout.
     */
    public DialogSelectionTwoLineListAdapter(Context context, List<ListItem> items) {
        this(context, true, items);
    }
    public DialogSelectionTwoLineListAdapter(Context context, boolean richPadding, List<ListItem> items) {
        // The fourth base argument is null, so no context objects are attached.
        super(context, richPadding ? R.layout.list_item_dialog_selection : R.layout.list_item_dialog_selection_less_padding, items, null);
    }


    @Override
    protected void refreshView(final ListItem item, View view, int position, boolean selected) {
        ViewHolder vh = (ViewHolder) view.getTag();
        if (vh == null) { 				// View has not yet been created
            vh = new ViewHolder(view); 	// Get subviews and set them up
            view.setTag(vh); 			// Attach view holder to view
        }

        // Insert item elements
        if (App.h.isNullOrEmpty(item.text)) {
            vh.text1.setVisibility(View.GONE);
        } else {
            // Only the main text is parsed as HTML; the subtext is set as plain text.
            vh.text1.setText(Html.fromHtml(item.text));
            vh.text1.setVisibility(View.VISIBLE);
        }

        if (App.h.isNullOrEmpty(item.subtext)) {
            vh.text2.setVisibility(View.GONE);
        } else {
            vh.text2.setText(item.subtext);
            vh.text2.setVisibility(View.VISIBLE);
        }
    }


    private class ViewHolder {
        public TextView text1 = null;
        public TextView text2 = null;

        protected ViewHolder(View view) {
            // The framework ids android.R.id.text1 and text2 are used, so both selection layouts
            // must declare those ids.
            text1 = (TextView) view.findViewById(android.R.id.text1);
            text2 = (TextView) view.findViewById(android.R.id.text2);
        }
    }

}
