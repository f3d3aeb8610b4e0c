/*
 * A publisher record stored in the "Publisher" table, built on the catalogue base class. It adds
 * an id from another source, a location in three text parts, a website and a founding date kept as
 * text. loadFrom claims these keys and passes unknown ones to the base chain. saveTo writes them
 * after the inherited keys, leaving out empty values and a zero id.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.GBDataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = Publisher.TABLE)
public class Publisher extends GBDataObject {

  public static final String TABLE = "Publisher";

  public static final String IGDB_ID = "igdb_id";
  public static final String LOCATION_ADDRESS = "location_address";
  public static final String LOCATION_CITY = "location_city";
  public static final String LOCATION_COUNTRY = "location_country";
  public static final String WEBSITE = "website";
  public static final String DATE_FOUNDED = "date_founded";

  /**
   * The arguments are gb_id 0, an empty detail URL and the display name. Because the id is 0, this
   * placeholder equals any unsaved record.
   */
  public static Publisher empty = new Publisher((long) 0, "", "[No Publisher]");

  /**
   * Column names are written as literal strings rather than the constants above. Renaming a
   * constant changes the JSON key but not the column.
   */
  @DatabaseField(columnName = "igdb_id")
  public int igdb_id;

  @DatabaseField(columnName = "location_address")
  public String location_address;

  @DatabaseField(columnName = "location_city")
  public String location_city;

  @DatabaseField(columnName = "location_country")
  public String location_country;

  @DatabaseField(columnName = "website")
  public String website;

  @DatabaseField(columnName = "date_founded")
  public String date_founded;

  public Publisher() {
  }

  public Publisher(int id) {
    this.id = id;
  }

  public Publisher(JsonReader reader) throws IOException {
    super(reader);
  }

  public Publisher(Long gb_id, String gb_api_detail_url, String name) {
    super(name, gb_id, gb_api_detail_url);
  }

  public Publisher(String name) {
    this.name = name;
  }

  @Override
  protected boolean loadFrom(JsonReader reader, String name) throws IOException {
    // Every value here accepts JSON null. Text fields become null and igdb_id becomes 0.
    switch (name) {

      case LOCATION_CITY:
        this.location_city = getString(reader, null);
        return true;
      case LOCATION_COUNTRY:
        this.location_country = getString(reader, null);
        return true;

      case DATE_FOUNDED:
        this.date_founded = getString(reader, null);
        return true;


      case WEBSITE:
        this.website = getString(reader, null);
        return true;
      case LOCATION_ADDRESS:
        this.location_address = getString(reader, null);
        return true;

      case IGDB_ID:
        this.igdb_id = getInt(reader, 0);
        return true;
      default:
        return super.loadFrom(reader, name);
    }

  }

  public void saveTo(JsonWriter writer) throws IOException {
    // Inherited keys are written first, followed by this class's fields in its own order.
    super.saveTo(writer);
    this.putString(writer, Publisher.LOCATION_ADDRESS, this.location_address);
    this.putString(writer, Publisher.LOCATION_CITY, this.location_city);
    this.putString(writer, Publisher.LOCATION_COUNTRY, this.location_country);
    this.putString(writer, Publisher.WEBSITE, this.website);
    this.putString(writer, Publisher.DATE_FOUNDED, this.date_founded);
    this.putInt(writer, Publisher.IGDB_ID, this.igdb_id);

  }


}
