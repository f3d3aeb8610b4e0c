/*
 * Callback with no arguments and no result, run when invoked.
 */
package com.cylavio.world.Modules.Common.Interfaces.Actions;

public interface IVoidAction {
    void execute();
}
