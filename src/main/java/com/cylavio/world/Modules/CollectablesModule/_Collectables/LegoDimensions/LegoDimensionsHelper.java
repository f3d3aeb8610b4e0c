/*
 * Builds the Lego Dimensions image base addresses by appending "/dimensions" to the shared
 * collectable detail and list bases.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.LegoDimensions;

import com.cylavio.world.Modules.CollectablesModule.CollectableHelper;

public class LegoDimensionsHelper {
    public static String getBaseImageDetailUrl() { return CollectableHelper.getBaseImageDetailUrl() + "/dimensions"; }
    public static String getBaseImageListUrl() { return CollectableHelper.getBaseImageListUrl() + "/dimensions"; }
}
