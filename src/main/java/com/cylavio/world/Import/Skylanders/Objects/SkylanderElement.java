/*
 * Holds an element as a plain named object produced by the base class from JSON, with no fields or
 * parsing of its own.
 */
package com.cylavio.world.Import.Skylanders.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Skylanders.Objects.Base.SkylanderNameObject;

import java.io.IOException;

/** Special Skylander Element Object */
public class SkylanderElement extends SkylanderNameObject {

    //NORMAL
    //no special
    public SkylanderElement(JsonReader reader) throws IOException{
        super(reader);
    }
}
