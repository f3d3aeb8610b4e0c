/*
 * A plain enum of three game modes, carrying no data.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Enumerations;

public enum AmiiboGameModes {
    None,
    Read,
    Write
}
