/*
 * Data object that reads the JSON member "name" into a public field and returns it from toString,
 * while other member names are passed on to the parent class's loadFrom.
 */
package com.cylavio.world.Import.Amiibo.Objects.Base;

import android.util.JsonReader;

import java.io.IOException;

/** A Data-Object which holds the json member "name". */
public class AmiiboNameObject extends AmiiboObject
{
    public String name;

    public AmiiboNameObject() { }

    public AmiiboNameObject(JsonReader reader) throws IOException { super(reader); }

    @Override
    protected boolean loadFrom(JsonReader reader, String jsonName) throws IOException
    {
        switch (jsonName)
        {
            case "name": this.name = getString(reader, null); return true;
            default: return super.loadFrom(reader, jsonName);
        }
    }

    /**
     * Returns null until a name has been loaded.
     */
    @Override
    public String toString() { return this.name; }
}
