/*
 * Base for objects filled by streaming through the fields of a JSON object. The constructor calls
 * loadFrom, which reads each field name and hands it to the subclass hook, skipping the value of
 * any field the hook reports as unhandled. The typed getters let a hook read a value while turning
 * a JSON null into the supplied default.
 */
package com.cylavio.world._common.Objects;

import android.util.JsonReader;
import android.util.JsonToken;

import com.cylavio.world.App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

abstract public class JsonEntity {
	/**
	 * The reader must already be inside the object, because loadFrom calls nextName without ever
	 * opening or closing it.
	 */
	public JsonEntity(JsonReader reader) throws IOException {
		loadFrom(reader);
	}

	/**
	 * Must return true exactly when it has read the value for name; on false the value is skipped,
	 * so a hook that reads and still returns false leaves the stream out of step.
	 */
	protected abstract boolean loadFrom(JsonReader reader, String name) throws IOException;

	protected Boolean getBool(JsonReader reader, boolean dflt) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.skipValue();
			return dflt;
		}
		return reader.nextBoolean();
	}

	protected Date getDate(JsonReader reader, Date dflt) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.skipValue();
			return dflt;
		}
		// The default is passed to the converter as well, besides being used for a JSON null.
		return App.h.convertToDate(reader.nextString(), dflt);
	}

	protected Date getDateTime(JsonReader reader, Date dflt) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.skipValue();
			return dflt;
		}
		// Here the default covers only a JSON null; a string goes to convertToDateTime without it.
		return App.h.convertToDateTime(reader.nextString());
	}

	protected float getFloat(JsonReader reader, float dflt) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.skipValue();
			return dflt;
		}
		// Read as a double and narrowed, so precision beyond float is lost.
		return (float)reader.nextDouble();
	}

	protected int getInt(JsonReader reader, int dflt) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.skipValue();
			return dflt;
		}
		return reader.nextInt();
	}

	protected List<Integer> getIntList(JsonReader reader, List<Integer> dflt) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.skipValue();
			return dflt;
		}
		List<Integer> list = new ArrayList<>();
		// The value is one comma-separated string, not a JSON array; pieces for which
		// App.h.isNullOrEmpty is true are skipped, and a piece Integer.parseInt rejects throws
		// NumberFormatException.
		String[] strings = reader.nextString().split(",");
		for(int i=0; i < strings.length; i++) {
			if(!App.h.isNullOrEmpty(strings[i])) {
				list.add(Integer.parseInt(strings[i]));
			}
		}

		return list;
	}

	protected long getLong(JsonReader reader, long dflt) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.skipValue();
			return dflt;
		}
		return reader.nextLong();
	}

	protected String getString(JsonReader reader, String dflt) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.skipValue();
			return dflt;
		}
		return reader.nextString();
	}

	public void loadFrom(JsonReader reader) throws IOException {
		while (reader.hasNext()) {
			String name = reader.nextName();
			if (!loadFrom(reader, name)) {
				reader.skipValue();
			}
		}
	}
}
