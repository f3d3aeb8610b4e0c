/*
 * Callback that maps an object of type T to a string.
 */
package com.cylavio.world.Modules.Common.Interfaces.Actions;

public interface IConvertToStringAction<T> {
    String getString(T obj1);
}
