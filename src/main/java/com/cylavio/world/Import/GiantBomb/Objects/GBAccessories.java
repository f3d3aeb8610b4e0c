/*
 * Gives a list of parsed Giant Bomb accessory records its own type.
 */
package com.cylavio.world.Import.GiantBomb.Objects;

import java.util.ArrayList;

public class GBAccessories extends ArrayList<GBAccessory> {

}
