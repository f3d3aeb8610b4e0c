/*
 * Shared base for the app's activities. onCreate picks the day or night theme from the night_mode
 * flag and remembers which one it used. onPostCreate finds the optional ad view and its container
 * and decides whether ads are shown. onResume compares the saved ad-free, premium and night-mode
 * values with the current ones, then either toggles the ad views in place or restarts the
 * activity. The ad view is paused, resumed and destroyed along with the activity, and back first
 * closes a showcase, then finishes non-main activities with a slide animation.
 */
package com.cylavio.world.UI.Activities.Base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cylavio.world.App;
import com.cylavio.world.R;
import com.cylavio.world.ShowcaseHelper;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.UI.Controls.MyAdView;

public class BaseActivity extends AppCompatActivity{
    private MyAdView adView;

    private LinearLayout layout_ad;

    /**
     * Ad-free and premium state captured in onPostCreate (or set by updateAdView), kept so
     * onResume can tell whether it changed while the activity was away.
     */
    protected boolean isAdFree;
    protected boolean isPremiumUnlocked;

    private static final String CLASS_NAME = "BaseActivity";
    /**
     * Night-mode value the theme was built with; onResume restarts the activity when the current
     * value differs from it.
     */
    private boolean is_night_mode_loaded;

    /**
     * True when isProInstalled() reports true, or when the field was set, for example by
     * updateAdView(true).
     */
    protected boolean isAdFree(){return App.h.isProInstalled() || isAdFree;}
    protected boolean isPremiumUnlocked(){return App.h.isProInstalled();}

    @Override
    public void onBackPressed() {
        // A visible showcase takes the back press; back only navigates once no showcase is
        // showing.
        if(ShowcaseHelper.isShowing())
            ShowcaseHelper.closeShowcase();
        else {
            // The main activity keeps default back handling; every other activity finishes itself
            // and plays the slide transition.
            if (this instanceof MainActivity) {
                super.onBackPressed();
            } else {
                finish();
                setCloseActivityAnimation();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
        App may not be loaded yet; load it before the theme is chosen from its night-mode setting.
         */
        if(!App.isLoaded)
            App.loadApp(getApplicationContext());

        is_night_mode_loaded = App.h.night_mode;

        // The theme must be set before a subclass inflates its layout, so subclasses call this
        // onCreate before setContentView.
        if(App.h.night_mode)
        {
            setTheme(R.style.AppTheme_Night);
        }else{
            setTheme(R.style.AppTheme);
        }
    }

    @Override
    protected void onDestroy() {
        // adView exists only in layouts that include R.id.adView; when it does, the ad is
        // destroyed and its container emptied before the activity goes.
        if(adView != null)
        {
            adView.destroy();
            layout_ad.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(adView != null)
            adView.pause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Looked up in onPostCreate, after the subclass has set its layout in onCreate; either
        // view may be absent and then stays null.
        adView = (MyAdView) findViewById(R.id.adView);
        layout_ad = (LinearLayout) findViewById(R.id.include_ads);
        isPremiumUnlocked = isPremiumUnlocked();
        isAdFree = isAdFree();
        // An ad is loaded only when the user is not ad-free and the layout has an ad view.
        if(!isAdFree && adView != null)
            adView.initialize(false);

        if(layout_ad != null) {
            layout_ad.setVisibility((isAdFree)? View.GONE:View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean isAdFreeNow = isAdFree();
        boolean isPremiumUnlockedNow = isPremiumUnlocked();
        // Branches only when ad-free or premium status changed since onPostCreate, such as after a
        // purchase; with an ad view the views are toggled in place, and without one the activity
        // restarts to rebuild its layout.
        if(isAdFree != isAdFreeNow || isPremiumUnlocked != isPremiumUnlockedNow)
        {
            if(adView != null)
            {
                // Ads come back only when neither status holds; otherwise the ad is paused and
                // both views are hidden.
                if(!isAdFreeNow && !isPremiumUnlockedNow)
                {
                    layout_ad.setVisibility(View.VISIBLE);
                    adView.setVisibility(View.VISIBLE);
                }else{
                    adView.pause();
                    layout_ad.setVisibility(View.GONE);
                    adView.setVisibility(View.GONE);
                }
            }else{
                reloadActivity();
            }
        }else if(App.h.night_mode != is_night_mode_loaded){
            reloadActivity();
        }

        // Only a visible ad is resumed, so a hidden ad view stays paused.
        if(adView != null && adView.getVisibility() == View.VISIBLE)
            adView.resume();
    }

    /**
     * Finishes and relaunches the same intent with no animation, so onCreate and onPostCreate run
     * again and reread the theme and ad state.
     */
    protected void reloadActivity()
    {
        App.h.logDebug(CLASS_NAME, "reloadActivity", "Called.");
        Intent intent = getIntent();
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    protected void setCloseActivityAnimation()
    {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void setSubtitle(String subtitle)
    {
        if(this instanceof AppCompatActivity) {
            ((AppCompatActivity) this).getSupportActionBar().setSubtitle(subtitle);
        }else{
            this.getActionBar().setSubtitle(subtitle);
        }
    }

    /**
     * Stores the new value, then applies isAdFree(): when it is true (from this value or from
     * isProInstalled()), the ad is paused and hidden; otherwise the container is shown and the ad
     * resumed and reloaded. Expects layout_ad to be present.
     */
    protected void updateAdView(boolean newAdStatus)
    {
        isAdFree = newAdStatus;

        if(isAdFree())
        {
            if(adView != null)
                adView.pause();
            layout_ad.setVisibility(View.GONE);
        }else{
            layout_ad.setVisibility(View.VISIBLE);
            if(adView != null) {
                adView.resume();
                adView.loadAd();
            }
        }
    }
}
