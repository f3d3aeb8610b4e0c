/*
 * A DataObject read from JSON that adds no fields; the base constructor does all parsing.
 */
package com.cylavio.world.Import.Skylanders.Objects.Base;

import android.util.JsonReader;

import com.cylavio.world.Objects.Data.Base.DataObject;

import java.io.IOException;

public class SkylanderObject extends DataObject {

    public SkylanderObject(JsonReader reader) throws IOException {
        super(reader);
    }
}
