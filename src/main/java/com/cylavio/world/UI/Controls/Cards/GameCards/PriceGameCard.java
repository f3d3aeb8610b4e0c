/*
 * Edits a game's purchase, sell, loose and complete prices, plus the currencies of the first two,
 * and links out to a price search site. initialize binds the views and hookEvents attaches click
 * handlers to them, so hookEvents must run after initialize. refreshView copies the Game into the
 * fields and spinners, and saveViewToObject copies them back. A background lookup can fill the
 * loose and complete fields, and once a lookup succeeds, a save also stamps the download date.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Import.GameValueNow.GameValueNowHelper;
import com.cylavio.world.Modules.CurrencyModule.Currency;
import com.cylavio.world.Modules.CurrencyModule.CurrencyHelper;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.GenericListAdapter;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.GameCard;

import java.util.Date;

public class PriceGameCard extends GameCard {
    private static final String CLASS_NAME = "PriceGameCard";
    private EditText edit_purchased_price;
    private EditText edit_sell_price;
    private EditText edit_loose_price;
    private EditText edit_complete_price;
    private TextView action_reload_loose_complete;
    private View layout_pricecharting;

    /**
     * Set when a background lookup returns a result and never cleared, so every later save from
     * this card stamps prices_downloaded_on, even if no price was filled in.
     */
    private boolean _refreshedPrices = false;
    private Spinner spinner_currency_sell_price;
    private Spinner spinner_currency_purchase_price;

    public PriceGameCard(Activity activity, Game item) {
        super(activity, item);
    }

    @Override
    protected void hookEvents() {
        this.layout_pricecharting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "PRICE_CHARTING");

                // The game name is URL-encoded before it is appended as the search query, so
                // spaces and symbols in titles survive.
                String url = "http://videogames.pricecharting.com/search?submit=Go&q=" + encode(String.format("%s", item.name));

                App.h.openBrowser(activity, App.FullScreenAdTypes.ExternalLink, url, "Price Charting", item.name, "Search", false);
            }
        });

        this.action_reload_loose_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task; the reload action is hidden while the task runs, so
                // it cannot be tapped again until the task finishes.
                new ReloadLooseAndCompletePrice().execute();
            }
        });
    }

    /**
     * Looks up loose and complete prices off the UI thread by game name and platform name, then
     * writes them into the edit fields in onPostExecute, which runs on the UI thread.
     */
    public class ReloadLooseAndCompletePrice extends AsyncTask<Void, Void, GameValueNowHelper.DetailResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            action_reload_loose_complete.setVisibility(View.INVISIBLE);
        }

        @Override
        protected GameValueNowHelper.DetailResult doInBackground(Void... params) {
            // A game with no platform is looked up with an empty platform name rather than null.
            GameValueNowHelper.DetailResult result = GameValueNowHelper.findPrice(item.name, item.platform != null ? item.platform.name : "");

            return result;
        }

        @Override
        protected void onPostExecute(GameValueNowHelper.DetailResult result) {
            if (result != null) {
                _refreshedPrices = true;

                // Only a positive parsed value replaces a field, and 0 is the parse fallback; for
                // example a loose value of "12.5" is shown as "12.50", while "0" leaves whatever
                // the user had typed.
                float loose = App.h.parseFloat(result.loose, 0f);

                if (loose > 0)
                    edit_loose_price.setText(String.format("%.2f", loose));

                float complete = App.h.parseFloat(result.complete, 0f);

                if (complete > 0)
                    edit_complete_price.setText(String.format("%.2f", complete));
            } else {
                App.h.showToast(String.format("Couldn't find prices for '%s'.", item != null ? item.name : "[unknown]"));
            }

            // Shown again on both the found and not-found paths, so the user can retry.
            action_reload_loose_complete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initialize() {
        edit_purchased_price = (EditText) findViewById(R.id.edit_purchased_price);
        edit_sell_price = (EditText) findViewById(R.id.edit_sell_price);

        layout_pricecharting = findViewById(R.id.layout_pricecharting);

        edit_loose_price = (EditText) findViewById(R.id.edit_loose_price);
        edit_complete_price = (EditText) findViewById(R.id.edit_complete_price);

        action_reload_loose_complete = (TextView) findViewById(R.id.action_reload_loose_complete);
        spinner_currency_sell_price = (Spinner) findViewById(R.id.spinner_currency_sell_price);
        spinner_currency_purchase_price = (Spinner) findViewById(R.id.spinner_currency_purchase_price);
    }

    @Override
    public void refreshView() {
        // Zero or negative prices show as an empty field, which matches the -1 that
        // saveViewToObject stores for a blank field.
        edit_purchased_price.setText(item.purchased_price <= 0 ? null : String.format("%.2f", item.purchased_price));
        edit_sell_price.setText(item.sell_price <= 0 ? null : String.format("%.2f", item.sell_price));

        edit_loose_price.setText(item.loose_price <= 0 ? null : String.format("%.2f", item.loose_price));
        edit_complete_price.setText(item.complete_price <= 0 ? null : String.format("%.2f", item.complete_price));

        // One adapter over the currency list, labelled by currency code, is shared by both
        // spinners, so their positions index the same list.
        GenericListAdapter<Currency> adapterCurrency = new GenericListAdapter<Currency>(this.getContext(), R.layout.list_item_simple_1_no_padding_left,
                CurrencyHelper.getCurrencies(), item -> item.code);
        adapterCurrency.setDropDownViewResource(R.layout.modulecollectables_list_spinner_item);

        spinner_currency_sell_price.setAdapter(adapterCurrency);
        spinner_currency_purchase_price.setAdapter(adapterCurrency);

        String defaultCurrencyCode = "USD";
        // Read from settings, with "USD" passed as the default argument.
        defaultCurrencyCode = AppSettings.getString("DEFAULT_CURRENCY_CODE", defaultCurrencyCode);

        String price_currency = App.h.isNullOrEmpty(item.purchased_price_currency) ? defaultCurrencyCode : item.purchased_price_currency;
        String sell_price_currency = !App.h.isNullOrEmpty(item.sell_price_currency) ? item.sell_price_currency : defaultCurrencyCode;

        final String final_price_currency = price_currency;
        // Each spinner is positioned by searching the currency list for the game's code, or for
        // the default code when the game has none.
        int index = App.h.findIndex(CurrencyHelper.getCurrencies(), item -> App.h.isEqual(item.code, final_price_currency));
        spinner_currency_purchase_price.setSelection(index);

        final String final_sell_price_currency = sell_price_currency;
        index = App.h.findIndex(CurrencyHelper.getCurrencies(), item -> App.h.isEqual(item.code, final_sell_price_currency));
        spinner_currency_sell_price.setSelection(index);
    }

    @Override
    public void saveViewToObject(Game item) {
        Currency _currency_price = (Currency) spinner_currency_purchase_price.getSelectedItem();
        Currency _currency_sell_price = (Currency) spinner_currency_sell_price.getSelectedItem();

        // With no selection the currency falls back to "USD", not to the DEFAULT_CURRENCY_CODE
        // setting that refreshView uses.
        item.purchased_price_currency = _currency_price != null ? _currency_price.code : "USD";
        item.sell_price_currency = _currency_sell_price != null ? _currency_sell_price.code : "USD";

        // Blank or unparsable text is stored as -1f through the parse fallback, which refreshView
        // then shows as no price.
        item.purchased_price = App.h.parseFloat(edit_purchased_price.getText().toString(), -1f);
        item.sell_price = App.h.parseFloat(edit_sell_price.getText().toString(), -1f);
        item.loose_price = App.h.parseFloat(edit_loose_price.getText().toString(), -1f);
        item.complete_price = App.h.parseFloat(edit_complete_price.getText().toString(), -1f);

        if (_refreshedPrices)
            item.prices_downloaded_on = new Date();
    }

    @Override
    public String getActionText() {
        return "PRICES";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_game_price;
    }
}
