// Stand-in for com.google.ads.mediation.admob.AdMobAdapter (not rebuilt): only its class names the extras' network.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
