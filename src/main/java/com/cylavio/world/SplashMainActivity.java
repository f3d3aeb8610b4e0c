/*
 * Activity that only runs the base onCreate and sets no content view.
 */
package com.cylavio.world;

import android.app.Activity;
import android.os.Bundle;

public class SplashMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
