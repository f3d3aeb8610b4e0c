/*
 * Shows the splash layout, with the premium label visible only when isProInstalled() reports true,
 * then loads the whole app on a background AsyncTask. When loading ends, the task calls
 * loadMainThread on the UI thread and starts MainActivity with a FROM_SPLASH flag and any data
 * string the splash was opened with. It then fades over and finishes the splash.
 */
package com.cylavio.world.UI.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cylavio.world.App;
import com.cylavio.world.R;

public class SplashActivity extends Activity
       {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if(App.h.isProInstalled())
            findViewById(R.id.text_premium).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.text_premium).setVisibility(View.GONE);

        //Execute complete app loading in background.
        new StartMGCAsync().execute();
    }

    private class StartMGCAsync extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the UI thread; it always returns true, so onPostExecute always goes on to
            // start MainActivity.
            App.loadApp(getApplicationContext());
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(result) {
                // Errors from loadMainThread are swallowed so MainActivity still starts.
                try{App.loadMainThread();}catch(Exception e){/*Intentionally empty.*/}
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                i.putExtra("FROM_SPLASH", true);

                //Pass along the data the app was opened with, if any.
                if(!App.h.isNullOrEmpty(getIntent().getDataString()))
                    i.putExtra("FRIEND_FILTER_FILE", getIntent().getDataString());
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // Finishing keeps back from returning to the splash.
                finish();
            }
        }
    }
}
