/*
 * Callback that maps an object of type T to an integer.
 */
package com.cylavio.world.Modules.Common.Interfaces.Actions;

public interface IConvertToIntegerAction<T> {
    int getInteger(T obj1);
}
