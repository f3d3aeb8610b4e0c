/*
 * Drives barcode lookup for a fragment's search screen. The inline ZBar camera view, the typed
 * barcode field and the full-screen scanner activity all lead to processBarcode. processBarcode
 * runs a BarcodeAsyncTask, records the last barcode and title, and reports the outcome through the
 * OnAction callback on the UI thread. startCameraView opens the camera view, its flash and the
 * result handler registration, and stopCamera tears them down. The visibility of layout_barcode
 * serves as the shared open or closed state.
 */
package com.cylavio.world.Modules.SearchModule.Objects;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Modules.SearchModule.AsyncTasks.BarcodeAsyncTask;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.BarcodeScannerActivity;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class BarcodeHelper implements ZBarScannerView.ResultHandler {

    public static String CLASS_NAME = "BarcodeHelper";

    @BindView(R.id.edit_search_barcode) public EditText edit_search_barcode;
    @BindView(R.id.layout_search_barcode) public LinearLayout layout_search_barcode;
    @BindView(R.id.action_remove_search_barcode) public ImageView action_remove_search_barcode;
    @BindView(R.id.layout_barcode) public RelativeLayout layout_barcode;
    @BindView(R.id.action_barcode_flash) public ImageView action_barcode_flash;
    @BindView(R.id.scanner_view) public ZBarScannerView scannerView;

    /**
     * Receives each finished lookup; title is null when the task's title starts with "::", and
     * barcodeScanning echoes the flag given to processBarcode.
     */
    public interface OnAction {
        void barcodeTranslated(String result, String title, boolean barcodeScanning);
    }

    private final Fragment fragment;
    private View view;

    /**
     * Must be assigned before any lookup completes, since the result path calls it without a null
     * check.
     */
    public OnAction onBarcodeTranslated;
    /**
     * Written by each lookup callback and read by isLastScannedGame.
     */
    public String lastGameTitle;
    public String lastBarcode;
    /**
     * Starts true but is replaced from settings each time startCameraView runs.
     */
    private boolean isFlashOn = true;

    public BarcodeHelper(Fragment fragment, View view) {

        this.view = view;
        this.fragment = fragment;
        // Fills the @BindView fields and wires the @OnClick and @OnTextChanged methods through
        // BarcodeHelper_ViewBinding, so the fields can be used only from here on.
        ButterKnife.bind(this, view);

        // Both panels start hidden; toggleBarcodeView treats a hidden layout_barcode as closed.
        layout_search_barcode.setVisibility(View.GONE);
        layout_barcode.setVisibility(View.GONE);

        edit_search_barcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {

                // Only the keyboard's search action is consumed; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String barcode = edit_search_barcode.getText().toString();
                    if (!App.h.isNullOrEmpty(barcode)) {

                        processBarcode(barcode, true);

                    } else {

                        App.h.showToast("Barcode required to search");
                    }

                    return true;
                }

                return false;
            }
        });
        // Stays hidden until barcodeEditTextChanged sees text.
        action_remove_search_barcode.setVisibility(View.GONE);

    }

    private boolean isShowingCameraView() {

        return layout_barcode.getVisibility() == View.VISIBLE;
    }
    /**
     * Stops the preview, turns the flash off through toggleFlash so isFlashOn ends false, and
     * unregisters this handler so no later decode reaches processBarcode. A flash error is
     * swallowed so the handler is still cleared. The early return covers the view after unbind has
     * nulled it.
     */
    private void stopCamera(boolean resetScanner) {

        if (scannerView == null) {
            return;
        }

        scannerView.stopCamera();

        try
        {
            if (isFlashOn) {
                toggleFlash();
            }
        }
        catch (Exception e) {
        }

        scannerView.setResultHandler(null);
    }

    private void updateFlashIcon() {

        if (isFlashOn) {
            action_barcode_flash.setImageResource(R.drawable.ic_flashlight_white_24dp);
        } else {
            action_barcode_flash.setImageResource(R.drawable.ic_flashlight_off_white_24dp);
        }
    }

    @OnTextChanged(R.id.edit_search_barcode)
    public void barcodeEditTextChanged() {

        App.h.logDebug(CLASS_NAME, "barcodeEditTextChanged", "Called");

        // Runs on every text change, including the setText calls in processBarcode and
        // clearSearchBarcode.
        if (App.h.isNullOrEmpty(edit_search_barcode.getText())) {
            action_remove_search_barcode.setVisibility(View.GONE);
        } else {
            action_remove_search_barcode.setVisibility(View.VISIBLE);
        }
    }
    @OnClick(R.id.action_remove_search_barcode)
    public void clearSearchBarcode() {

        App.h.logDebug(CLASS_NAME, "clearSearchBarcode", "Called");

        edit_search_barcode.setText(null);
    }
    @OnClick(R.id.action_close_barcode_view)
    public void closeBarcode() {

        stopCamera(true);
        layout_search_barcode.setVisibility(View.GONE);
        layout_barcode.setVisibility(View.GONE);
    }

    private BarcodeAsyncTask barcodeTask;
    /**
     * Cancels, with interruption, a lookup that has not finished, and always drops the reference,
     * so at most one task is tracked at a time.
     */
    public void destroyBarcodeTask() {

        if (this.barcodeTask != null) {

            if (this.barcodeTask.getStatus() != AsyncTask.Status.FINISHED) {

                this.barcodeTask.cancel(true);
            }
        }

        this.barcodeTask = null;
    }
    @Override
    public void handleResult(Result rawResult) {

        String barcode = rawResult.getContents();

        App.h.logDebug(CLASS_NAME, "OnResult", String.format("Barcode: %s, Format: %s", rawResult.getContents(), rawResult.getBarcodeFormat().getName()));

        processBarcode(barcode, true);
    }

    /**
     * Unlike isShowingCameraView, this counts INVISIBLE as showing, because it only tests for
     * GONE.
     */
    public boolean isFastbarcodeShowing() {

        return layout_barcode.getVisibility() != View.GONE;
    }
    /**
     * Decides whether a title refers to the last scanned game. It returns false if either title is
     * empty. It returns true on case-insensitive containment in either direction, on
     * ImportHelper.isMatch, or on equal tails.
     */
    public boolean isLastScannedGame(String game_title) {

        if (App.h.isNullOrEmpty(lastGameTitle)) {
            return false;
        }

        if (App.h.isNullOrEmpty(game_title)) {
            return false;
        }

        if (App.h.containsIgnoreCase(lastGameTitle, game_title)) {
            return true;
        }

        if (App.h.containsIgnoreCase(game_title, lastGameTitle)) {
            return true;
        }

        // Compare the titles the same way imports do.
        if (ImportHelper.isMatch(game_title, lastGameTitle)) {
            return true;
        }

        // Compare the trailing two thirds of the shorter title.
        int length = Math.min(game_title.length(), lastGameTitle.length());
        // Example: titles of 17 and 15 characters give a minimum of 15, and 15 * 0.66 = 9.9
        // truncates to 9, so the last 9 characters of each title are passed to isEqual.
        length = (int) (length * 0.66);

        String tail_old = lastGameTitle.substring(lastGameTitle.length() - length);
        String tail_new = game_title.substring(game_title.length() - length);
        if (App.h.isEqual(tail_old, tail_new)) {
            return true;
        }

        return false;
    }

    @OnClick(R.id.action_popup)
    public void popupBarcodeScanner() {

        // Stops the inline preview before handing off to the full-screen activity.
        stopCamera(true);
        startBarcodeScanningFullscreen(false);
    }

    /**
     * barcodeScannning is passed unchanged to the callback.
     */
    public void processBarcode(String barcode, boolean barcodeScannning) {

        final Dialog dlg = App.h.showScreenBlockingDialog(fragment.getActivity(),
                "Looking ...",
                "Looking up the barcode",
                null);

        // Shows the code being looked up in the field, which also updates the clear icon through
        // the text watcher.
        edit_search_barcode.setText(barcode);

        // An earlier lookup that is still running is cancelled before the new one starts.
        destroyBarcodeTask();

        this.barcodeTask = new BarcodeAsyncTask(barcode, (result, title, result_from_web) -> {

            lastBarcode = barcode;

            // A title beginning with "::" is not kept as a game title, so lastGameTitle becomes
            // null and the callback receives null.
            if (!App.h.isNullOrEmpty(title) && title.startsWith("::")) {

                lastGameTitle = null;

            } else {

                lastGameTitle = title;
            }

            // The dialog dismissal and the listener call are posted to the UI thread because they
            // touch views.
            fragment.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    dlg.dismiss();

                    onBarcodeTranslated.barcodeTranslated(result, lastGameTitle, barcodeScannning);
                }
            });
        });
        this.barcodeTask.execute();

    }

    /**
     * Restarts decoding after handleResult, but only while the camera layout is visible.
     */
    public void resumeScanning() {

        if (isShowingCameraView()) {
            scannerView.resumeCameraPreview(this);
        }
    }

    /**
     * Returns true only when the inline view is open and the field has text, which tells the
     * caller a lookup was started.
     */
    public boolean searchBarcodeEditText() {

        if (isFastbarcodeShowing() && !App.h.isNullOrEmpty(edit_search_barcode.getText())) {

            processBarcode(edit_search_barcode.getText().toString(), true);
            return true;
        }

        return false;
    }
    public boolean startBarcodeScanner() {

        // BARCODE_USE_FAST_SCAN picks the inline camera when true and the full-screen activity
        // when false; the method returns true either way.
        boolean use_fast_scan = AppSettings.getBoolean("BARCODE_USE_FAST_SCAN", AppSettings.BARCODE_ENABLE_FLASH_DEFAULT);
        if (use_fast_scan) {

            toggleBarcodeView();

        } else {

            startBarcodeScanningFullscreen(false);
        }

        return true;
    }
    public void startBarcodeScanningFullscreen(boolean search) {

        Intent intent = new Intent(this.fragment.getContext(), BarcodeScannerActivity.class);
        intent.putExtra("BARCODE_SCAN_FORCED", search);
        // The scan result comes back to the fragment's onActivityResult under request code 105.
        this.fragment.startActivityForResult(intent, 105);
    }

    public void startCameraView() {

        // Without a network the view is not opened at all, so no camera is started.
        if (!App.h.isNetworkAvailable()) {
            App.h.showToast("Internet needed to translate barcodes.");
            return;
        }

        scannerView.setShouldScaleToFill(true);
        scannerView.setAutoFocus(true);
        scannerView.setupScanner();
        // Registers this as the decode handler before starting the camera, so the first decode is
        // delivered.
        scannerView.setResultHandler(this);
        scannerView.startCamera();

        layout_search_barcode.setVisibility(View.VISIBLE);
        edit_search_barcode.requestFocus();

        layout_barcode.setVisibility(View.VISIBLE);

        try
        {
            // The flash state comes from settings on every open; any failure is ignored so the
            // view stays open without flash control.
            isFlashOn = AppSettings.getBoolean("BARCODE_ENABLE_FLASH", AppSettings.BARCODE_ENABLE_FLASH_DEFAULT);
            updateFlashIcon();

            scannerView.setFlash(isFlashOn);
        }
        catch (Exception ex) {
        }

    }
    public boolean toggleBarcodeView() {

        // Any visibility other than GONE counts as open, matching isFastbarcodeShowing.
        if (layout_barcode.getVisibility() != View.GONE) {
            closeBarcode();
        } else {
            startCameraView();
        }

        return true;
    }

    @OnClick(R.id.action_barcode_flash)
    public void toggleFlash() {

        if (scannerView == null) {
            return;
        }

        // Flips the stored state, then applies it to the camera and the icon; exceptions from
        // either are ignored.
        isFlashOn = !isFlashOn;
        try
        {
            scannerView.setFlash(isFlashOn);
            updateFlashIcon();
        }
        catch (Exception e) {
        }
    }

}
