/*
 * Writes one collection's name, id and a "games" array, with one object per game, into an object
 * the caller has already opened.
 */
package com.cylavio.world.Modules.CloudShareModule.Objects;

import android.util.JsonWriter;

import com.cylavio.world.JsonHelper;

import java.io.IOException;
import java.util.List;

public class CloudShareCollection {
    public String name;
    public String id;
    public List<CloudShareCollectionGame> games;

    public void writeJson(JsonWriter jsonWriter) throws IOException {
        JsonHelper.putString(jsonWriter, "name", name);
        JsonHelper.putString(jsonWriter, "id", id);

        jsonWriter.name("games").beginArray();
        // games must be non-null here, because a null list throws NullPointerException; an empty
        // list yields an empty "games" array.
        for (CloudShareCollectionGame game : games) {
            jsonWriter.beginObject();
            game.writeJson(jsonWriter);
            jsonWriter.endObject();
        }
        jsonWriter.endArray();

    }
}
