/*
 * Sets up the shared games search fragment for the PS+ listing. It fixes the subtitle and layout,
 * and builds each search task with a fixed region and the offset it is given. It also tags every
 * search game it processes as digital and gives it a PS+ label.
 */
package com.cylavio.world.Modules.SearchModule.Fragments;

import android.os.AsyncTask;

import com.cylavio.world.App;
import com.cylavio.world.Modules.SearchModule.AsyncTasks.SearchGamesByPlayStationPlusAsyncTask;
import com.cylavio.world.Modules.SearchModule.Fragments.Base.SearchGamesFragment;
import com.cylavio.world.Modules.SearchModule.Objects.SearchGame;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.R;

public class SearchGamesByPlayStationPlusFragment extends SearchGamesFragment {
    public static String CLASS_NAME = "SearchGamesByPlayStationPlusFragment";

    /**
     * Passed as the first argument to every search task this fragment creates; it never changes.
     */
    private final String default_region = "PAL";

    public SearchGamesByPlayStationPlusFragment() {
    }

    @Override
    protected String getSubtitle() {
        return "By playstation plus";
    }

    @Override
    protected AsyncTask createSearchTask(int offset) {
        return new SearchGamesByPlayStationPlusAsyncTask(default_region, getActivity(), recyclerView, swipe_refresh_layout, errorMessage, offset, getSelectionAction());
    }

    @Override
    protected void processSearchGameBeforeAction(SearchGame searchGame) {
        // Marks the game as digital and appends the CODE_PSPLUS label, so every game that passes
        // through here carries both.
        searchGame.options.is_digital = true;
        searchGame.options.labels.add(Label.getLabel("CODE_PSPLUS", "PS+"));
    }

    /**
     * Whether games can be added depends only on the premium flag from App.products.
     */
    protected boolean canAddGames() {
        return App.products.hasPremium();
    }

    protected int getLayoutId() {
        return R.layout.modulesearch_fragment_games_by_playstation_plus;
    }
}
