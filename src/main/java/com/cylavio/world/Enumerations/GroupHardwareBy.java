/*
 * Four hardware grouping choices: none, brand, label or platform.
 */
package com.cylavio.world.Enumerations;

public enum GroupHardwareBy {
    none,
    brand,
    label,
    platform
}
