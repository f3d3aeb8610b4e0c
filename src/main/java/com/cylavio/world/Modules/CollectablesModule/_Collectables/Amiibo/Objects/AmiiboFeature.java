/*
 * Plain data pairing a game id with a text description.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects;

public class AmiiboFeature {
    public int game_id;
    public String description;
}
