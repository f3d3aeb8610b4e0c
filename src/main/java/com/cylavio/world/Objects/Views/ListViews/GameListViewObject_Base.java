/*
 * Holds the numeric id shared by every parsed item type a game row lists.
 */
package com.cylavio.world.Objects.Views.ListViews;

public abstract class GameListViewObject_Base {
    public int id;
}
