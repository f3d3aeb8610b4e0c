/*
 * List of parsed IGDB2Game results with an errorMessage field alongside.
 */
package com.cylavio.world.Import.InternetGamesDB.Objects;

import java.util.ArrayList;

public class IGDB2Games extends ArrayList<IGDB2Game> {
    public String errorMessage;

    public IGDB2Games() {
        super();
    }
}
