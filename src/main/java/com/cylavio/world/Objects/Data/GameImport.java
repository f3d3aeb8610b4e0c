/*
 * Links a game to an identifier in an external import source. import_id and import_type are plain
 * string columns, not foreign keys, and each has its own index for lookups by either value. Both
 * are read from and written to JSON as strings after the GameLink fields.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.GameLink;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = GameImport.TABLE)
public class GameImport extends GameLink {
    public static final String TABLE = "GameImport";

    // Constant Data
    public static final String IMPORT_ID = "import_id";
    public static final String IMPORT_TYPE = "import_type";

    // Variable
    @DatabaseField(columnName = IMPORT_ID, index = true)
    public String import_id;
    @DatabaseField(columnName = IMPORT_TYPE, index = true)
    public String import_type;

    // Constructor
    public GameImport() {}

    /**
     * Stores the game through GameLink and keeps both strings as given, including null.
     */
    public GameImport(Game game, String importId, String importType) {
        super(game);
        this.import_id = importId;
        this.import_type = importType;
    }


    // Interface @ GameLink
    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case IMPORT_ID:
                // Both keys pass null as the default, so absent values stay null rather than an
                // empty string.
                import_id = getString(reader, null);
                return true;
            case IMPORT_TYPE:
                import_type = getString(reader, null);
                return true;
        }
        return super.loadFrom(reader, name);
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
        putString(writer, IMPORT_ID, this.import_id);
        putString(writer, IMPORT_TYPE, this.import_type);
    }
}
