/*
 * Declares an empty class with no fields or methods, so nothing here runs.
 */
package com.cylavio.world.Import.InternetGamesDB;

public class IGDBHelper {
}
