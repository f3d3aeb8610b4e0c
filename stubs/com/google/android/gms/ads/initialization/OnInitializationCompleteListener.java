// Stand-in for com.google.android.gms.ads.initialization.OnInitializationCompleteListener (not rebuilt).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
