/*
 * Base for data objects that hold a required link to a hardware item, stored as an indexed foreign
 * "hardware_id" column and carried in JSON as a bare integer id. Loading creates a Hardware from
 * the id only, and saving writes hardware.id after the parent fields, so hardware must not be null
 * when saveTo is called.
 */
package com.cylavio.world.Objects.Data.Base;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.GsonExclude;
import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;

/**
 * Use as the super class for objects that use a hardware as a foreign object
 * reference
 */
public abstract class HardwareLink extends DataObject {

    public static final String HARDWARE_ID = "hardware_id";

    /**
     * Kept out of Gson output, because the JSON form of the link is only the id handled below.
     */
    @GsonExclude
    @DatabaseField(columnName = HARDWARE_ID, foreign = true, index = true, canBeNull = false)
    public transient Hardware hardware;

    public HardwareLink() {
        super();
    }

    protected HardwareLink(JsonReader reader) throws IOException {
        super(reader);
    }

    public HardwareLink(Hardware hardware) {
        this.hardware = hardware;
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case HARDWARE_ID:
                int Id = getInt(reader, 0);
                // Ids of 0 or less are ignored, so hardware keeps its previous value, possibly
                // null.
                if (Id > 0) {
                    hardware = new Hardware(Id);
                }
                return true;
            default:
                return super.loadFrom(reader, name);
        }
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
        putInt(writer, HARDWARE_ID, hardware.id);
    }

    @Override
    public String toString() {
        return String.format("Link %s", id);
    }
}
