/*
 * Game franchise record that adds no columns to GBDataObject. Its constructors offer the same
 * forms as Developer: empty, id-only, name-only, IGDB data, and JSON. loadFrom and saveTo only
 * delegate to the parent.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.GBDataObject;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = Franchise.TABLE)
public class Franchise extends GBDataObject {
    /**
     * Shared static instance with only the name "[No Franchise]" set.
     */
    public static Franchise empty = new Franchise("[No Franchise]");

    public static final String TABLE = "Franchise";

    // Constructor
    public Franchise() {
        super();
    }

    /**
     * Id-only instance, as created by GameFranchise.loadFrom from franchise_id.
     */
    public Franchise(int id) {
        this.id = id;
    }

    public Franchise(String name) {
        this.name = name;
    }

    public Franchise(String name, Long igdb_id, String igdb_slug) {
        super(name, igdb_id, igdb_slug);
    }

    public Franchise(JsonReader reader) throws IOException {
        super(reader);
    }

    // Interface @ DataObject
    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        return super.loadFrom(reader, name);
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
    }
}
