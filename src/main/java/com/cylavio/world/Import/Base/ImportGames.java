/*
 * Base list for imported games that can be written to and rebuilt from one JSON string of the form
 * {"import": [ {...}, ... ]}. getJson writes that wrapper and delegates each element to its
 * saveTo, while the string constructor reads the wrapper and uses the subclass's create factory
 * for every element. errorMessage carries a problem found while building the list, and hasError
 * reports it.
 */
package com.cylavio.world.Import.Base;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import com.cylavio.world.App;
import com.cylavio.world._common.Objects.Stopwatch;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/** Holds imported information about a collection of games. */
public abstract class ImportGames<T extends ImportGame> extends ArrayList<T> {
    public String errorMessage;

    /**
     * Default-Constructor.
     */
    public ImportGames() {
    }

    /**
     * Json-Constructor. Loads the games from an import-Json.
     */
    public ImportGames(String resultJson) throws IOException {
        // A null or empty string leaves the list empty.
        if (App.h.isNullOrEmpty(resultJson)) return;

        Stopwatch stopwatch = new Stopwatch();
        StringReader stringReader = new StringReader(resultJson);
        JsonReader reader = new JsonReader(stringReader);

        if (reader.hasNext()) {
            reader.beginObject();
            // Elements are read only when the first key is "import".
            if (App.h.isEqual(reader.nextName(), "import")) {
                loadJson(reader);
            }
            reader.endObject();
        }
        reader.close();
        stringReader.close();
        stopwatch.logTime("ImportGames.Constr (Load Json)");
    }

    public ImportGames(List<T> importGames) {
        super(importGames);
    }


    public String getJson() throws IOException {
        Stopwatch stopwatch = new Stopwatch();
        StringWriter stringWriter = new StringWriter();
        BufferedWriter bufferedWriter = new BufferedWriter(stringWriter);
        JsonWriter jsonWriter = new JsonWriter(bufferedWriter);
        jsonWriter.beginObject();
        saveJson(jsonWriter, "import");
        jsonWriter.endObject();
        // The flush moves the buffered text into the StringWriter; the JsonWriter is never closed,
        // so without the flush the result would be missing or cut short.
        bufferedWriter.flush();
        String str = stringWriter.toString();
        stringWriter.close();
        stopwatch.logTime("ImportGames.Json_Save");
        return str;
    }

    /**
     * If an error-message is set, there was a problem with this object.
     */
    public boolean hasError() {
        return !App.h.isNullOrEmpty(this.errorMessage);
    }


    public void loadJson(JsonReader reader) throws IOException {
        reader.beginArray();
        while (true) {
            // Each element's object is opened here and closed after create returns, so create
            // works with the reader inside the object.
            if (reader.peek() != JsonToken.END_ARRAY) {
                reader.beginObject();
                this.add(create(reader));
                reader.endObject();
            } else {
                reader.endArray();
                return;
            }
        }
    }

    public void saveJson(JsonWriter writer, String colName) throws IOException {
        writer.name(colName).beginArray();
        for (T game : this) {
            writer.beginObject();

            game.saveTo(writer);

            writer.endObject();
        }
        writer.endArray();
    }

    /**
     * Factory that builds one element from the names of the object the reader is currently in.
     */
    protected abstract T create(JsonReader reader) throws IOException;
}
