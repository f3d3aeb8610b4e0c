// Stand-in for com.google.android.gms.ads.MobileAds (not rebuilt): initialisation completes at once with no adapters.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The listener is called before initialize returns, while the real SDK calls it once its
        // adapters have finished starting.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
