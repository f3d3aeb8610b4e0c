/*
 * Connects BarcodeHelper to its layout. The constructor looks up each required view by id, casts
 * it into the helper's public fields, and attaches listeners that forward text changes and clicks
 * to the helper's methods. The views that received listeners are kept in private fields. unbind
 * uses them to detach those listeners after clearing the helper's fields, and unbind may run only
 * once.
 */
package com.cylavio.world.Modules.SearchModule.Objects;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class BarcodeHelper_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which uses it to detect a second call.
     */
    private BarcodeHelper target;

    /**
     * The views that got listeners are kept so unbind can detach exactly those listeners.
     */
    private View editSearchBarcodeView;
    private TextWatcher editSearchBarcodeTextWatcher;
    private View removeSearchBarcodeView;
    private View barcodeFlashView;
    private View closeBarcodeView;
    private View popupView;

    public BarcodeHelper_ViewBinding(final BarcodeHelper target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming this description, when the id is absent from the source
        // view, so every id bound here must exist in the layout.
        view = Utils.findRequiredView(source, R.id.edit_search_barcode, "field 'edit_search_barcode' and method 'barcodeEditTextChanged'");
        target.edit_search_barcode = Utils.castView(view, R.id.edit_search_barcode, "field 'edit_search_barcode'", EditText.class);
        editSearchBarcodeView = view;
        // Only onTextChanged forwards, and it fires for every edit, including programmatic
        // setText.
        editSearchBarcodeTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.barcodeEditTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(editSearchBarcodeTextWatcher);
        target.layout_search_barcode = Utils.findRequiredViewAsType(source, R.id.layout_search_barcode, "field 'layout_search_barcode'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.action_remove_search_barcode, "field 'action_remove_search_barcode' and method 'clearSearchBarcode'");
        target.action_remove_search_barcode = Utils.castView(view, R.id.action_remove_search_barcode, "field 'action_remove_search_barcode'", ImageView.class);
        removeSearchBarcodeView = view;
        // DebouncingOnClickListener ignores rapid repeated clicks, so each bound action runs once
        // per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearSearchBarcode();
            }
        });
        target.layout_barcode = Utils.findRequiredViewAsType(source, R.id.layout_barcode, "field 'layout_barcode'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.action_barcode_flash, "field 'action_barcode_flash' and method 'toggleFlash'");
        target.action_barcode_flash = Utils.castView(view, R.id.action_barcode_flash, "field 'action_barcode_flash'", ImageView.class);
        barcodeFlashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleFlash();
            }
        });
        target.scannerView = Utils.findRequiredViewAsType(source, R.id.scanner_view, "field 'scannerView'", ZBarScannerView.class);
        // action_close_barcode_view and action_popup are not stored on the target; only their
        // click handlers are bound.
        view = Utils.findRequiredView(source, R.id.action_close_barcode_view, "method 'closeBarcode'");
        closeBarcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeBarcode();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_popup, "method 'popupBarcodeScanner'");
        popupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.popupBarcodeScanner();
            }
        });
    }

    @Override
    public void unbind() {
        BarcodeHelper target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_search_barcode = null;
        target.layout_search_barcode = null;
        target.action_remove_search_barcode = null;
        target.layout_barcode = null;
        target.action_barcode_flash = null;
        target.scannerView = null;

        ((TextView) editSearchBarcodeView).removeTextChangedListener(editSearchBarcodeTextWatcher);
        editSearchBarcodeTextWatcher = null;
        editSearchBarcodeView = null;
        removeSearchBarcodeView.setOnClickListener(null);
        removeSearchBarcodeView = null;
        barcodeFlashView.setOnClickListener(null);
        barcodeFlashView = null;
        closeBarcodeView.setOnClickListener(null);
        closeBarcodeView = null;
        popupView.setOnClickListener(null);
        popupView = null;
    }
}
