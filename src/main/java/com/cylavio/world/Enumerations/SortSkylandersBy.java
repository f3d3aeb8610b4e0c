/*
 * Five Skylanders sort orders, each ending with name as its last key.
 */
package com.cylavio.world.Enumerations;

public enum SortSkylandersBy {
    name,
    owned_name,
    owned_element_name,
    game_name,
    element_name
}
