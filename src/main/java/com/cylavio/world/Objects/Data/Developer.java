/*
 * Game developer record on GBDataObject that adds address, city, country and an IGDB id as ORMLite
 * columns. loadFrom consumes those four JSON keys and passes any other name to the parent. saveTo
 * writes the parent fields first, then these four. The static empty instance carries only the name
 * "[No Developer]".
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.GBDataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = Developer.TABLE)
public class Developer extends GBDataObject {
    public static Developer empty = new Developer("[No Developer]");

    public static final String TABLE = "Developer";

    // Column
    public static final String LOCATION_ADDRESS = "location_address";
    public static final String LOCATION_CITY = "location_city";
    public static final String LOCATION_COUNTRY = "location_country";
    public static final String IGDB_ID = "igdb_id";

    // Variable
    @DatabaseField(columnName = LOCATION_ADDRESS)
    public String location_address;
    @DatabaseField(columnName = LOCATION_CITY)
    public String location_city;
    @DatabaseField(columnName = LOCATION_COUNTRY)
    public String location_country;
    /**
     * Separate from the Long igdb_id that the three-argument constructor hands to GBDataObject;
     * that constructor does not assign this int field.
     */
    @DatabaseField(columnName = IGDB_ID)
    public int igdb_id;

    // Constructor
    public Developer() {
        super();
    }

    /**
     * Id-only instance; GameDeveloper.loadFrom creates one from developer_id so the link can
     * reference the developer without the other fields.
     */
    public Developer(int id) {
        this.id = id;
    }

    public Developer(String name) {
        this.name = name;
    }

    /**
     * Delegates entirely to GBDataObject; the location fields stay null and the int igdb_id stays
     * 0.
     */
    public Developer(String name, Long igdb_id, String igdb_slug) {
        super(name, igdb_id, igdb_slug);
    }

    public Developer(JsonReader reader) throws IOException {
        super(reader);
    }

    // Interface @ DataObject
    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case LOCATION_ADDRESS:
                location_address = getString(reader, null);
                return true;
            case LOCATION_CITY:
                location_city = getString(reader, null);
                return true;
            case LOCATION_COUNTRY:
                location_country = getString(reader, null);
                return true;
            case IGDB_ID:
                // Passes 0 as the default, which matches the value of an unset int field.
                igdb_id = getInt(reader, 0);
                return true;
        }
        return super.loadFrom(reader, name);
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
        putString(writer, LOCATION_ADDRESS, location_address);
        putString(writer, LOCATION_CITY, location_city);
        putString(writer, LOCATION_COUNTRY, location_country);
        // Written as an int even when 0, so a round trip keeps the value.
        putInt(writer, IGDB_ID, igdb_id);
    }

}
