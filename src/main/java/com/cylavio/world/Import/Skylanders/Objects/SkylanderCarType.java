package com.cylavio.world.Import.Skylanders.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Skylanders.Objects.Base.SkylanderNameObject;

import java.io.IOException;

/** Special Skylander Car Type Object */
public class SkylanderCarType extends SkylanderNameObject {

    //NORMAL
    //no special

    public SkylanderCarType(JsonReader reader) throws IOException {
        // Adds no fields; all parsing is left to the base name object.
        super(reader);
    }
}
