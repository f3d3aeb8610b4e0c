/*
 * Looks up BarcodeNotFoundDialog's title field and barcode text view by id in the inflated layout
 * and assigns them, failing if either view is missing or has another type. unbind clears both
 * fields again.
 */
package com.cylavio.world.Modules.SearchModule.Dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class BarcodeNotFoundDialog_ViewBinding implements Unbinder
{
    private BarcodeNotFoundDialog target;

    public BarcodeNotFoundDialog_ViewBinding(BarcodeNotFoundDialog target, View source)
    {
        this.target = target;

        target.edit_game_title = Utils.findRequiredViewAsType(source, R.id.edit_game_title, "field 'edit_game_title'", EditText.class);
        target.text_barcode = Utils.findRequiredViewAsType(source, R.id.text_barcode, "field 'text_barcode'", TextView.class);
    }

    @Override
    public void unbind()
    {
        BarcodeNotFoundDialog target = this.target;
        // target is nulled here, so a second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_game_title = null;
        target.text_barcode = null;
    }
}
