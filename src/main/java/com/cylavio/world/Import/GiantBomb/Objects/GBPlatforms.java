/*
 * Gives a list of parsed Giant Bomb platform records its own type.
 */
package com.cylavio.world.Import.GiantBomb.Objects;

import java.util.ArrayList;

public class GBPlatforms extends ArrayList<GBPlatform> {

}
