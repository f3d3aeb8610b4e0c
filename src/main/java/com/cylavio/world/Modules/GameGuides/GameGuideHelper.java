/*
 * Ads are hidden when the pro app is reported installed or when App.products reports game guides
 * as unlocked.
 */
package com.cylavio.world.Modules.GameGuides;

import com.cylavio.world.App;

public class GameGuideHelper {

    public static boolean isAdFree() {
        return App.h.isProInstalled() || isUnlocked();
    }

    public static boolean isUnlocked() {
        return App.products.hasGameGuidesUnlocked();
    }
}
