/*
 * Binds loan records into rows that show the loaned game's title, platform, loan start date,
 * optional end date and thumbnail. When enabled at construction, a delete icon in each row reports
 * its loan through OnAction.onDelete. The base adapter gets null for checked items.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.Objects.Data.GameLoan;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ListAdapter;

import java.util.List;

/**
 * Adapter for ListView (Loaned)
 */
public class GameLoanListAdapter extends ListAdapter<GameLoan> {
	
    private static final String CLASS_NAME = "GameLoanListAdapter";

    /**
     * Fixed per adapter; it decides for every row whether the delete icon is shown and clickable.
     */
    private final boolean showDelete;
    private OnAction onAction = null;

	public GameLoanListAdapter(Context context, List<GameLoan> listLoans, boolean showDelete, OnAction onActionCallback) {
		super(context, R.layout.list_item_game_loan, listLoans, null);
        this.showDelete = showDelete;
        this.onAction = onActionCallback;
	}

	private class ViewHolder {
        public TextView text1 = null;
        public TextView text2 = null;
		public TextView text3_left = null;
		public TextView text3_right = null;
        public ImageView image1 = null;
        public ImageView image_delete = null;

		protected ViewHolder(View convertView) {
			this.text1 = (TextView)convertView.findViewById(R.id.text1);
			this.text2 = (TextView)convertView.findViewById(R.id.text2);
			this.text3_left = (TextView)convertView.findViewById(R.id.text3_left);
			this.text3_right = (TextView)convertView.findViewById(R.id.text3_right);
			this.image1 = (ImageView)convertView.findViewById(R.id.image1);
            this.image_delete = (ImageView)convertView.findViewById(R.id.image_remove);
		}
	
	}
	
	private ViewHolder getViewHolder(View convertView) {
		// Uses the view's plain tag for the holder, not a keyed tag.
		ViewHolder viewHolder = (ViewHolder)convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}		
		return viewHolder;
	}
	
	@Override
	protected void refreshView(final GameLoan item, View convertView, int index, boolean activated) {
		ViewHolder vh = getViewHolder(convertView);
		vh.text1.setText(item.game.toString());
		vh.text2.setText((item.game.platform != null) ? item.game.platform.name: null);
		vh.text3_left.setText(App.h.convertToUIDateStringSmall(item.start_of_loan));
		// A loan without an end date clears the right-hand date text.
		vh.text3_right.setText((item.end_of_loan != null) ? App.h.convertToUIDateStringSmall(item.end_of_loan) : null);

		App.h.loadImageInCenter(item.game.image_filename, item.game.getSmallCoverUrl(), item.game.getMediumCoverUrl(), vh.image1, null, AppConstants.COVER_MAX_WIDTH_THUMB, AppConstants.COVER_MAX_HEIGHT_THUMB);

        // The click handler calls onAction directly, so a callback must be supplied whenever
        // showDelete is true. The listener captures the item bound at this moment and is replaced
        // on each bind.
        if (showDelete) {
            vh.image_delete.setVisibility(View.VISIBLE);
            vh.image_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAction.onDelete(item);
                }
            });
        }
        else {
            vh.image_delete.setVisibility(View.GONE);
        }
	}

    /**
     * Callback implemented by the host to remove the given loan when its delete icon is tapped.
     */
    public interface OnAction {
        void onDelete(GameLoan Loan);
    }
}
