// Stand-in for com.google.android.gms.ads.AdSize (not rebuilt): banner heights.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
    public static final AdSize BANNER = new AdSize(50);
    /** Height follows the screen height. */
    public static final AdSize SMART_BANNER = new AdSize(-2);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        float screenDp = m.heightPixels / m.density;
        int dp = heightDp > 0 ? heightDp : screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        return Math.round(dp * m.density);
    }
}
