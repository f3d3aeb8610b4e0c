/*
 * A key/value setting stored in the "Setting" table with an indexed key. It loads and saves both
 * strings through the JSON chain. For keys that start with IMPORT_IGNORED_GAMES_, the value's
 * separator is rewritten on load.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = Setting.TABLE)
public class Setting extends DataObject {
  public static final String VALUE = "value";
  public static final String KEY = "key";
  public static final String TABLE = "Setting";


  @DatabaseField(columnName = KEY, index = true)
  public String key = null;

  @DatabaseField(columnName = VALUE)
  public String value= null;

  @Override
  protected boolean loadFrom(JsonReader reader, String name) throws IOException {
    switch (name) {
      case KEY:
        this.key = getString(reader, null);
        return true;
      case VALUE:
        this.value = getString(reader, null);
        // This depends on JSON order: key must be read before value, or the check sees a null key
        // and skips the rewrite. For example, with that prefix, "A, B" becomes "A@µ@B".
        if (!App.h.isNullOrEmpty(this.key) && !App.h.isNullOrEmpty(this.value) && this.key.startsWith("IMPORT_IGNORED_GAMES_")){
          this.value = this.value.replace(",\u0020","@\u00B5@");
        }
        return true;
      default:
        return super.loadFrom(reader, name);
    }
  }

  /**
   * A null or empty key or value is left out of the output.
   */
  public void saveTo(JsonWriter writer) throws IOException {
    super.saveTo(writer);
    this.putString(writer, Setting.KEY, this.key);
    this.putString(writer, Setting.VALUE, this.value);
  }


  public String toString(){
    return String.format("Setting '%s'", this.key);
  }
}
