/*
 * Regions that a game release or the user's own setting can resolve to.
 */
package com.cylavio.world.Modules.SearchModule.Enumerations;

public enum Regions {
    Europe,
    North_America,
    Australia,
    New_Zealand,
    Japan,
    China,
    Asia,
    Unknown,
    Worldwide
}
