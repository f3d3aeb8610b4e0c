/*
 * Holds a game read from JSON. Platforms, release date and description are captured here, and
 * every other key falls through to the base class.
 */
package com.cylavio.world.Import.Skylanders.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Skylanders.Objects.Base.SkylanderNameObject;

import java.io.IOException;

/** Special Skylander Game Object */
public class SkylanderGame extends SkylanderNameObject {
    public String platforms;
    public String release_date;
    public String description;

    //parse
    @Override
    protected boolean loadFrom(JsonReader reader, String key) throws IOException {
        switch (key) {
            case "platforms":
                // These three pass null as getString's fallback argument, unlike the "" the
                // collectible classes pass.
                this.platforms = getString(reader, null);
                break;
            case "release_date":
                this.release_date = getString(reader, null);
                break;
            case "description":
                this.description = getString(reader, null);
                break;
            default:
                return super.loadFrom(reader, key);
        }
        return true;
    }
    public SkylanderGame(JsonReader reader) throws IOException{
        super(reader);
    }
}
