/*
 * Shows Collectable items as rows with a left image, two or three text lines and a notes icon. The
 * caller supplies three ID sets. Each bind reads them to pick owned or wishlist colouring and to
 * show or hide the notes icon, and the adapter never changes them. The base adapter builds holders
 * through createViewHolder and takes the row layout from getLayoutId. Tapping the image toggles
 * that row's selection.
 */
package com.cylavio.world.Modules.CollectablesModule.Adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.Common.Adapters.Base.RecycleViewAdapter;
import com.cylavio.world.Modules.Common.CommonUIHelper;
import com.cylavio.world.R;

import java.util.HashSet;
import java.util.List;

public class CollectableListAdapter extends RecycleViewAdapter<Collectable> {
    public static String CLASS_NAME = "CollectableListAdapter";

    public static int DEFAULT_LIST_ITEM_LAYOUT_ID = R.layout.modulecollectables_list_item;

    private int layoutId;

    // Key for the set is the ID
    private HashSet<Integer> ownedById;
    private HashSet<Integer> wishById;
    private HashSet<Integer> hasNotesById;
    /**
     * When false, no row gets owned or wishlist colouring, whatever the sets contain.
     */
    private final boolean isOtherColorForOwnedAndWishlist;

    public CollectableListAdapter(Activity activity, List itemList, int layoutId,
                                  HashSet<Integer> ownedById, HashSet<Integer> wishById,
                                  HashSet<Integer> hasNotesById, boolean isOtherColorForOwnedAndWishlist,
                                  OnAdapterActions onAdapterActions) {
        super(activity, itemList, onAdapterActions);

        this.ownedById = ownedById;
        this.wishById = wishById;
        this.hasNotesById = hasNotesById;
        this.isOtherColorForOwnedAndWishlist = isOtherColorForOwnedAndWishlist;

        // Any value of zero or below selects the default row layout; for example, the shorter
        // constructor passes 0.
        this.layoutId = layoutId <= 0 ? DEFAULT_LIST_ITEM_LAYOUT_ID : layoutId;
    }

    public CollectableListAdapter(Activity activity, List itemList,
                                  HashSet<Integer> ownedById, HashSet<Integer> wishById,
                                  HashSet<Integer> hasNotesById, boolean isOtherColorForOwnedAndWishlist,
                                  OnAdapterActions onAdapterActions) {
        this(activity, itemList, 0, ownedById, wishById, hasNotesById,
                isOtherColorForOwnedAndWishlist, onAdapterActions);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(Activity activity, View itemView) {
        return new ViewHolder(activity, itemView);
    }

    @Override
    protected int getLayoutId(int position) {
        return this.layoutId;
    }

    public class ViewHolder extends RecycleViewAdapter<Collectable>.BaseViewHolder {
        @BindView(R.id.image_left)
        public ImageView image_left = null;
        @BindView(R.id.image_has_notes)
        public ImageView image_has_notes = null;
        @BindView(R.id.text_line1)
        public TextView text_line1 = null;
        @BindView(R.id.text_line2)
        public TextView text_line2 = null;
        @BindView(R.id.text_line3)
        public TextView text_line3 = null;

        public ViewHolder(Activity activity, View itemView) {
            super(activity, itemView);
            // Binding after super fills the annotated fields, and the unbinder is stored in the
            // base holder's field.
            unbinder = ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Collectable item) {
            super.bind(item);

            // Both flags are false unless colouring is enabled. For example, with the flag on and
            // item id 7 only in ownedById, owned is true and wish is false. Night mode comes from
            // the app-wide helper.
            setColor(isOtherColorForOwnedAndWishlist && ownedById.contains(item.id),
                    isOtherColorForOwnedAndWishlist && wishById.contains(item.id), App.h.night_mode,
                    new TextView[]{this.text_line1, this.text_line2, this.text_line3},
                    new ImageView[]{this.image_has_notes});

            // GONE rather than INVISIBLE, so the row takes no space for the icon when the item has
            // no notes.
            this.image_has_notes.setVisibility(hasNotesById.contains(item.id) ? View.VISIBLE : View.GONE);

            CommonUIHelper.showText(this.text_line1, item.getLine1(), true);
            if (this.text_line2 != null) CommonUIHelper.showText(this.text_line2, item.getLine2(), true);
            // text_line3 can be null for layouts without a third line, so its text is set only
            // when it is present.
            if (this.text_line3 != null) CommonUIHelper.showText(this.text_line3, item.getLine3(), true);

            // The image loads asynchronously into the recycled image view.
            CommonUIHelper.getPicassoRequest(this.image_left.getContext(),
                    item.getImageListUrl()).into(this.image_left);

            App.h.logDebug(CLASS_NAME, "bind", String.format("id: %s, name: %s, url: %s",
                    item.id, item.getLine1(), item.getImageListUrl()));
        }

        @OnClick(R.id.image_left)
        public void onImageClicked() {
            toggleSelectionState();
        }

    }
}
