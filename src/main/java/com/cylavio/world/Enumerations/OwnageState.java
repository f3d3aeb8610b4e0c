/*
 * Two ownage states: Owned and Wishlist.
 */
package com.cylavio.world.Enumerations;

public enum OwnageState {
    Owned,
    Wishlist
}
