/*
 * Six ways to display games, from Grid to Covers in ordinal order.
 */
package com.cylavio.world.Enumerations;

public enum ViewGamesAs {
    Grid,
    List,
    ListBig,
    viewAsOriginal,
    ListSmall,
    Covers
}
