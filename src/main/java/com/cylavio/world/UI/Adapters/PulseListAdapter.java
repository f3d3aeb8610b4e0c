/*
 * Shows a read-only list of IGDB2Pulse entries, each row with a title, author, publication date,
 * summary and image. The base adapter gets no selection list, and refreshView only fills a holder
 * cached in the row tag, with no click handlers attached.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.Import.InternetGamesDB.Objects.IGDB2Pulse;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ActionBarListAdapter;

import java.util.List;

public class PulseListAdapter extends ActionBarListAdapter<IGDB2Pulse> {

  protected class ViewHolder {

    public TextView text1 = null;
    public TextView text2left = null;
    public TextView text2right = null;
    public TextView text3 = null;
    public ImageView image_cover = null;

    protected ViewHolder(View row) {

      this.text1 = row.findViewById(R.id.text1);
      this.text2left = row.findViewById(R.id.text2left);
      this.text2right = row.findViewById(R.id.text2right);
      this.text3 = row.findViewById(R.id.text3);
      this.image_cover = row.findViewById(R.id.image1);
    }
  }

  public PulseListAdapter(Context context, List<IGDB2Pulse> items) {

    // Null is passed where the other adapters hand over their selected items.
    super(context, R.layout.list_item_pulse, items, null);
  }

  @Override
  protected final void refreshView(final IGDB2Pulse item, final View row, boolean isSelected) {

    ViewHolder holder = (ViewHolder) row.getTag();

    if (holder == null) {

      holder = new ViewHolder(row);
      row.setTag(holder);
    }

    holder.text1.setText(item.title);
    holder.text2right.setText(item.author);
    // The stored publication time is turned into a date-time string by the shared helper before it
    // is displayed.
    holder.text2left.setText(App.h.convertToSystemDateTimeString(item.published_on));
    holder.text3.setText(item.summary);

    // The image comes only from its URL, with no local filename and no progress bar, and is
    // bounded by COVER_MAX_WIDTH_SMALL in both directions.
    App.h.loadImageInCenter(null, item.image_url, holder.image_cover, null,
        AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_WIDTH_SMALL);
  }
}
