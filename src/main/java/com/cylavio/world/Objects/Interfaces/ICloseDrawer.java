package com.cylavio.world.Objects.Interfaces;

/**
 * Add to Activities to hide the right drawer, if possible
 */
public interface ICloseDrawer {
    /***** Provide a way to hide the right navigation drawer if possible *****/
    public boolean closeRightDrawer();
}
