/*
 * Base for stored records that carry a database id and created/updated timestamps, mapped to table
 * columns through ORMLite annotations and carried to and from JSON with Android's streaming reader
 * and writer. Reading walks the names of the current JSON object and hands each one to the
 * protected loadFrom(reader, name), which subclasses override to take their own keys and pass the
 * rest up the chain. Unclaimed names are skipped. Writing goes through saveTo, which subclasses
 * extend after calling super. The get helpers turn a JSON null into the caller's default, and the
 * put helpers leave out zero, false, null or empty values.
 */
package com.cylavio.world.Objects.Data.Base;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import com.cylavio.world.App;
import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class DataObject {

  public static final String ID = "id";
  public static final String CREATED_ON = "created_on";
  public static final String UPDATED_ON = "updated_on";

  /**
   * Generated by the database on insert, so it stays 0 until the record is saved. putInt leaves a
   * 0 id out of the JSON, and DataObjectCollection.getById treats 0 as no id.
   */
  @DatabaseField(columnName = ID, generatedId = true)
  public int id;

  @DatabaseField(columnName = CREATED_ON)
  public Date created_on;

  @DatabaseField(columnName = UPDATED_ON)
  public Date updated_on;

  protected DataObject(){
  }

  public DataObject(int id){
    this.id = id;
  }

  /**
   * The reader must already be inside an object, after beginObject. Subclass field initializers
   * run after this constructor returns, so a subclass field with an initializer would overwrite
   * the value just loaded.
   */
  public DataObject(JsonReader reader) throws IOException {
    this.loadFrom(reader);
  }

  @Override
  public boolean equals(Object o) {
    // Equality looks only at the id, so any two unsaved objects (both id 0) compare equal, even
    // when they are of different subclasses.
    return o instanceof DataObject && this.id == ((DataObject) o).id;
  }


  protected Boolean getBool(JsonReader reader, boolean default_value) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      reader.skipValue();
      return default_value;
    }
    return reader.nextBoolean();
  }

  /**
   * The default is passed on to convertToDate as well as used for JSON null, whereas getDateTime
   * below passes it only for null.
   */
  protected Date getDate(JsonReader reader, Date default_value) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      reader.skipValue();
      return default_value;
    }
    return App.h.convertToDate(reader.nextString(), default_value);
  }

  protected Date getDateTime(JsonReader reader, Date default_value) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      reader.skipValue();
      return default_value;
    }
    return App.h.convertToDateTime(reader.nextString());
  }

  protected float getFloat(JsonReader reader, float default_value) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      reader.skipValue();
      return default_value;
    }
    return (float) reader.nextDouble();
  }

  protected int getInt(JsonReader reader, int default_value) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      reader.skipValue();
      return default_value;
    }
    return reader.nextInt();
  }

  /**
   * Expects a single comma-separated string, not a JSON array. For example "3,,7" splits into "3",
   * "" and "7", the empty token is skipped, and the result is [3, 7]. A token that is not a number
   * makes Integer.parseInt throw.
   */
  protected List<Integer> getIntList(JsonReader reader, List<Integer> default_value) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      reader.skipValue();
      return default_value;
    }

    List<Integer> items = new ArrayList<>();
    String[] tokens = reader.nextString().split(",");
    for (int i=0; i<tokens.length; i++) {
      if (!App.h.isNullOrEmpty(tokens[i])) {
        items.add(Integer.parseInt(tokens[i]));
      }
    }
    return items;
  }

  protected long getLong(JsonReader reader, long default_value) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      reader.skipValue();
      return default_value;
    }
    return reader.nextLong();
  }

  protected String getString(JsonReader reader, String default_value) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      reader.skipValue();
      return default_value;
    }
    return reader.nextString();
  }


  /**
   * Consumes names until the current object ends, but does not call endObject, so the caller
   * closes the object.
   */
  public void loadFrom(JsonReader reader) throws IOException {
    while (reader.hasNext()) {
      if (!this.loadFrom(reader, reader.nextName())) reader.skipValue();
    }
  }

  /**
   * Returns true only when the value for this name was consumed. A false return makes the caller
   * skip the value, which keeps the reader in step.
   */
  protected boolean loadFrom(JsonReader reader, String objname) throws IOException {

    switch (objname){
      case ID:
        this.id = getInt(reader, 0);
        return true;
      case CREATED_ON:
        // A JSON null timestamp becomes the time of loading, while a missing key leaves the field
        // null.
        this.created_on = getDateTime(reader, new Date());
        return true;
      case UPDATED_ON:
        this.updated_on = getDateTime(reader, new Date());
        return true;
      default:
        return false;
    }
  }


  /**
   * Only true is written, because loaders default an absent flag to false and the round trip gives
   * the same value.
   */
  protected void putBool(JsonWriter writer, String name, boolean value) throws IOException {
    if (value) {
      writer.name(name).value(value);
    }
  }

  protected void putDate(JsonWriter writer, String name, Date value) throws IOException {
    if (value!= null){
      writer.name(name).value(App.h.convertToDateString(value));
    }
  }

  protected void putDateTime(JsonWriter writer, String name, Date value) throws IOException {
    if (value!= null){
      writer.name(name).value(App.h.convertToDateTimeString(value));
    }
  }

  protected void putFloat(JsonWriter writer, String name, float value) throws IOException {
    if (value!= 0f){
      writer.name(name).value(value);
    }
  }

  protected void putInt(JsonWriter writer, String name, int value) throws IOException {
    if (value!= 0){
      writer.name(name).value(value);
    }
  }

  protected void putLong(JsonWriter writer, String name, long value) throws IOException {
    if (value!= 0){
      writer.name(name).value(value);
    }
  }

  protected void putString(JsonWriter writer, String name, String value) throws IOException {
    if (!App.h.isNullOrEmpty(value)){
      writer.name(name).value(value);
    }
  }

  /**
   * Writes names and values only. The caller must open and close the surrounding JSON object.
   */
  public void saveTo(JsonWriter writer) throws IOException {
    this.putInt(writer, ID, this.id);
    this.putDateTime(writer, CREATED_ON, this.created_on);
    this.putDateTime(writer, UPDATED_ON, this.updated_on);
  }

  public String toString(){
    return String.format("Object %s", this.id);
  }
}
