/*
 * Adapter that shows game guides in a RecyclerView, one row per guide. The base adapter asks
 * getLayoutId and createViewHolder for each row. Each ViewHolder binds its views on creation and
 * fills them in bind from the guide: two text lines, a notes marker driven by the id set passed in
 * at construction, and a cover image. Multi-selection is turned off.
 */
package com.cylavio.world.Modules.GameGuides.Adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.Modules.Common.Adapters.Base.RecycleViewAdapter;
import com.cylavio.world.Modules.Common.CommonUIHelper;
import com.cylavio.world.Modules.GameGuides.Objects.GameGuide;
import com.cylavio.world.R;

import java.util.HashSet;
import java.util.List;

public class GameGuideListAdapter extends RecycleViewAdapter<GameGuide> {

    public static String CLASS_NAME = "GameGuideListAdapter";

    public static int DEFAULT_LIST_ITEM_LAYOUT_ID = R.layout.modulegameguides_list_item;
    private int layoutId = 0;
    /**
     * Ids of guides that have notes, looked up in bind, so it must hold every id whose marker
     * should show by the time rows are bound.
     */
    private HashSet<Integer> hasNotesById;

    public GameGuideListAdapter(Activity activity, List<GameGuide> items, int layoutId, HashSet<Integer> hasNotesById, OnAdapterActions<GameGuide> listener) {
        super(activity, items, listener);

        this.hasNotesById = hasNotesById;
        // A layoutId of 0 or below falls back to the default row layout, e.g. the four-argument
        // constructor passes 0.
        this.layoutId = layoutId > 0 ? layoutId : DEFAULT_LIST_ITEM_LAYOUT_ID;
    }

    public GameGuideListAdapter(Activity activity, List<GameGuide> items, HashSet<Integer> hasNotesById, OnAdapterActions<GameGuide> listener) {
        this(activity, items, 0, hasNotesById, listener);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(Activity activity, View view) {
        return new ViewHolder(activity, view);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return this.layoutId;
    }

    @Override
    protected boolean allowMultiselect() {
        return false;
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.text_line1)
        public TextView text_line1 = null;

        @BindView(R.id.text_line2)
        public TextView text_line2 = null;

        @BindView(R.id.image_has_notes)
        public ImageView image_has_notes  = null;

        @BindView(R.id.image_left)
        public ImageView image_left  = null;

        public ViewHolder(Activity activity, View v) {
            super(activity, v);
            // Stores the binding's unbinder in the field inherited from BaseViewHolder.
            this.unbinder = ButterKnife.bind(this, v);
        }

        @Override
        public void bind(GameGuide guide) {
            super.bind(guide);

            CommonUIHelper.showText(this.text_line1, guide.getLine1(), true);

            if (this.text_line2 != null) {
                CommonUIHelper.showText(this.text_line2, guide.getLine2(), true);
            }

            // GONE rather than INVISIBLE, so rows without notes give up the marker's space.
            this.image_has_notes.setVisibility(hasNotesById.contains(guide.id) ? View.VISIBLE : View.GONE);

            // The local file name and both the medium and small cover URLs are passed, and the
            // image is bounded by the small cover size constants.
            App.h.loadImageInCenter(guide.image_filename, guide.getMediumCoverUrl(), guide.getSmallCoverUrl(), this.image_left,
                    null, AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_HEIGHT_SMALL);

            App.h.logDebug(CLASS_NAME, "bind", String.format("id: %s, name: %s", guide.id, guide.getLine1()));
        }
    }
}
