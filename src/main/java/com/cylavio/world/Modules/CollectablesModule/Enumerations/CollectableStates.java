/*
 * Named collectable states: everything, owned collection, wishlist and not owned.
 */
package com.cylavio.world.Modules.CollectablesModule.Enumerations;

public enum CollectableStates {
    All,
    Collection,
    Wishlist,
    NotOwned
}
