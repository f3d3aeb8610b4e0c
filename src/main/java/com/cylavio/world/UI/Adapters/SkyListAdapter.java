/*
 * Binds collectable items to four-line rows through IFourLine, so any type that exposes the lines,
 * the owned and wishlist flags and an image URL can be listed. Each bind reuses a holder cached in
 * the row tag and hides empty second and third lines. It tints owned rows, shows a wishlist icon
 * chosen by night mode, loads the image and sends image taps to the optional callback.
 */
package com.cylavio.world.UI.Adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ActionBarListAdapter;

import java.util.List;

public class SkyListAdapter<T extends SkyListAdapter.IFourLine> extends ActionBarListAdapter<T> {

  private OnAction onAction;

  protected class ViewHolder {

    public TextView text1 = null;
    public TextView text1_right = null;
    public TextView text2 = null;
    public TextView text3 = null;
    public TextView text4 = null;
    public ImageView image1 = null;
    public ImageView image_wishlist = null;

    protected ViewHolder(View row) {

      this.text1 = row.findViewById(R.id.text1);
      this.text1_right = row.findViewById(R.id.text1_right);
      this.text2 = row.findViewById(R.id.text2);
      this.text3 = row.findViewById(R.id.text3);
      this.text4 = row.findViewById(R.id.text4);
      this.image1 = row.findViewById(R.id.image1);
      this.image_wishlist = row.findViewById(R.id.image_wishlist);
    }
  }

  /**
   * Contract each listed item meets; the first and fourth lines are always shown, while the second
   * and third collapse when empty.
   */
  public interface IFourLine {

    String getLine1();
    String getLine1Right();
    String getLine2();
    String getLine3();
    String getLine4();
    boolean isWishlist();
    boolean isOwned();
    String getImageUrl();
  }

  /**
   * Optional callback; when the adapter gets null, image taps are not handled.
   */
  public interface OnAction<T extends IFourLine> {

    void onImageClicked(T item);
  }

  public SkyListAdapter(Context context, List<T> items, List selectedItems, OnAction onAction) {

    super(context, R.layout.list_item_skylander, items, selectedItems);
    this.onAction = onAction;
  }

  @Override
  protected final void refreshView(final T item, View row, boolean isSelected) {

    ViewHolder holder = (ViewHolder) row.getTag();

    if (holder == null) {

      holder = new ViewHolder(row);
      row.setTag(holder);
    }

    holder.text1.setText(item.getLine1());
    holder.text1_right.setText(item.getLine1Right());
    holder.text2.setText(item.getLine2());
    holder.text3.setText(item.getLine3());
    holder.text4.setText(item.getLine4());

    // Visibility is checked on the text just set, so a null or empty second or third line is
    // removed with GONE rather than leaving a blank gap.
    holder.text2.setVisibility(App.h.isNullOrEmpty(holder.text2.getText()) ? View.GONE : View.VISIBLE);
    holder.text3.setVisibility(App.h.isNullOrEmpty(holder.text3.getText()) ? View.GONE : View.VISIBLE);

    // Selected rows keep their current background. Unselected rows get the owned colour or
    // transparent, and the transparent reset clears a tint left by an earlier item on a reused
    // row.
    if (!isSelected) {

        if (item.isOwned()) {
          row.setBackgroundColor(row.getResources().getColor(R.color.collectables_owned));
        }
        else {
          row.setBackgroundColor(row.getResources().getColor(android.R.color.transparent));
        }
      }

    if (item.isWishlist()) {

        holder.image_wishlist.setVisibility(View.VISIBLE);

        // Picasso loads the light or dark favorite drawable depending on the helper's night_mode
        // flag.
        App.getPicasso().load(App.h.night_mode ? R.drawable.ic_action_favorite_light : R.drawable.ic_action_favorite_dark).into(holder.image_wishlist);
      }
      else {
        holder.image_wishlist.setVisibility(View.GONE);
      }

    // The image is loaded from its URL only and bounded by the small cover width and height
    // constants.
    App.h.loadImageInCenter(null, item.getImageUrl(), null, holder.image1, null,
      AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_HEIGHT_SMALL);

    // The click listener captures this bind's item; without a callback any earlier listener on the
    // image is removed.
    if (onAction != null) {

        holder.image1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onAction.onImageClicked(item);
          }
        });
      }
      else {

        holder.image1.setOnClickListener(null);
      }
  }
}
