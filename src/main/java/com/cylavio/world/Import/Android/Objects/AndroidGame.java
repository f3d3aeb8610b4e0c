/*
 * Import record for one game from the purchased-apps CSV, adding category, price and two date
 * strings to the base ImportGame fields. loadFrom and saveTo extend the base JSON handling with
 * these four keys, so a game written by saveTo reads back through the JsonReader constructor.
 */
package com.cylavio.world.Import.Android.Objects;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.App;
import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.JsonHelper;

import java.io.IOException;

@SuppressWarnings("WeakerAccess")
public class AndroidGame extends ImportGame
{
    public String category = "";
    public String price = "", release_date = "", bought_date = "";

    public AndroidGame() { }

    public AndroidGame(JsonReader reader) throws IOException
    {
        // Loading after this() lets the "" field initializers run first; a load inside a
        // superclass constructor would run before them, and the initializers would then overwrite
        // the loaded values.
        this();

        this.loadFrom(reader);
    }

    @Override
    public String getSubtext()
    {
        // The bought date is shown whenever the release date is null or empty, even if the bought
        // date is empty too.
        if (!App.h.isNullOrEmpty(this.release_date))
        {
            return String.format("Released on %s", this.release_date);
        }
        return String.format("Bought on %s", this.bought_date);
    }

    // JSON
    @Override
    protected boolean loadFrom(android.util.JsonReader reader, String jsonName)
            throws IOException
    {
        switch (jsonName)
        {
            case "category":     this.category = JsonHelper.getString(reader, null); return true;
            case "price":        this.price = JsonHelper.getString(reader, null); return true;
            case "release_date": this.release_date = JsonHelper.getString(reader, null);
                return true;
            case "bought_date":  this.bought_date = JsonHelper.getString(reader, null); return true;
            default: return super.loadFrom(reader, jsonName);
        }
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException
    {
        super.saveTo(writer);

        JsonHelper.putString(writer, "category", this.category);
        JsonHelper.putString(writer, "price", this.price);
        JsonHelper.putString(writer, "release_date", this.release_date);
        JsonHelper.putString(writer, "bought_date", this.bought_date);
    }
}
