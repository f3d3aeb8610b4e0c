/*
 * Four amiibo sort orders, each constant naming its sort keys in order.
 */
package com.cylavio.world.Enumerations;

public enum SortAmiiboBy {
    name,
    owned_name,
    owned_serie_name,
    serie_name
}
