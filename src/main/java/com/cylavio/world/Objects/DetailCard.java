/*
 * Represents one detail card as a type and a selected flag, read from and written to Android
 * JsonReader and JsonWriter as two named properties. The reading constructor expects the caller to
 * have already opened the object, and it stops at the object's end without closing it. saveTo
 * likewise writes only the name and value pairs. Properties that are not recognised are skipped,
 * so extra keys in stored data do not break reading.
 */
package com.cylavio.world.Objects;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;

public class DetailCard {
    public static final String TYPE = "type";
    public static final String IS_SELECTED = "is_selected";

    public DetailCardTypes type;
    public boolean is_selected;

    /**
     * Reads properties until the reader reports no more in the current object. Fields whose
     * property is absent keep their Java defaults, a null type and false.
     */
    public DetailCard(JsonReader reader) throws IOException {
        while (reader.hasNext()) {
            final String propertyName = reader.nextName();
            // Skipping an unconsumed value keeps the reader positioned on the next name.
            if (!loadFrom(reader, propertyName))
                reader.skipValue();
        }
    }

    public DetailCard(DetailCardTypes type, boolean is_selected) {
        this.type = type;
        this.is_selected = is_selected;
    }


    /**
     * Returns true only when it consumed the value. An unknown type name makes Enum.valueOf throw
     * IllegalArgumentException.
     */
    protected boolean loadFrom(JsonReader reader, String propertyName) throws IOException {
        switch (propertyName) {
            case TYPE:
                type = Enum.valueOf(DetailCardTypes.class, reader.nextString());
                return true;
            case IS_SELECTED:
                is_selected = reader.nextBoolean();
                return true;
        }
        return false;
    }

    public void saveTo(JsonWriter writer) throws IOException {
        // The type is written by constant name, which loadFrom reads back with valueOf; a null
        // type throws NullPointerException here.
        writer.name(TYPE).value(type.toString());
        writer.name(IS_SELECTED).value(is_selected);
    }
}
