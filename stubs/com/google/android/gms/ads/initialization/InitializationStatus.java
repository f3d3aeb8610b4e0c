// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (not rebuilt): no adapters to report.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
