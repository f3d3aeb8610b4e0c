/*
 * Lists games by release date, switching between just-released and upcoming through two text
 * toggles, with an optional platform filter. The chosen platforms live in the tag of
 * select_platform as a PlatformResults. createSearchTask turns that tag into a list of igdb ids
 * and, depending on active_selection, builds one of two task types while recoloring the toggles to
 * show which one is active. Each toggle, platform change or clear first stores its new state and
 * then calls loadResults(0).
 */
package com.cylavio.world.Modules.SearchModule.Fragments;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.CommonUIHelper;
import com.cylavio.world.Modules.SearchModule.AsyncTasks.SearchGamesByJustReleasedAsyncTask;
import com.cylavio.world.Modules.SearchModule.AsyncTasks.SearchGamesByUpcomingAsyncTask;
import com.cylavio.world.Modules.SearchModule.Dialogs.SelectDialog;
import com.cylavio.world.Modules.SearchModule.Fragments.Base.SearchGamesFragment;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResults;
import com.cylavio.world.R;

import java.util.ArrayList;
import java.util.List;

public class SearchGamesByReleaseDateFragment extends SearchGamesFragment {
    public static String CLASS_NAME = "SearchGamesByReleaseDateFragment";

    @BindView(R.id.action_just_released)
    public TextView action_just_released;
    @BindView(R.id.action_upcoming)
    public TextView action_upcoming;
    @BindView(R.id.select_platform)
    public TextView select_platform;
    @BindView(R.id.action_remove_selected_platforms)
    public ImageView action_remove_selected_platforms;

    /**
     * Only 1 selects upcoming; any other value, including the initial 0, falls through to just
     * released.
     */
    private int active_selection = 0; // 0 = just released, 1 = upcoming

    public SearchGamesByReleaseDateFragment() {
    }

    @Override
    protected String getSubtitle() {
        return "By release date";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUIHelper.selectedItemsChanged(select_platform, action_remove_selected_platforms);
    }

    @Override
    protected AsyncTask createSearchTask(int offset) {
        AsyncTask task = null;
        // A null tag leaves igdb_ids null for the task; a set tag gives a list with one igdb_id
        // per selected platform, so two chosen platforms give a two-element list.
        List<Integer> igdb_ids = null;
        if (select_platform.getTag() != null) {
            igdb_ids = new ArrayList<>();
            for (PlatformResult platformResult : (PlatformResults) select_platform.getTag()) {
                igdb_ids.add(platformResult.igdb_id);
            }
        }

        if (active_selection == 1) {
            action_just_released.setTextColor(Color.GRAY);
            // The active toggle is drawn white or black according to night mode and the other one
            // gray, and the colors are reapplied each time a task is built.
            action_upcoming.setTextColor(App.h.night_mode ? Color.WHITE : Color.BLACK);
            // The argument order differs between the two tasks: here offset comes before igdb_ids,
            // while the just-released task takes igdb_ids first.
            task = new SearchGamesByUpcomingAsyncTask(getActivity(), recyclerView, swipe_refresh_layout, errorMessage, offset, igdb_ids, getSelectionAction());
        } else {
            action_just_released.setTextColor(App.h.night_mode ? Color.WHITE : Color.BLACK);
            action_upcoming.setTextColor(Color.GRAY);
            task = new SearchGamesByJustReleasedAsyncTask(getActivity(), recyclerView, swipe_refresh_layout, errorMessage, igdb_ids, offset, getSelectionAction());
        }

        return task;
    }

    @OnClick({R.id.action_upcoming})
    public void onUpcomingClicked() {
        // The mode is stored before loadResults, because createSearchTask picks the task type from
        // active_selection.
        active_selection = 1;

        loadResults(0);
    }

    @OnClick({R.id.action_just_released})
    public void onJustReleasedClicked() {
        active_selection = 0;

        loadResults(0);
    }

    @OnClick({R.id.select_platform})
    public void onSelectPlatformClicked() {
        App.h.logDebug(CLASS_NAME, "showPlatformSelection", "Called");
        // If the pro check fails, the purchase screen is shown and no dialog opens.
        if (!App.h.isProInstalled()) {
            App.h.showIapScreen(getContext());
            return;
        }

        SelectDialog<PlatformResult> selectDialog = new SelectDialog<>();
        selectDialog.items = CommonUIHelper.filterOnPriorityPlatforms(PlatformResults.getInstance());
        // The dialog starts from the current tag, or from an empty PlatformResults when nothing
        // has been chosen yet.
        selectDialog.selected = (select_platform.getTag() != null) ? (PlatformResults) select_platform.getTag() : new PlatformResults();
        selectDialog.positiveText = "Select";
        selectDialog.negativeText = "Cancel";
        selectDialog.title = "Select platform";
        // On confirmation the results are stored through CommonUIHelper.setSelectedItems and the
        // list reloads from offset 0.
        selectDialog.onAction = results -> {
            CommonUIHelper.setSelectedItems(results, select_platform, action_remove_selected_platforms);
            loadResults(0);
        };
        selectDialog.show(getFragmentManager(), "select_platforms");
    }

    @OnClick({R.id.action_remove_selected_platforms})
    public void clearSelectedPlatforms() {
        App.h.logDebug(CLASS_NAME, "clearSelectedPlatforms", "Called");
        // The current tag may be null here; it is handed to clearSelectedItems as it is, and the
        // list is then reloaded from offset 0.
        CommonUIHelper.clearSelectedItems((PlatformResults) select_platform.getTag(), select_platform, action_remove_selected_platforms);
        loadResults(0);
    }

    protected boolean canAddGames() {
        return App.products.hasPremium();
    }

    protected int getLayoutId() {
        return R.layout.modulesearch_fragment_games_by_release_date;
    }
}
