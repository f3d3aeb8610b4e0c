/*
 * Import record for one Backloggery entry, adding notes, platform, completion state and a 0 to 5
 * star rating to the base ImportGame fields. loadFrom and saveTo extend the base JSON handling
 * with these keys; state is stored as the enum constant's name and read back with Enum.valueOf.
 */
package com.cylavio.world.Import.Backloggery.Objects;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.JsonHelper;

import java.io.IOException;

/** Holds information about a game in a backloggery-collection. This class also holds the
 * {@link #ratingOn5}-Property. */
@SuppressWarnings("WeakerAccess")
public class BLGame extends ImportGame
{
    public String notes = "", platform = "";
    public States state = States.None;
    public int ratingOn5;

    @Override
    public String getSubtext()
    {
        // Returns the platform as the subtext; it may be empty, since the field defaults to "".
        return this.platform;
    }

    public BLGame() { }

    public BLGame(JsonReader reader) throws IOException { this(); this.loadFrom(reader); }

    // JSON
    @Override
    protected boolean loadFrom(android.util.JsonReader reader, String jsonName)
            throws IOException
    {
        switch (jsonName)
        {
            case "notes": this.notes = JsonHelper.getString(reader, null); return true;
            case "platform": this.platform = JsonHelper.getString(reader, null); return true;

            case "ratingOn5": this.ratingOn5 = JsonHelper.getInt(reader, 0); return true;
            // A stored name that is not a States constant makes Enum.valueOf throw
            // IllegalArgumentException.
            case "state": this.state = Enum.valueOf(States.class,
                    JsonHelper.getString(reader, States.None.toString())); return true;

            default: return super.loadFrom(reader, jsonName);
        }
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException
    {
        super.saveTo(writer);

        JsonHelper.putString(writer, "notes", this.notes);
        JsonHelper.putString(writer, "state", this.state.toString());
        JsonHelper.putString(writer, "platform", this.platform);

        JsonHelper.putInt(writer, "ratingOn5", this.ratingOn5);
    }

    @Override
    public String toString()
    {
        // Unlike the base class, this leaves out the edition, and a null name prints as "null".
        return String.format("%s", this.name);
    }
}
