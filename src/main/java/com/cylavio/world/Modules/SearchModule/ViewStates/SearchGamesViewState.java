/*
 * Saves and restores the search fragment's list by handing its recyclerView and errorMessage to
 * the generic RecycleViewViewState methods.
 */
package com.cylavio.world.Modules.SearchModule.ViewStates;

import com.cylavio.world.Modules.Common.ViewStates.Base.RecycleViewViewState;
import com.cylavio.world.Modules.SearchModule.Fragments.Base.SearchGamesFragment;

public class SearchGamesViewState extends RecycleViewViewState<SearchGamesFragment> {
    @Override
    public boolean restoreStateIfAvailable(SearchGamesFragment fragment) {
        // Returns whatever the base overload reports about whether saved state was applied.
        return this.restoreStateIfAvailable(fragment.recyclerView, fragment.errorMessage);
    }

    @Override
    public void saveState(SearchGamesFragment fragment) {
        saveState(fragment.recyclerView, fragment.errorMessage);
    }
}
