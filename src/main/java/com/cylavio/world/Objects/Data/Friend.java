/*
 * Friend record on ImageDataObject that stores a first name and postal fields next to the parent's
 * name, persisted by ORMLite and read from and written to JSON. The four TrackableCollection
 * fields for current and previous game and hardware loans carry no column annotation. loadFrom and
 * saveTo never touch them, so they start null here. toString shows the combined name from
 * getFullname.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.ImageDataObject;
import com.cylavio.world._common.Objects.TrackableCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = Friend.TABLE)
public class Friend extends ImageDataObject {
    private static final String CLASS_NAME = "Friend";
    public static final String TABLE = "Friend";

    // Column
    public static final String FIRST_NAME = "first_name";
    public static final String STREET = "street";
    public static final String CITY = "city";
    public static final String COUNTRY = "country";

    // Variable
    @DatabaseField(columnName = FIRST_NAME)
    public String first_name;
    @DatabaseField(columnName = STREET)
    public String street;
    @DatabaseField(columnName = CITY)
    public String city;
    @DatabaseField(columnName = COUNTRY)
    public String country;

    /**
     * Not persisted or serialized by this class; null until assigned elsewhere.
     */
    public TrackableCollection<GameLoan> game_loans_current = null;
    public TrackableCollection<GameLoan> game_loans_previous = null;
    public TrackableCollection<HardwareLoan> hardware_loans_current = null;
    public TrackableCollection<HardwareLoan> hardware_loans_previous = null;

    // Constructor
    public Friend() {}

    /**
     * Unlike the other constructors, this passes the id to the parent constructor rather than
     * setting the field directly.
     */
    public Friend(int id) {
        super(id);
    }

    public Friend(String first_name) {
        this.first_name = first_name;
    }

    public Friend(JsonReader reader) throws IOException {
        super(reader);
    }

    // Helper-Methods
    public String getFullname() {
        StringBuilder sb = new StringBuilder();
        if (!App.h.isNullOrEmpty(name)) {
            sb.append(name).append(" ");
        }
        if (!App.h.isNullOrEmpty(first_name)) {
            sb.append(this.first_name).append(" ");
        }
        // trim drops the space appended after the last part.
        return sb.toString().trim();
    }

    @Override
    public String toString() {
        return this.getFullname();
    }

    // Interface @ DataObject
    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        // Only the address and first-name keys are handled here; name and image fields go to the
        // parent.
        switch (name) {
            case FIRST_NAME:
                this.first_name = getString(reader, null);
                return true;
            case STREET:
                this.street = getString(reader, null);
                return true;
            case CITY:
                this.city = getString(reader, null);
                return true;
            case COUNTRY:
                this.country = getString(reader, null);
                return true;
        }
        return super.loadFrom(reader, name);
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
        putString(writer, FIRST_NAME, this.first_name);
        putString(writer, STREET, this.street);
        putString(writer, CITY, this.city);
        putString(writer, COUNTRY, this.country);
    }
}
