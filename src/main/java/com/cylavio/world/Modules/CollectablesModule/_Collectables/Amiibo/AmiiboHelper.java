/*
 * Builds the Amiibo image base URLs by appending the "/amiibo" path segment to the shared detail
 * and list base URLs.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo;

import com.cylavio.world.Modules.CollectablesModule.CollectableHelper;

public class AmiiboHelper {
    public static String getBaseImageDetailUrl() {
        return CollectableHelper.getBaseImageDetailUrl() + "/amiibo";
    }

    public static String getBaseImageListUrl() {
        return CollectableHelper.getBaseImageListUrl() + "/amiibo";
    }
}
