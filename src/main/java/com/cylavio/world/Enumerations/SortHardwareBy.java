/*
 * Four hardware sort orders, each ending with title as its last key.
 */
package com.cylavio.world.Enumerations;

public enum SortHardwareBy {
    title,
    platform_title,
    brand_platform_title,
    brand_title
}
