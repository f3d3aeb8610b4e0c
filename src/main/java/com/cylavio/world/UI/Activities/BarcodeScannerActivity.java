/*
 * Runs a full-screen camera barcode scanner and returns the first decoded contents to the caller,
 * then finishes. onResume registers this activity as the scan handler and starts the camera. It
 * also turns the flash on when the BARCODE_ENABLE_FLASH setting is true. onPause and handleResult
 * switch the flash off and stop the camera. Unless the launching intent carries
 * BARCODE_SCAN_FORCED set to true, onPostCreate shows a preference dialog. A positive answer in
 * that dialog writes BARCODE_USE_FAST_SCAN as false.
 */
package com.cylavio.world.UI.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cylavio.world.AppSettings;
import com.cylavio.world.Modules.Common.Dialogs.PreferenceDialog;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class BarcodeScannerActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {
    /**
     * Created in onCreate, before any other lifecycle method here runs, so the later methods use
     * it without a null check.
     */
    private ZBarScannerView mScannerView;

    @Override
    public void handleResult(Result result) {
        // The flash is only switched off when the setting says it was switched on in onResume; a
        // failure is swallowed so the scan result is still returned.
        if (AppSettings.getBoolean("BARCODE_ENABLE_FLASH", AppSettings.BARCODE_ENABLE_FLASH_DEFAULT)) {
            try {
                mScannerView.setFlash(false);
            } catch (Exception e) {
                // Problem setting flash
            }
        }

        // The camera is stopped here as well as in onPause, so it is released as soon as a code is
        // read rather than only when the activity pauses.
        mScannerView.stopCamera();

        String resultString = result.getContents();

        // Only the decoded text is sent back, under the "SCAN_RESULT" extra, with RESULT_OK.
        Intent i = new Intent();
        i.putExtra("SCAN_RESULT", resultString);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZBarScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (AppSettings.getBoolean("BARCODE_ENABLE_FLASH", AppSettings.BARCODE_ENABLE_FLASH_DEFAULT)) {
            try {
                mScannerView.setFlash(false);
            } catch (Exception e) {
                // Problem setting flash
            }
        }

        mScannerView.stopCamera();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The dialog is shown if there is no intent, if the extra is missing, or if it is false;
        // only an explicit true skips it.
        if (getIntent() == null || !getIntent().hasExtra("BARCODE_SCAN_FORCED") || !getIntent().getBooleanExtra("BARCODE_SCAN_FORCED", false)) {
            PreferenceDialog.showPreference(getSupportFragmentManager(),
                    "Always?",
                    "Do you want to always use the full screen barcode scanner? You can change this option in the settings",
                    "Yes, skip fast-scan",
                    "No",
                    "always-full-screen-barcode-scanner",
                    new PreferenceDialog.OnAction() {
                        @Override
                        public void onPositive() {
                            // Only the positive answer changes a setting; the negative answer
                            // leaves settings untouched.
                            AppSettings.setBoolean("BARCODE_USE_FAST_SCAN", false);
                        }

                        @Override
                        public void onNegative() {

                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered before the camera starts, so the first decoded frame already reaches
        // handleResult.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera(); // Start camera on resume

        if (AppSettings.getBoolean("BARCODE_ENABLE_FLASH", AppSettings.BARCODE_ENABLE_FLASH_DEFAULT)) {
            try {
                mScannerView.setFlash(true);
            } catch (Exception e) {
                // Problem setting flash
            }
        }
    }
}
