/*
 * Seven ways to group games, from none through publisher.
 */
package com.cylavio.world.Enumerations;

public enum GroupGamesBy {
    none,
    developer,
    franchise,
    genre,
    label,
    platform,
    publisher
}
