/*
 * Contract for objects that can drop their current selection on request.
 */
package com.cylavio.world.Modules.Common.Interfaces;

public interface IClearSelection {
    void clearSelection();
}
