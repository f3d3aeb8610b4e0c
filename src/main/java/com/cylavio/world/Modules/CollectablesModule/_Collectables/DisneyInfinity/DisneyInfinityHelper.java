/*
 * Builds the Disney Infinity image base URLs by adding its own folder to the shared collectable
 * detail and list bases.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.DisneyInfinity;

import com.cylavio.world.Modules.CollectablesModule.CollectableHelper;

public class DisneyInfinityHelper {

    public static String getBaseImageDetailUrl()
    {
        return CollectableHelper.getBaseImageDetailUrl() + "/disney_infinity";
    }

    public static String getBaseImageListUrl()
    {
        return CollectableHelper.getBaseImageListUrl() + "/disney_infinity";
    }

}
