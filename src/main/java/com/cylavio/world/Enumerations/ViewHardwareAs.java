/*
 * Three hardware display modes: Grid, List and ListSmall.
 */
package com.cylavio.world.Enumerations;

public enum ViewHardwareAs {
    Grid,
    List,
    ListSmall
}
