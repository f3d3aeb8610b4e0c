/*
 * Series record whose three flags postLoad sets when characters, cards or sport cards use it.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects;

public class AmiiboSerie {

    public int id;
    public String name;

    public boolean forCharacter;
    public boolean forCard;
    public boolean forSportCard;

}
