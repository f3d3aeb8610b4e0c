/*
 * Callback that receives a single string value and returns nothing.
 */
package com.cylavio.world.Modules.Common.Interfaces.Actions;

public interface IStringAction {
    void execute(String val);
}
