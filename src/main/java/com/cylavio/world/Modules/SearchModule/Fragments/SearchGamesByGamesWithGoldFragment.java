/*
 * Search screen variant whose results come from a dedicated Games With Gold async task, with every
 * picked game marked as digital and labelled. The base SearchGamesFragment runs the flow: it asks
 * createSearchTask for each page and calls processSearchGameBeforeAction on chosen games. Adding
 * games is offered only when the premium product is owned.
 */
package com.cylavio.world.Modules.SearchModule.Fragments;

import android.os.AsyncTask;

import com.cylavio.world.App;
import com.cylavio.world.Modules.SearchModule.AsyncTasks.SearchGamesByGamesWithGoldAsyncTask;
import com.cylavio.world.Modules.SearchModule.Fragments.Base.SearchGamesFragment;
import com.cylavio.world.Modules.SearchModule.Objects.SearchGame;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.R;

public class SearchGamesByGamesWithGoldFragment extends SearchGamesFragment {

    public static String CLASS_NAME = "SearchGamesByGamesWithGoldFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.modulesearch_fragment_games_by_games_with_gold;
    }

    @Override
    protected String getSubtitle() {
        return "By games with gold";
    }

    @Override
    protected boolean canAddGames() {
        return App.products.hasPremium();
    }


    @Override
    protected AsyncTask createSearchTask(int pagesLoaded) {
        // The base class's selection actions are passed so that picking results follows the shared
        // add flow.
        return new SearchGamesByGamesWithGoldAsyncTask(getActivity(), recyclerView, swipe_refresh_layout, errorMessage, pagesLoaded, getSelectionAction());
    }

    @Override
    protected void processSearchGameBeforeAction(SearchGame searchGame) {
        // Runs before the base action, so the saved game already carries the digital flag and the
        // CODE_GWG label.
        searchGame.options.is_digital = true;
        searchGame.options.labels.add(Label.getLabel("CODE_GWG", "Games With Gold"));
    }

}
