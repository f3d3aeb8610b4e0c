/*
 * Builds the Skylanders image base URLs by appending "/skylanders" to the collectables module's
 * list and detail image bases.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders;

import com.cylavio.world.Modules.CollectablesModule.CollectableHelper;

public class SkylandersHelper {

    public static String getBaseImageListUrl() {

        return CollectableHelper.getBaseImageListUrl() + "/skylanders";

    }
    public static String getBaseImageDetailUrl() {

        return CollectableHelper.getBaseImageDetailUrl() + "/skylanders";

    }

}
