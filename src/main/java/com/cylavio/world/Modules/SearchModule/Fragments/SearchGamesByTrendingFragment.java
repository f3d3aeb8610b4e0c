/*
 * Lists trending games, with an optional platform filter kept as a PlatformResults in the tag of
 * select_platform. createSearchTask maps that tag to igdb ids and builds a single
 * SearchGamesByPopularAsyncTask. Choosing platforms in the dialog or clearing them updates the tag
 * through CommonUIHelper and reloads from offset 0. The platform dialog opens only when App.h
 * reports that the pro version is installed.
 */
package com.cylavio.world.Modules.SearchModule.Fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.CommonUIHelper;
import com.cylavio.world.Modules.SearchModule.AsyncTasks.SearchGamesByPopularAsyncTask;
import com.cylavio.world.Modules.SearchModule.Dialogs.SelectDialog;
import com.cylavio.world.Modules.SearchModule.Fragments.Base.SearchGamesFragment;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResults;
import com.cylavio.world.R;

import java.util.ArrayList;
import java.util.List;

public class SearchGamesByTrendingFragment extends SearchGamesFragment {
    public static String CLASS_NAME = "SearchGamesByTrendingFragment";

    @BindView(R.id.action_remove_selected_platforms)
    public ImageView action_remove_selected_platforms;
    @BindView(R.id.select_platform)
    public TextView select_platform;

    @Override
    protected String getSubtitle() {
        return "By trending";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUIHelper.selectedItemsChanged(select_platform, action_remove_selected_platforms);
    }

    @Override
    protected AsyncTask createSearchTask(int offset) {
        // Stays null when no tag is set; otherwise it holds one igdb_id per selected platform,
        // possibly none.
        List<Integer> igdb_ids = null;
        if (select_platform.getTag() != null) {
            igdb_ids = new ArrayList<>();
            for (PlatformResult platformResult : (PlatformResults) select_platform.getTag()) {
                igdb_ids.add(platformResult.igdb_id);
            }
        }

        // Here igdb_ids come before offset in the argument list.
        return new SearchGamesByPopularAsyncTask(getActivity(), recyclerView, swipe_refresh_layout, errorMessage, igdb_ids, offset, getSelectionAction());
    }

    @OnClick({R.id.select_platform})
    public void onSelectPlatformClicked() {
        App.h.logDebug(CLASS_NAME, "showPlatformSelection", "Called");
        // Without pro, the purchase screen opens and the method returns before building the
        // dialog.
        if (!App.h.isProInstalled()) {
            App.h.showIapScreen(getContext());
            return;
        }

        SelectDialog<PlatformResult> selectDialog = new SelectDialog<>();
        // Only the platforms kept by filterOnPriorityPlatforms are offered, and the current tag,
        // or an empty set, is shown as already selected.
        selectDialog.items = CommonUIHelper.filterOnPriorityPlatforms(PlatformResults.getInstance());
        selectDialog.selected = (select_platform.getTag() != null) ? (PlatformResults) select_platform.getTag() : new PlatformResults();
        selectDialog.positiveText = "Select";
        selectDialog.negativeText = "Cancel";
        selectDialog.title = "Select platform";
        // Called with the dialog's results; it stores them via setSelectedItems and restarts the
        // list at offset 0.
        selectDialog.onAction = results -> {
            CommonUIHelper.setSelectedItems(results, select_platform, action_remove_selected_platforms);
            loadResults(0);
        };
        selectDialog.show(getFragmentManager(), "select_platforms");
    }

    @OnClick({R.id.action_remove_selected_platforms})
    public void clearSelectedPlatforms() {
        App.h.logDebug(CLASS_NAME, "clearSelectedPlatforms", "Called");
        // The tag, which may still be null, is passed unchanged to clearSelectedItems before the
        // reload.
        CommonUIHelper.clearSelectedItems((PlatformResults) select_platform.getTag(), select_platform, action_remove_selected_platforms);
        loadResults(0);
    }

    protected boolean canAddGames() {
        // Whether games can be added follows the premium flag alone.
        return App.products.hasPremium();
    }

    protected int getLayoutId() {
        return R.layout.modulesearch_fragment_games_by_trending;
    }
}
