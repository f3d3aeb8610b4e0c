/*
 * Declares an empty helper class with no members or behaviour.
 */
package com.cylavio.world.Modules.ImportModule;

public class ImportHelper {
}
