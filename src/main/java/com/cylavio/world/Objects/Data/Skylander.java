/*
 * One collection entry for a toy figure, identified by a type code and a numeric id. It stores
 * owned and wishlist flags, a count, a level and notes. It loads and saves through the JSON chain
 * of the base record. The nested class holds the type codes, and Character is the default type.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.DataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = Skylander.TABLE)
public class Skylander extends DataObject {

  private static final String CLASS_NAME = "Skylander";


  public static final String TABLE = "Skylander";

  public static final String SKY_ID = "sky_id";
  public static final String TYPE = "type";
  public static final String IS_OWNED = "is_owned";
  public static final String IS_WISHLIST = "is_wishlist";
  public static final String COUNT = "count";
  public static final String NOTES = "notes";
  public static final String LEVEL = "level";

  @DatabaseField(columnName = SKY_ID)
  public int sky_id;

  @DatabaseField(columnName = TYPE)
  public int type;

  @DatabaseField(columnName = IS_OWNED)
  public boolean is_owned;

  @DatabaseField(columnName = IS_WISHLIST)
  public boolean is_wishlist;

  @DatabaseField(columnName = COUNT)
  public int count;

  @DatabaseField(columnName = LEVEL)
  public int level;

  @DatabaseField(columnName = NOTES)
  public String notes;

  public Skylander(){
    // An entry built with no arguments is a Character unless its type is set later.
    this.type = Type.Character;
  }

  public Skylander(int type, int sky_id){
    this.type = type;
    this.sky_id = sky_id;
  }

  public Skylander(JsonReader reader) throws IOException {
    // Sets the default and then loads directly, instead of calling the base reader constructor.
    // Through super(reader), this assignment would run after loading and overwrite the type read
    // from JSON. A missing "type" key stays 1, but "type": null loads as 0.
    this.type = Type.Character; // Default to Character type
    this.loadFrom(reader);

  }

  @Override
  protected boolean loadFrom(JsonReader reader, String name) throws IOException {
    switch (name) {
      case TYPE:
        this.type = getInt(reader, 0);
        return true;
      // "character_id" is accepted as another name for sky_id. saveTo always writes sky_id, so a
      // reload and save turns the old key into the new one.
      case "character_id":
      case SKY_ID:
        this.sky_id = getInt(reader, 0);
        return true;
      case IS_OWNED:
        this.is_owned = getBool(reader, false);
        return true;
      case IS_WISHLIST:
        this.is_wishlist = getBool(reader, false);
        return true;
      case COUNT:
        this.count = getInt(reader, 0);
        return true;
      case NOTES:
        this.notes = getString(reader, null);
        return true;
      case LEVEL:
        this.level = getInt(reader, 0);
        return true;

      default:
        return super.loadFrom(reader, name);
    }

  }

  /**
   * False flags and zero numbers are left out, so an unowned entry with count 0 writes only its
   * sky_id and type.
   */
  public void saveTo(JsonWriter writer) throws IOException {
    super.saveTo(writer);
    this.putBool(writer, Skylander.IS_OWNED, this.is_owned);
    this.putBool(writer, Skylander.IS_WISHLIST, this.is_wishlist);
    this.putInt(writer, Skylander.SKY_ID, this.sky_id);
    this.putInt(writer, Skylander.TYPE, this.type);
    this.putString(writer, Skylander.NOTES, this.notes);
    this.putInt(writer, Skylander.LEVEL, this.level);
    this.putInt(writer, Skylander.COUNT, this.count);

  }

  /**
   * Type codes stored in the type field, with values 1 to 6.
   */
  public static class Type {
    public static int Character = 1;
    public static int Car = 2;
    public static int Adventure = 3;
    public static int MagicItem = 4;
    public static int Trap = 5;
    public static int CreationCrystal = 6;
  }


}
