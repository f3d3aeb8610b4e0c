/*
 * Contract for objects exposing a single no-argument dispose method.
 */
package com.cylavio.world.Modules.Common.Interfaces;

public interface IDispose {
    void dispose();
}
