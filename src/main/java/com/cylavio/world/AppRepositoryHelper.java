/*
 * Builds one parenthesised WHERE clause, on the table alias g, that filters games by player mode
 * and player count.
 */
package com.cylavio.world;

/**
 * SQL fragments for AppRepository's game list filter.
 */
public class AppRepositoryHelper {
    /**
     * "(g.hasColumn = 1 ...)": the game has the mode and its player range overlaps min..max. A bound
     * of -1, or a null column name, adds no condition.
     */
    public static String getSqlWherePlayerInfo(String hasColumn, String minColumn, int min, String maxColumn, int max) {
        // Example: ("h", "lo", 2, "hi", 4) gives "(g.h = 1 AND g.lo <= 4 AND g.hi >= 2)". The
        // game's minimum must not exceed the wanted max, and its maximum must reach the wanted
        // min.
        StringBuilder sb = new StringBuilder(String.format("(g.%s = 1", hasColumn));
        if (minColumn != null && max > -1)
            sb.append(String.format(" AND g.%s <= %s", minColumn, max));
        if (maxColumn != null && min > -1)
            sb.append(String.format(" AND g.%s >= %s", maxColumn, min));
        return sb.append(")").toString();
    }
}
