/*
 * Serializes a share payload, made of one user-info object and a list of collections, into a
 * single JSON string. getAsJsonString opens each enclosing object or array itself and passes the
 * same JsonWriter to CloudShareUserInfo.writeJson and to each CloudShareCollection.writeJson,
 * which only write name/value pairs inside what was opened for them.
 */
package com.cylavio.world.Modules.CloudShareModule.Objects;

import android.util.JsonWriter;

import com.cylavio.world._common.Objects.Stopwatch;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class CloudShare {

    public CloudShareUserInfo userInfo = new CloudShareUserInfo();
    public List<CloudShareCollection> collections = new ArrayList<>();


    /**
     * Returns the JSON text, or null if any write throws IOException; the finally block logs the
     * stopwatch label on both paths.
     */
    public String getAsJsonString() {
        Stopwatch stopwatch = new Stopwatch();
        try {
            StringWriter stringWriter = new StringWriter();
            BufferedWriter bufferedWriter = new BufferedWriter(stringWriter);
            JsonWriter jsonWriter = new JsonWriter(bufferedWriter);

            jsonWriter.beginObject();

            jsonWriter.name("user_info").beginObject();
            userInfo.writeJson(jsonWriter);
            jsonWriter.endObject();

            jsonWriter.name("collections").beginArray();
            for (CloudShareCollection collection : collections) {
                jsonWriter.beginObject();
                collection.writeJson(jsonWriter);
                jsonWriter.endObject();
            }
            jsonWriter.endArray();

            jsonWriter.endObject();
            // Flushing moves the BufferedWriter's buffered text into the StringWriter; reading the
            // string before this could miss the tail of the output.
            jsonWriter.flush();
            String jsonString = stringWriter.toString();
            jsonWriter.close();
            return jsonString;
        } catch (IOException e) {
            return null;
        } finally {
            stopwatch.logTime("CloudShare.getAsJsonString");
        }
    }
}
