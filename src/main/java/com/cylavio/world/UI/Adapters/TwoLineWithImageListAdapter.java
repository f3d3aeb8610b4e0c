/*
 * Generic list adapter that shows two lines of text and an image in each row. It takes all three
 * from an OnAction callback rather than from the item itself. refreshView reuses a holder cached
 * in the row tag and asks the callback for each value on every bind.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ListAdapter;

import java.util.List;

public class TwoLineWithImageListAdapter<T> extends ListAdapter<T> {

  /**
   * Supplies the two lines and the image URL for an item, so the adapter needs no knowledge of T's
   * fields.
   */
  public interface OnAction<T> {

    String getLine1(final T item);
    String getLine2(final T item);

    String getImageUrl(final T item);
  }

  /**
   * Required: refreshView calls it without a null check, so a null value fails on the first bind.
   */
  private final OnAction onAction;

  protected class ViewHolder {

    public TextView text1 = null;
    public TextView text2 = null;
    public ImageView image1 = null;

    protected ViewHolder(View row) {

      this.text1 = row.findViewById(R.id.text1);
      this.text2 = row.findViewById(R.id.text2);
      this.image1 = row.findViewById(R.id.image1);
    }
  }

  public TwoLineWithImageListAdapter(Context context, List<T> items, OnAction onAction) {

    super(context, R.layout.list_item_two_line_with_image, items, null);

    this.onAction = onAction;
  }

  @Override
  protected final void refreshView(final T item, final View row, int position, boolean isSelected) {

    ViewHolder holder = (ViewHolder) row.getTag();

    if (holder == null) {

      holder = new ViewHolder(row);
      row.setTag(holder);
    }

    holder.text1.setText(onAction.getLine1(item));
    holder.text2.setText(onAction.getLine2(item));

    // No local filename or progress bar is passed; the image is sized within
    // COVER_MAX_WIDTH_MEDIUM on both sides.
    App.h.loadImageInCenter(null, onAction.getImageUrl(item), holder.image1, null,
        AppConstants.COVER_MAX_WIDTH_MEDIUM, AppConstants.COVER_MAX_WIDTH_MEDIUM);
  }
}
