/*
 * Two amiibo card sort orders: by name or by number.
 */
package com.cylavio.world.Enumerations;

public enum SortAmiiboCardBy {
    name,
    number
}
