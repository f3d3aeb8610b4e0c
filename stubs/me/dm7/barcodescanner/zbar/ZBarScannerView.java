// Stand-in for me.dm7.barcodescanner.zbar.ZBarScannerView: no camera here, scans are handed in through handleScan.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private static ZBarScannerView started;
    private final TextView text;
    private ResultHandler resultHandler;

    public ZBarScannerView(Context context) {
        this(context, null);
    }

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("No camera");
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Hands a decoded code to the started scanner's handler, which is then dropped until
     * resumeCameraPreview, as after a decoded frame. Call on the main thread; false if no handler took it.
     */
    public static boolean handleScan(String contents, String format) {
        ZBarScannerView view = started;
        if (view == null || view.resultHandler == null) return false;
        ResultHandler handler = view.resultHandler;
        view.resultHandler = null;
        handler.handleResult(new Result(contents, new BarcodeFormat(format)));
        return true;
    }

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    public void resumeCameraPreview(ResultHandler handler) {
        resultHandler = handler;
    }

    public void startCamera() {
        // Only marks this view as the one handleScan hands codes to, while the real view opens the
        // camera and decodes preview frames.
        started = this;
        text.setText("Waiting for a barcode");
    }

    public void stopCamera() {
        if (started == this) started = null;
        text.setText("Camera stopped");
    }

    // Without a camera there is no torch, focus, preview scaling or decoder to set up.
    public void setFlash(boolean flag) {
    }

    public void setAutoFocus(boolean state) {
    }

    public void setShouldScaleToFill(boolean shouldScaleToFill) {
    }

    /**
     * An empty body here, while the real view sets up its ZBar decoder in this method.
     */
    public void setupScanner() {
    }
}
