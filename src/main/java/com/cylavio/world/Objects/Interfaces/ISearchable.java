package com.cylavio.world.Objects.Interfaces;

/***** Add to Activities to update adapter when search view changes *****/
public interface ISearchable {
    /**
     * Called when the search view changes, to rebuild the groups.
     */
    public void onRebuildGroupsForSearch();
}
