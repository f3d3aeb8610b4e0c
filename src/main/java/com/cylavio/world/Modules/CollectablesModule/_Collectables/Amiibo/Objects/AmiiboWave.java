/*
 * Release wave record that characters link to through wave_id.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects;

public class AmiiboWave {

    public int id;
    public String release_text;
    public String release_format;

}
