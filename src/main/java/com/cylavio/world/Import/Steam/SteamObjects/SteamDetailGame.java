/*
 * Holds details scraped from one Steam store page.
 */
package com.cylavio.world.Import.Steam.SteamObjects;

public class SteamDetailGame {
    public String description;
    public String image_url;
    public String release_date;
}
