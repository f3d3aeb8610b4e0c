/*
 * A currency record filled from one JSON object. loadFrom maps each known key to its field and
 * reads it with a default: null for text and 0 for numbers. It returns false for any other key.
 * The reader passed to the constructor is already inside the object, because CurrencyHelper opens
 * and closes that object around the call.
 */
package com.cylavio.world.Modules.CurrencyModule;

import android.util.JsonReader;

import com.cylavio.world._common.Objects.JsonEntity;

import java.io.IOException;

public class Currency extends JsonEntity {
    public String code;
    public String name;
    public String name_plural;
    public int decimal_digits;
    public String symbol;
    public String symbol_native;
    public float rounding;

    public Currency(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case "symbol": {
                symbol = getString(reader, null);
                return true;
            }

            case "name": {
                // The parameter "name" hides the field of the same name, so the field needs
                // "this." here.
                this.name = getString(reader, null);
                return true;
            }

            case "name_plural": {
                name_plural = getString(reader, null);
                return true;
            }

            case "code": {
                code = getString(reader, null);
                return true;
            }

            case "rounding": {
                rounding = getFloat(reader, 0.0F);
                return true;
            }

            case "decimal_digits": {
                decimal_digits = getInt(reader, 0);
                return true;
            }

            case "symbol_native": {
                symbol_native = getString(reader, null);
                return true;
            }
        }

        // Unrecognised keys leave every field untouched.
        return false;
    }

    /**
     * The display name serves as the text form, so it is null when the JSON had no "name" key.
     */
    @Override
    public String toString() {
        return name;
    }
}
