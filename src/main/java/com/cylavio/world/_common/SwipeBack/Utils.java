/*
 * Single reflection-backed helper that SwipeBackLayout calls when an edge drag starts.
 */
package com.cylavio.world._common.SwipeBack;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

public class Utils {

    /**
     * Makes the activity's window translucent, so the activity below shows while swiping.
     * Before API 30 only the hidden Activity.convertToTranslucent does that, reached by reflection.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
            return;
        }
        try {
            for (Method method : Activity.class.getDeclaredMethods()) {
                if (method.getName().equals("convertToTranslucent")) {
                    method.setAccessible(true);
                    // Passes null for every parameter, however many there are, to the first method
                    // with that name. Any reflection failure is swallowed, and the window is left
                    // as it was.
                    method.invoke(activity, new Object[method.getParameterTypes().length]);
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }
}
