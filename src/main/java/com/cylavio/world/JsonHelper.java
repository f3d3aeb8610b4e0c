/*
 * Static helpers that read typed values from an org.json JSONObject by key, or from the current
 * token of a streaming JsonReader, and write values with a JsonWriter. The readers treat a missing
 * key or a JSON null as "use the default", or null for arrays and objects. The JsonReader variants
 * consume a null token with skipValue, so the stream is left on the next value either way. The
 * writers leave out fields holding zero, false, null or an empty string, so any code reading that
 * output has to supply those values as defaults. Date conversion, HTML decoding and empty checks
 * all go through App.h.
 */
package com.cylavio.world;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    /**
     * Returns null instead of throwing when the key is absent or null; a present value that is not
     * an array still makes getJSONArray throw JSONException.
     */
    public static JSONArray getArray(JSONObject source, String key) throws JSONException {
        if (!source.has(key)) return null;
        if (source.isNull(key)) return null;
        return source.getJSONArray(key);
    }

    /**
     * Returns a boxed Boolean so the caller's primitive default fits the same return type; a token
     * that is neither null nor a boolean makes nextBoolean throw.
     */
    public static Boolean getBool(JsonReader reader, boolean defaultValue) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return defaultValue;
        }
        return reader.nextBoolean();
    }

    public static Date getDate(JsonReader reader, Date defaultValue) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return defaultValue;
        }
        // Unlike getDateTime, the default is passed on to App.h.convertToDate together with the
        // string, not only used for a null token.
        return App.h.convertToDate(reader.nextString(), defaultValue);
    }

    public static Date getDateTime(JsonReader reader, Date defaultValue) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return defaultValue;
        }
        return App.h.convertToDateTime(reader.nextString());
    }

    public static double getDouble(JSONObject source, String key, double defaultValue) throws JSONException {
        if (!source.has(key)) return defaultValue;
        if (source.isNull(key)) return defaultValue;
        return source.getDouble(key);
    }

    public static float getFloat(JsonReader reader, float defaultValue) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return defaultValue;
        }
        // Reads the number as a double and narrows it, so values beyond float precision are
        // rounded, e.g. 0.1 becomes 0.1f.
        return (float) reader.nextDouble();
    }

    /**
     * Splits a comma-separated string into ints: "3,,7" gives ["3","","7"], the empty piece is
     * skipped, and the result is [3, 7]. A present but empty string yields an empty list, not the
     * default. A piece such as " 4" or "a" makes Integer.parseInt throw NumberFormatException.
     */
    public static List<Integer> getIdsAsStringConvertedToIntList(JSONObject source, String key, List<Integer> defaultValue) throws JSONException {
        if (!source.has(key)) return defaultValue;
        if (source.isNull(key)) return defaultValue;

        List<Integer> list = new ArrayList<Integer>();

        String ids = source.getString(key);
        if (!App.h.isNullOrEmpty(ids)) {
            String[] idsAsStringList = ids.split(",");

            for (int i = 0; i < idsAsStringList.length; i++) {
                if (!App.h.isNullOrEmpty(idsAsStringList[i]))
                    list.add(Integer.parseInt(idsAsStringList[i]));
            }
        }

        return list;
    }

    public static int getInt(JsonReader reader, int defaultValue) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return defaultValue;
        }
        return reader.nextInt();
    }

    public static int getInt(JSONObject source, String key, int defaultValue) throws JSONException {
        if (!source.has(key)) return defaultValue;
        if (source.isNull(key)) return defaultValue;
        return source.getInt(key);
    }

    /**
     * A present empty array yields an empty list rather than the default; an element that is not
     * numeric makes array.getInt throw JSONException.
     */
    public static List<Integer> getIntList(JSONObject source, String key, List<Integer> defaultValue) throws JSONException {
        if (!source.has(key)) return defaultValue;
        if (source.isNull(key)) return defaultValue;
        List<Integer> list = new ArrayList<Integer>();
        JSONArray array = source.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getInt(i));
        }
        return list;
    }

    public static long getLong(JsonReader reader, long defaultValue) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return defaultValue;
        }
        return reader.nextLong();
    }

    public static long getLong(JSONObject source, String key, long defaultValue) throws JSONException {
        if (!source.has(key)) return defaultValue;
        if (source.isNull(key)) return defaultValue;
        return source.getLong(key);
    }

    public static JSONObject getObject(JSONObject source, String key) throws JSONException {
        if (!source.has(key)) return null;
        if (source.isNull(key)) return null;
        // optJSONObject returns null instead of throwing when the value is not an object, unlike
        // getArray above.
        return source.optJSONObject(key);
    }

    public static String getString(JsonReader reader, String defaultValue) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return defaultValue;
        }
        return reader.nextString();
    }

    public static String getString(JSONObject source, String key, String defaultValue) throws JSONException {
        return getString(source, key, defaultValue, false);
    }

    /**
     * With decodeHtml set, the stored string is passed through App.h.decodeHtml before it is
     * returned; the default is returned as given.
     */
    public static String getString(JSONObject source, String key, String defaultValue, boolean decodeHtml) throws JSONException {
        if (!source.has(key)) return defaultValue;
        if (source.isNull(key)) return defaultValue;
        if (decodeHtml) {
            return App.h.decodeHtml(source.getString(key));
        } else {
            return source.getString(key);
        }
    }

    /**
     * Only true is written; false is omitted, so a reader must treat a missing key as false.
     */
    public static void putBool(JsonWriter writer, String key, boolean value) throws IOException {
        if (value)
            writer.name(key).value(value);
    }

    public static void putDate(JsonWriter writer, String key, Date value) throws IOException {
        if (value != null)
            writer.name(key).value(App.h.convertToDateString(value));
    }

    public static void putDateTime(JsonWriter writer, String key, Date value) throws IOException {
        if (value != null)
            writer.name(key).value(App.h.convertToDateTimeString(value));
    }

    /**
     * Zero is omitted; since -0.0f equals 0, negative zero is dropped as well.
     */
    public static void putFloat(JsonWriter writer, String key, float value) throws IOException {
        if (value != 0)
            writer.name(key).value(value);
    }

    public static void putInt(JsonWriter writer, String key, int value) throws IOException {
        if (value != 0)
            writer.name(key).value(value);
    }

    public static void putLong(JsonWriter writer, String key, long value) throws IOException {
        if (value != 0)
            writer.name(key).value(value);
    }

    /**
     * Both null and empty strings are skipped, so the key never appears with an empty value.
     */
    public static void putString(JsonWriter writer, String key, String value) throws IOException {
        if (!App.h.isNullOrEmpty(value))
            writer.name(key).value(value);
    }
}
