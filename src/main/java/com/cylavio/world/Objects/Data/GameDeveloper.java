/*
 * Link row that joins a game to a developer. The game side lives in GameLink, and the developer is
 * a required, indexed foreign column. In JSON the developer is carried only as developer_id and is
 * read back as a Developer holding just that id.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.GameLink;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = GameDeveloper.TABLE)
public class GameDeveloper extends GameLink {
    public static final String TABLE = "GameDeveloper";

    // Constant Data
    public static final String DEVELOPER_ID = "developer_id";

    // Variable
    @DatabaseField(columnName = DEVELOPER_ID, canBeNull = false, foreign = true, index = true)
    public Developer developer;

    // Constructor
    public GameDeveloper() {}

    public GameDeveloper(Game game, Developer developer) {
        super(game);
        this.developer = developer;
    }


    // Interface @ GameLink
    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case DEVELOPER_ID:
                // Ids of 0 or below leave developer null; a positive id gives an id-only
                // Developer.
                int developerId = getInt(reader, 0);
                if (developerId > 0) {
                    developer = new Developer(developerId);
                }
                return true;
        }

        return super.loadFrom(reader, name);
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
        // Precondition: developer must be set, because its id is read directly here.
        putInt(writer, DEVELOPER_ID, this.developer.id);
    }
}
