/*
 * Extends the named Skylander data object with an element_id read from JSON, so element records
 * carry both a name and an element.
 */
package com.cylavio.world.Import.Skylanders.Objects.Base;

import android.util.JsonReader;

import com.cylavio.world.Import.Skylanders.Objects.SkylanderElement;

import java.io.IOException;

public class SkylanderNameElementObject extends SkylanderNameObject {

    public int element_id;
    public SkylanderElement element;

    public SkylanderNameElementObject(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            // Only element_id is claimed here; every other key goes to the name handling in
            // SkylanderNameObject.
            case "element_id":
                element_id = getInt(reader, 0);
                return true;
        }

        return super.loadFrom(reader, name);
    }
}
