/*
 * Card that edits the hardware item's purchase and sell prices as floats, using -1 to mean "no
 * price". refreshView shows any negative price as an empty field, and saveViewToObject turns an
 * empty field back into -1. Each field is parsed in its own try block, so bad input in one field
 * shows a toast and leaves that price unchanged without stopping the other from saving.
 */
package com.cylavio.world.UI.Controls.Cards.HardwareCards;

import android.app.Activity;
import android.widget.EditText;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.HardwareCards.Base.HardwareCard;

public class PriceHardwareCard extends HardwareCard {
    private EditText edit_purchased_price;
    private EditText edit_sell_price;

    @Override
    protected int getLayoutId() { return R.layout.card_hardware_price; }

    public PriceHardwareCard(Activity activity, Hardware item) {
        super(activity, item);
    }

    @Override
    protected void initialize() {
        edit_purchased_price = (EditText) findViewById(R.id.edit_purchased_price);
        edit_sell_price = (EditText) findViewById(R.id.edit_sell_price);
    }

    @Override
    protected void hookEvents() { }

    @Override
    public void refreshView() {
        // Example: 12.5f is shown as "12.5" and -1 as an empty field.
        edit_purchased_price.setText(item.purchased_price < 0 ? null : String.format("%s", item.purchased_price));
        edit_sell_price.setText(item.sell_price < 0 ? null : String.format("%s", item.sell_price));
    }

    @Override
    public void saveViewToObject(Hardware item) {
        try {
            String purchased_price = edit_purchased_price.getText().toString().trim();
            // Empty input is stored as -1, the value refreshView shows as blank.
            if (App.h.isNullOrEmpty(purchased_price)) {
                item.purchased_price = -1;
            } else {
                // On a NumberFormatException no value is assigned, so the previous price stays as
                // it was.
                item.purchased_price = Float.parseFloat(purchased_price);
            }
        } catch (NumberFormatException ex) {
            App.h.showToast("Purchased price does not have a valid value");
        }

        try {
            String sell_price = edit_sell_price.getText().toString().trim();
            if (App.h.isNullOrEmpty(sell_price)) {
                item.sell_price = -1;
            } else {
                item.sell_price = Float.parseFloat(sell_price);
            }
        } catch (NumberFormatException ex) {
            App.h.showToast("Sell price does not have a valid value");
        }
    }

    @Override
    public String getActionText() { return "PRICE"; }
}
