/*
 * Base for data objects with a name column, adding the "name" key to the JSON load and save chain.
 * Each subclass handles its own keys first and passes the rest to super. toString returns the name
 * itself, which may be null.
 */
package com.cylavio.world.Objects.Data.Base;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;

/**
 * Use as the super class for most database data objects
 */
public abstract class NameDataObject extends DataObject {

    public static final String NAME = "name";

    @DatabaseField(columnName = NAME)
    public String name;

    //<editor-fold desc="Constructors">
    protected NameDataObject() {
        super();
    }

    public NameDataObject(int Id) {
        super(Id);
    }

    protected NameDataObject(JsonReader reader) throws IOException {
        super(reader);
    }

    public NameDataObject(String name) {
        this.name = name;
    }
    //</editor-fold>

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case NAME:
                // The parameter shadows the field, so this.name is required to store the value.
                this.name = getString(reader, null);
                return true;
            default:
                return super.loadFrom(reader, name);
        }
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
        putString(writer, NAME, name);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
