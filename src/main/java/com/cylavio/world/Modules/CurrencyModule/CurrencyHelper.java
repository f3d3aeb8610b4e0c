/*
 * Loads the currency list from a bundled JSON asset on first use and keeps it in a static field.
 * Every later call returns that same list. The asset is an object whose values are currency
 * objects. After parsing, the list is sorted and then reordered so that USD and EUR come first.
 */
package com.cylavio.world.Modules.CurrencyModule;

import android.content.res.AssetManager;
import android.util.JsonReader;

import com.cylavio.world.App;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CurrencyHelper {

    private static List<Currency> currencyList = null;

    public static List<Currency> getCurrencies() {
        return getInstance();
    }

    private static List<Currency> getInstance() {
        if (currencyList == null) {
            load();
        }

        return currencyList;
    }

    private static void load() {
        // The list is assigned before parsing. If an IOException occurs, whatever was read so far
        // (possibly nothing) stays cached and no reload is tried.
        currencyList = new ArrayList<>();

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(App.context.getAssets().open("data_currencies.json", AssetManager.ACCESS_STREAMING)));
            reader.beginObject();

            while (reader.hasNext()) {
                // The keys are read only to advance the reader; each currency takes its code from
                // its own fields.
                reader.nextName();
                reader.beginObject();
                currencyList.add(new Currency(reader));
                reader.endObject();
            }

            reader.endObject();

            // Sort by default order, then move USD and EUR to the top.
            App.h.sortDefault(currencyList);
            int usdIndex = App.h.findIndex(currencyList, (item) -> App.h.isEqual(((Currency) item).code, "USD"));
            Currency currency = currencyList.get(usdIndex);

            currencyList.remove(usdIndex);
            currencyList.add(0, currency);

            int eurIndex = App.h.findIndex(currencyList, (item) -> App.h.isEqual(((Currency) item).code, "EUR"));
            Currency currency1 = currencyList.get(eurIndex);

            currencyList.remove(eurIndex);
            // With USD already at index 0, EUR goes in at index 1. For example, [AUD, EUR, GBP,
            // USD] becomes [USD, AUD, EUR, GBP] and then [USD, EUR, AUD, GBP].
            currencyList.add(1, currency1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
