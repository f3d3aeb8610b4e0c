/*
 * Shows each SearchGame awaiting confirmation as a list row with its name, a multi-select platform
 * picker and an options button. The adapter supplies only the row layout and creates the holders.
 * Each holder's click handlers act on itemBound, the row's current item, which comes from the base
 * holder. Platform picks and clears go to CommonUIHelper along with the platform text view and the
 * remove icon. The options dialog is handed the item's GameSearchOptions object itself, and the
 * options icon is re-tinted after bind and after the dialog is confirmed, so the icon reflects
 * whether non-default options are set.
 */
package com.cylavio.world.Modules.SearchModule.Adapters;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.Adapters.Base.RecycleViewAdapter;
import com.cylavio.world.Modules.Common.CommonHelper;
import com.cylavio.world.Modules.Common.CommonUIHelper;
import com.cylavio.world.Modules.SearchModule.Dialogs.SearchGameConfirmOptionsDialog;
import com.cylavio.world.Modules.SearchModule.Dialogs.SelectDialog;
import com.cylavio.world.Modules.SearchModule.Objects.GameSearchOptions;
import com.cylavio.world.Modules.SearchModule.Objects.SearchGame;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Base.BaseActivity;

import java.util.List;

public class SearchGameConfirmAdapter extends RecycleViewAdapter<SearchGame> {
    /**
     * Tag passed to debug logging in the holder's click handlers.
     */
    public static String CLASS_NAME = "SearchGameConfirmAdapter";

    public SearchGameConfirmAdapter(Activity activity, List<SearchGame> items, RecycleViewAdapter.OnAdapterActions onAdapterActions) {
        super(activity, items, onAdapterActions);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(Activity activity, View view) {
        return new ViewHolder(activity, view);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Every view type uses the same row layout, so viewType is ignored.
        return R.layout.modulesearch_dialog_game_action_confirmation_item;
    }

    public class ViewHolder extends RecycleViewAdapter<SearchGame>.BaseViewHolder {
        @BindView(R.id.text_name) public TextView text_name = null;
        @BindView(R.id.select_platform) public TextView select_platform = null;
        @BindView(R.id.action_remove_selected_platforms) public ImageView action_remove_selected_platforms = null;
        @BindView(R.id.action_search_game_options) public ImageView action_options = null;
        /**
         * Tint applied to the options icon when the item has non-default options; the binding
         * fills it from a colour resource.
         */
        @BindColor(R.color.light_green_700) public int hasOptionsIconColor;

        public ColorStateList defaultOptionsIconColor;

        public ViewHolder(Activity activity, View view) {
            super(activity, view);

            // Binding must happen before any annotated view is used, and it also attaches the
            // click handlers below.
            ButterKnife.bind(this, view);

            defaultOptionsIconColor = App.h.getColorStateListFromAttribute(activity, R.attr.list_icon_tint);
        }

        private void updateOptionsIconColor() {
            // Update icon color to show that not-default options are set
            if (itemBound.options.hasOptions()) {
                action_options.setColorFilter(hasOptionsIconColor);
            } else {
                action_options.setColorFilter(Color.TRANSPARENT);
            }
        }

        @Override
        public void bind(SearchGame item) {
            super.bind(item);

            CommonUIHelper.showText(text_name, item.name);
            // The hint shows while nothing is selected; for an item with three platforms it reads
            // "No platform selected (3 available)".
            select_platform.setHint(String.format("No platform selected (%s available)", item.platforms.size()));

            // This runs on every bind because the row may be recycled from another item and still
            // show that item's selection.
            CommonUIHelper.setSelectedItems(
                    item.platforms_selected,
                    select_platform,
                    action_remove_selected_platforms
            );

            // Recomputed on every bind because a recycled row keeps the previous item's colour
            // filter.
            updateOptionsIconColor();
        }

        @OnClick(R.id.action_remove_selected_platforms)
        public void clearSelectedPlatforms() {
            App.h.logDebug(SearchGameConfirmAdapter.CLASS_NAME, "clearSelectedPlatforms", "Called");
            CommonUIHelper.clearSelectedItems(
                    itemBound.platforms_selected,
                    select_platform,
                    action_remove_selected_platforms
            );
        }

        @OnClick(R.id.action_search_game_options)
        public void showOptions() {
            // A new dialog is created per click, and dialog.options refers to itemBound.options
            // rather than a copy, so on confirm the callback only repaints the icon from that same
            // object.
            SearchGameConfirmOptionsDialog dialog = new SearchGameConfirmOptionsDialog();
            dialog.activity = (BaseActivity) activity;
            dialog.options = itemBound.options;
            dialog.onAction = new SearchGameConfirmOptionsDialog.OnAction() {
                @Override
                public void onPositiveButtonClicked(GameSearchOptions options) {
                    updateOptionsIconColor();
                }
            };

            dialog.show(dialog.activity.getSupportFragmentManager(), "search_game_options");
        }

        @OnClick(R.id.select_platform)
        public void showPlatformSelection() {
            App.h.logDebug(SearchGameConfirmAdapter.CLASS_NAME, "showPlatformSelection", "Called");
            SelectDialog dialog = new SelectDialog();
            // Sorting is applied to the result of CommonHelper.clone rather than to
            // itemBound.platforms itself.
            dialog.items = App.h.sortDefault(CommonHelper.clone(itemBound.platforms));
            dialog.selected = itemBound.platforms_selected;
            dialog.isMultiSelect = true;
            dialog.positiveText = "Select";
            dialog.negativeText = "Cancel";
            // On confirm, the chosen list is passed to CommonUIHelper with the row's views; no
            // item field is assigned here.
            dialog.onAction = (selected) -> {
                CommonUIHelper.setSelectedItems(selected, select_platform, action_remove_selected_platforms);
            };

            // Prefer the current selection stored in the view's tag
            if (select_platform.getTag() != null) {
                dialog.selected = (List<String>) select_platform.getTag();
            }

            // Without a BaseActivity there is no support fragment manager to show the dialog, so
            // the click has no visible effect.
            if (activity instanceof BaseActivity) {
                dialog.show(((BaseActivity) activity).getSupportFragmentManager(), "multi_select");
            }
        }
    }
}
