package com.cylavio.world.Modules.SearchModule.Adapters;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.Adapters.Base.RecycleViewAdapter;
import com.cylavio.world.Modules.Common.CommonUIHelper;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResults;
import com.cylavio.world.Objects.Bus.GamesChangedEvent;
import com.cylavio.world.R;
import com.squareup.otto.Subscribe;

import java.util.HashSet;
import java.util.List;

/**
 * Search results list that highlights titles found in the owned and wishlist collections, and
 * refreshes them when the collection changes on App.bus.
 */
public class SearchGameAdapter extends RecycleViewAdapter<ListGameResult> {

    //region Class name and display options
    public static String CLASS_NAME = "SearchGameAdapter";
    public boolean showPlatformsOnSearchResults = true;
    public boolean showDetailButtonOnSearchResults = true;
    //endregion

    //region Member Variables
    public boolean allowMultiselect = true;
    /**
     * bind and isOwned look up lowercased game names. Matching ignores case only if the stored
     * titles are lowercase too.
     */
    private HashSet<String> ownedByGameTitle = new HashSet<String>();
    private HashSet<String> wishByGameTitle = new HashSet<String>();
    //endregion

    //region Constructor
    public SearchGameAdapter(Activity activity, List<ListGameResult> myItems, OnSearchGameAdapterActions onAction) {
        super(activity, myItems, onAction);
        refreshOwnedAndWishlistHash();
        // Registering makes this adapter receive GamesChangedEvent through
        // OnCollectionChangedEventHandler.
        App.bus.register(this);
        // Unregisters from the bus once the hosting activity is destroyed.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    App.bus.unregister(SearchGameAdapter.this);
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }
    //endregion

    //region Interface for the activity
    public interface OnSearchGameAdapterActions extends OnAdapterActions<ListGameResult> {
        void onOpenDetail(ListGameResult listGameResult);
    }
    //endregion

    //region Opens detail form
    private void openDetail(ListGameResult listGameResult) {
        // Let the custom calling activity to open the detail activity
        if (onAction instanceof SearchGameAdapter.OnSearchGameAdapterActions) {
            ((SearchGameAdapter.OnSearchGameAdapterActions)onAction).onOpenDetail(listGameResult);
        }
    }
    //endregion

    //region On Collection Changed Event Handler
    /*
     * @Subscribe annotation is an Otto annotation used to register the participating
     * subscribers for individual events.
     */
    @Subscribe
    public void OnCollectionChangedEventHandler(GamesChangedEvent event) {
        App.h.logDebug(CLASS_NAME, "OnCollectionChangedEventHandler", String.format("GamesChangedEvent, ids: %s, dbAction: %s", App.h.join(event.idList, ", "), event.dbAction.toString()));
        // Both sets are reloaded before notifyDataSetChanged, so the rebound rows use the new
        // ownership state.
        refreshOwnedAndWishlistHash();
        // We refresh the display
        notifyDataSetChanged();
    }
    //endregion

    //region Add new Games to the list
    public void add(ListGameResults listgameResults) {
        // Appends the new results after the existing items, for example 20 + 20 gives 40 rows,
        // then redraws the whole list.
        items.addAll(listgameResults);
        notifyDataSetChanged();
    }
    //endregion

    //region Create the View Holder object returns an ViewHolder object
    @Override
    protected RecyclerView.ViewHolder createViewHolder(Activity activity, View view) {
        return new ViewHolder(activity, view);
    }
    //endregion

    //region Get Layout ID
    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.modulesearch_search_game_item;
    }
    //endregion

    protected boolean isOwned(ListGameResult listGameResult) {
        // game_name must not be null. bind checks it before calling.
        return ownedByGameTitle.contains(listGameResult.game_name.toLowerCase());
    }

    protected void refreshOwnedAndWishlistHash() {
        ownedByGameTitle = App.db.getOwnedGameTitlesAsHash();
        wishByGameTitle = App.db.getWishlistGameTitlesAsHash();
    }

    //region View Holder class
    public class ViewHolder extends RecycleViewAdapter<ListGameResult>.BaseViewHolder {
        //region View Objects
        @BindView(R.id.text_name) public TextView text_name = null;
        @BindView(R.id.text_region_text) public TextView text_region_text = null;
        @BindView(R.id.text_platform_name) public TextView text_platform_name = null;
        @BindView(R.id.text_release_date) public TextView text_release_date = null;
        @BindView(R.id.image_cover) public ImageView image_cover = null;
        @BindView(R.id.text_summary) public TextView text_summary = null;
        /**
         * Package-private rather than public, which is enough for the binding in this package to
         * assign it.
         */
        @BindView(R.id.action_open_detail)
        ImageView action_open_detail = null;
        //endregion

        //region Constructor
        public ViewHolder(Activity activity, View itemView) {
            super(activity, itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
        //endregion

        //region Bind function
        @Override
        public void bind(ListGameResult listGameResult) {
            super.bind(listGameResult);
            // Coloring is skipped when there is no name, since both lookups lowercase game_name.
            if (listGameResult != null && listGameResult.game_name != null) {
                setColor(isOwned(listGameResult), wishByGameTitle.contains(listGameResult.game_name.toLowerCase()), App.h.night_mode, new TextView[]{text_name, text_region_text, text_platform_name, text_release_date, text_summary});
            }
            CommonUIHelper.showText(text_name, listGameResult.game_name, true);
            CommonUIHelper.showText(text_region_text, listGameResult.region_text, true);
            CommonUIHelper.showText(text_release_date, listGameResult.getReleaseDateString(), true);
            CommonUIHelper.showText(text_summary, listGameResult.game_summary, true);
            // Visibility is set both ways on every bind because rows are recycled and may carry
            // the other state.
            if (showPlatformsOnSearchResults) {
                text_platform_name.setVisibility(View.VISIBLE);
                CommonUIHelper.showText(text_platform_name, App.h.join(listGameResult.platforms,", "), true);
            } else {
                text_platform_name.setVisibility(View.GONE);
            }
            if (showDetailButtonOnSearchResults) {
                action_open_detail.setVisibility(View.VISIBLE);
            } else {
                action_open_detail.setVisibility(View.GONE);
            }
            // Loads the cover through the shared Picasso request into image_cover.
            CommonUIHelper.getPicassoRequest(image_cover.getContext(), listGameResult.getUrlForList()).into(image_cover);
        }
        //endregion

        //region on Cover Image Clicked
        @OnClick(R.id.image_cover)
        public void onImageCoverClicked() {
            this.toggleSelectionState();
        }
        //endregion

        //region on Open Detail Clicked
        @OnClick(R.id.action_open_detail)
        public void openDetailClicked() {
            // Let the calling activity to show details
            openDetail(itemBound);
        }
        //endregion

        //region Overriden toggleSelectionState to prevent toggling when allowMultiselect is set to false
        @Override
        protected boolean toggleSelectionState() {
            // In single mode, a cover tap returns true without changing the selection state.
            if (allowMultiselect == false) {// single mode: the selection state is not toggled
                    return true;
            } else {// Multi mode, we just toggle the state of card
                return super.toggleSelectionState();
            }
        }
        //endregion
    }
    //endregion
}
