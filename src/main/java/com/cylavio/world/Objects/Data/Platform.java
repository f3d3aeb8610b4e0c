/*
 * A gaming platform record stored in the "Platform" table, built on the catalogue base class. It
 * adds an abbreviation, two indexed numeric ids from other sources, install base and release date
 * kept as plain text, and a flag for automatic game-price downloads. Its JSON keys are handled
 * first in loadFrom and then passed up the chain, and saveTo writes them after the inherited keys.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.GBDataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = Platform.TABLE)
public class Platform extends GBDataObject {

  public static final String TABLE = "Platform";

  public static final String ABBREVIATION = "abbreviation";
  public static final String TGDB_ID = "tgdb_id";
  public static final String IGDB_ID = "igdb_id";
  public static final String INSTALL_BASE = "install_base";
  public static final String RELEASE_DATE = "release_date";
  public static final String AUTO_DOWNLOAD_GAME_PRICES = "auto_download_game_prices";

  /**
   * A single shared placeholder with id 0. Because equality is by id, it compares equal to any
   * unsaved record.
   */
  public static Platform empty = new Platform("[No Platform]");

  @DatabaseField(columnName = AUTO_DOWNLOAD_GAME_PRICES)
  public boolean auto_download_game_prices;

  @DatabaseField(columnName = ABBREVIATION)
  public String abbreviation;

  @DatabaseField(columnName = TGDB_ID, index = true)
  public int tgdb_id;

  @DatabaseField(columnName = IGDB_ID, index = true)
  public int igdb_id;

  @DatabaseField(columnName = INSTALL_BASE)
  public String install_base;

  @DatabaseField(columnName = RELEASE_DATE)
  public String release_date;

  public Platform() {}

  /**
   * Sets only the id, leaving every other field at its default.
   */
  public Platform(int platform_id) {
    this.id = platform_id;
  }

  public Platform(JsonReader reader) throws IOException {
    super(reader);
  }

  public Platform(Long gb_id, int tgdb_id, int igdb_id, String gb_api_detail_url, String name, String abbreviation) {
    super(name, gb_id, gb_api_detail_url);
    this.tgdb_id = tgdb_id;
    this.igdb_id = igdb_id;
    this.abbreviation = abbreviation;
  }

  public Platform(String name) {
    this.name = name;
  }

  @Override
  protected boolean loadFrom(JsonReader reader, String name) throws IOException {

    switch (name) {

      case RELEASE_DATE:
        // Kept as raw text, with no date parsing on load or save.
        this.release_date = getString(reader, null);
        return true;
      case ABBREVIATION:
        this.abbreviation = getString(reader, null);
        return true;

      case TGDB_ID:
        this.tgdb_id = getInt(reader, 0);
        return true;

      case AUTO_DOWNLOAD_GAME_PRICES:
        this.auto_download_game_prices = getBool(reader, false);
        return true;

      case IGDB_ID:
        this.igdb_id = getInt(reader, 0);
        return true;

      case INSTALL_BASE:
        this.install_base = getString(reader, null);
        return true;

      default:
        return super.loadFrom(reader, name);
    }

  }

  public void saveTo(JsonWriter writer) throws IOException {
    // Writes the inherited keys first. An unset text field, a zero id or a false flag is left out.
    super.saveTo(writer);
    this.putString(writer, Platform.ABBREVIATION, this.abbreviation);
    this.putString(writer, Platform.INSTALL_BASE, this.install_base);
    this.putString(writer, Platform.RELEASE_DATE, this.release_date);
    this.putInt(writer, Platform.TGDB_ID, this.tgdb_id);
    this.putInt(writer, Platform.IGDB_ID, this.igdb_id);
    this.putBool(writer, Platform.AUTO_DOWNLOAD_GAME_PRICES, this.auto_download_game_prices);
  }


}
