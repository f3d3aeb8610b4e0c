/*
 * Base record for a game from any import source, holding name, edition, id and a set of flags.
 * JSON reading works on two levels: loadFrom(reader) walks the names of an object the caller has
 * already opened and offers each name to loadFrom(reader, name). Subclasses override that second
 * method and fall back to it, while saveTo writes the matching keys.
 */
package com.cylavio.world.Import.Base;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.App;
import com.cylavio.world.JsonHelper;

import java.io.IOException;

public class ImportGame
{
    public String id;
    public String name = "", edition = "";
    /**
     * Only hasBox, hasManual and is_wishlist_item are read and written as JSON; the other flags
     * stay false after loading.
     */
    public boolean is_ignored, is_busy, is_search_active, is_wishlist_item, is_owned, hasBox,
            hasManual, is_failed_for_matching;
    public String failed_message;
    public enum States { Beaten, Unfinished, Unplayed, None, state, Mastered, Completed }

    public ImportGame() { }

    public ImportGame(android.util.JsonReader reader) throws IOException
    {
        this.loadFrom(reader);
    }

    public String getSubtext()
    {
        return null;
    }

    // JSON
    public void loadFrom(JsonReader reader) throws IOException {
        while (reader.hasNext()) {
            // Names that no level claims are skipped along with their values, so unknown keys do
            // not break the read.
            if (!loadFrom(reader, reader.nextName())) reader.skipValue();
        }
    }

    protected boolean loadFrom(android.util.JsonReader reader, String jsonName)
            throws IOException
    {
        switch (jsonName)
        {
            case "id": this.id = JsonHelper.getString(reader, null); return true;
            case "name": this.name = JsonHelper.getString(reader, null); return true;
            case "edition": this.edition = JsonHelper.getString(reader, null); return true;
            case "hasBox": this.hasBox = JsonHelper.getBool(reader, false); return true;
            case "hasManual": this.hasManual = JsonHelper.getBool(reader, false); return true;
            case "is_wishlist_item": this.is_wishlist_item = JsonHelper.getBool(reader, false); return true;
            default: return false;
        }
    }

    public void saveTo(JsonWriter writer) throws IOException
    {
        JsonHelper.putString(writer, "id", this.id);
        JsonHelper.putString(writer, "name", this.name);
        JsonHelper.putString(writer, "edition", this.edition);
        JsonHelper.putBool(writer, "hasBox", this.hasBox);
        JsonHelper.putBool(writer, "hasManual", this.hasManual);
        JsonHelper.putBool(writer, "is_wishlist_item", this.is_wishlist_item);
    }

    @Override
    public String toString()
    {
        // E.g. name "Zelda" with edition "Deluxe" gives "Zelda (Deluxe)"; a null or empty edition
        // gives just the name.
        if (App.h.isNullOrEmpty(this.edition))
        {
            return this.name;
        }
        return String.format("%s (%s)", this.name, this.edition);
    }
}
