/*
 * Holds a figure type as an id and a name, built either directly from those two values or from a
 * JSON object through the base class parser.
 */
package com.cylavio.world.Import.Skylanders.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Skylanders.Objects.Base.SkylanderNameObject;

import java.io.IOException;

/** Special Skylander Character Type Object */
public class SkylanderCharacterType extends SkylanderNameObject {

    //NORMAL
    //no special
    public SkylanderCharacterType(int id, String name){
        super(id,name);
    }
    //parse
    public SkylanderCharacterType(JsonReader reader) throws IOException{
        super(reader);
    }
}
