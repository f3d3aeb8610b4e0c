/*
 * Common base for the Amiibo data objects; it adds nothing to DataObject beyond two constructors
 * that pass through unchanged.
 */
package com.cylavio.world.Import.Amiibo.Objects.Base;

import android.util.JsonReader;

import com.cylavio.world.Objects.Data.Base.DataObject;

import java.io.IOException;

/** Data-Object for all Amiibo classes. */
public class AmiiboObject extends DataObject
{
    public AmiiboObject() { }

    public AmiiboObject(JsonReader reader) throws IOException { super(reader); }
}
