/*
 * Wraps one banner AdView that is held in a static field, so every MyAdView instance and every
 * screen shares it. It is created with the application context, which lets it outlive a single
 * activity. initialize creates or resumes the banner and requests an ad. pause and destroy detach
 * it and pause it. resume re-attaches it to this layout. No ad is requested until the consent
 * preference is true.
 */
package com.cylavio.world.UI.Controls;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MyAdView extends LinearLayout {

    private static AdView adView;
    private boolean isList;

    public MyAdView(Context context) {
        super(context);
    }

    public MyAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Picks the list or the regular ad unit id from isList and uses the smart banner size; the
     * view is not added to the layout here.
     */
    protected void createAdView(boolean isList) {
        App.h.logDebug("MyAdView", "initialze", "called, creating add");

        adView = new AdView(App.context);
        adView.setAdSize(AdSize.SMART_BANNER);

        if (isList) {
            adView.setAdUnitId("YOUR_LIST_AD_UNIT_ID");
        } else {
            adView.setAdUnitId("YOUR_AD_UNIT_ID");
        }
    }

    public void destroy() {
        App.h.logDebug("MyAdView", "destroy", "called, adview == null: " + String.valueOf(adView == null));

        if (adView != null) {
            removeView(adView);
            adView.pause();
        }
    }

    public void initialize(boolean isList) {
        // Reserves a standard banner's height up front so the layout does not jump once an ad
        // arrives.
        this.setMinimumHeight(AdSize.BANNER.getHeightInPixels((getContext())));
        this.isList = isList;

        if (isInEditMode()) return;

        if (adView == null) {
            createAdView(isList);
        } else {
            if (adView != null) adView.resume();
        }

        loadAd();
    }

    public void loadAd() {
        // Returns without requesting or creating anything unless consent has been stored as true
        // in preferences.
        if (!AppSettings.getPref("CONSENT_GIVEN_v2", false)) {
            return;
        }

        Bundle extras = new Bundle();
        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        // Recreates the shared banner if none exists yet, for example when consent was given after
        // initialize ran.
        if (adView == null) createAdView(isList);
        adView.loadAd(request);
    }

    public void pause() {
        App.h.logDebug("MyAdView", "pause", "called, adview == null: " + String.valueOf(adView == null));

        if (adView != null) {
            removeView(adView);
            adView.pause();
        }
    }

    public void resume() {
        App.h.logDebug("MyAdView", "resume", "called, adview == null: " + String.valueOf(adView == null));

        if (adView != null) {
            try {
                // addView throws IllegalStateException while the banner still has another parent,
                // as happens when another screen holds it; in that case it stays where it is and
                // is only resumed.
                if (adView.getParent() != this) addView(adView);
            } catch (IllegalStateException ex) {
                //ignore
            }

            adView.resume();
        }
    }
}
