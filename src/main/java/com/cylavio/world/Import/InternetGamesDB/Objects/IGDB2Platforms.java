/*
 * List of IGDB2Platform entries with an errorMessage field alongside.
 */
package com.cylavio.world.Import.InternetGamesDB.Objects;

import java.util.ArrayList;

public class IGDB2Platforms extends ArrayList<IGDB2Platform> {
    public String errorMessage;

    public IGDB2Platforms() {
        super();
    }

}
