/*
 * Owns one SwipeBackLayout per activity and steps it through the activity's lifecycle. The first
 * step clears the window backgrounds and creates the layout; the second moves the window's content
 * into it.
 */
package com.cylavio.world._common.SwipeBack;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Puts the activity's window content into a SwipeBackLayout: call onActivityCreate before
 * setContentView and onPostCreate from the activity's onPostCreate.
 */
public class SwipeBackActivityHelper {

    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        // the window stays see-through; the content gets the theme's background in attachToActivity
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackground(null);
        // The layout exists only after this call, so every other method here depends on it having
        // run.
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        // Throws NullPointerException if onActivityCreate was not called first.
        swipeBackLayout.attachToActivity();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public <T extends View> T findViewById(int id) {
        // Searches the layout, which after onPostCreate holds the whole content view.
        return swipeBackLayout.findViewById(id);
    }
}
