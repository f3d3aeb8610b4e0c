// Stand-in for support-v4 android.support.v4.content.res.ResourcesCompat (called by showcaseview): forwards to androidx.
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Only getDrawable exists here; the support class also has getColor, getFont and more.
 */
public final class ResourcesCompat {

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return androidx.core.content.res.ResourcesCompat.getDrawable(res, id, theme);
    }
}
