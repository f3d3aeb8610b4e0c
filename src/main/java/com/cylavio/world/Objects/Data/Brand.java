/*
 * Brand record built on ImageDataObject that adds description and website columns. It is stored
 * through ORMLite and read from and written to JSON through loadFrom and saveTo; saveTo writes the
 * parent fields before its own two.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.ImageDataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = Brand.TABLE)
public class Brand extends ImageDataObject {
    /**
     * Shared static instance with only its name set; no id is assigned here.
     */
    public static Brand empty = new Brand("[No Brand]");

    public static final String TABLE = "Brand";

    // Column
    public static final String DESCRIPTION = "description";
    public static final String WEBSITE = "website";

    // Variable
    @DatabaseField(columnName = DESCRIPTION)
    public String description;
    @DatabaseField(columnName = WEBSITE)
    public String website;

    // Constructor
    public Brand() {
        super();
    }

    /**
     * Sets only id; description and website stay null.
     */
    public Brand(int id) {
        this.id = id;
    }

    public Brand(String name) {
        this.name = name;
    }

    public Brand(JsonReader reader) throws IOException {
        super(reader);
    }

    // Interface @ DataObject
    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        // Consumes the two keys declared here and passes any other name to the parent, which
        // returns whether it handled it.
        switch (name) {
            case DESCRIPTION:
                description = getString(reader, null);
                return true;
            case WEBSITE:
                website = getString(reader, null);
                return true;
        }
        return super.loadFrom(reader, name);
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
        putString(writer, DESCRIPTION, description);
        putString(writer, WEBSITE, website);
    }

}
