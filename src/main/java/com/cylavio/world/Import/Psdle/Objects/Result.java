/*
 * Holds a list of PSDLE games and an error message; it is valid when no message is set.
 */
package com.cylavio.world.Import.Psdle.Objects;

import java.util.List;

public class Result {

    public String errorMessage = null;

    public List<PsdleGame> items;

    public boolean isValid() {
        return errorMessage == null;
    }
}
