package com.cylavio.world.Objects.Interfaces;

import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;

import java.util.List;

/**
 * Add to adapters or cursor adapters to provide a way to alter the content
 * source
 */
public interface IOriginalGames {
    /**
     * Returns the list the adapter's content is built from.
     */
    public List<GameListViewObject> getOriginalItems();
}
