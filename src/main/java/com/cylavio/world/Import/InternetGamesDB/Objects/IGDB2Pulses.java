/*
 * List of IGDB2Pulse items with an errorMessage field alongside.
 */
package com.cylavio.world.Import.InternetGamesDB.Objects;

import java.util.ArrayList;

public class IGDB2Pulses extends ArrayList<IGDB2Pulse> {
    public String errorMessage;

    public IGDB2Pulses() {
        super();
    }
}
