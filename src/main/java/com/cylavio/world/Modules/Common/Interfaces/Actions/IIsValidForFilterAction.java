/*
 * Callback deciding whether an object passes the filter for an item id.
 */
package com.cylavio.world.Modules.Common.Interfaces.Actions;

public interface IIsValidForFilterAction {
    boolean isValid(int id1, Object obj2);
}
