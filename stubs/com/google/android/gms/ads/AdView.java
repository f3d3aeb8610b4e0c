// Stand-in for com.google.android.gms.ads.AdView (AdMob banner, not rebuilt): loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

public class AdView extends ViewGroup {

    public AdView(Context context) {
        super(context);
    }

    // There is no ad service here, so size, unit, requests and pause/resume change nothing.
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is always 0 by 0, while the real AdView measures itself to its ad size.
        setMeasuredDimension(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
