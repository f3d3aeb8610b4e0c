/*
 * One downloadable-content entry of a game, with a finished flag, short description and notes. The
 * game is an indexed ORMLite foreign field that is refreshed automatically when the row is
 * queried. It is transient, so Java serialization skips it. In JSON the game travels only as its
 * id, and on reading it is rebuilt as a Game holding that id.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.NameDataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = GameDLC.TABLE)
public class GameDLC extends NameDataObject {
    public static final String TABLE = "GameDLC";

    // Column
    public static final String GAME_ID = "game_id";
    public static final String IS_FINISHED = "is_finished";
    public static final String DESCRIPTION_SHORT = "description_short";
    public static final String NOTES = "notes";

    // Variable
    @DatabaseField(columnName = GAME_ID, foreign = true, foreignAutoRefresh = true, index = true)
    public transient Game game;
    @DatabaseField(columnName = IS_FINISHED)
    public boolean is_finished;
    @DatabaseField(columnName = DESCRIPTION_SHORT)
    public String description_short;
    @DatabaseField(columnName = NOTES)
    public String notes;

    // Constructor
    public GameDLC() {}

    // Helper
    public void setGame(Game game) {
        this.game = game;
    }

    // Interface @ DataObject
    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case GAME_ID:
                // An id of 0 or below leaves game unchanged, so on a fresh object a missing or
                // zero id keeps it null. A positive id gives a Game built from that id alone.
                int gameId = getInt(reader, 0);
                if (gameId > 0) {
                    this.game = new Game(gameId);
                }
                return true;
            case IS_FINISHED:
                is_finished = getBool(reader, false);
                return true;
            case DESCRIPTION_SHORT:
                description_short = getString(reader, null);
                return true;
            case NOTES:
                notes = getString(reader, null);
                return true;
        }
        return super.loadFrom(reader, name);
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
        putBool(writer, IS_FINISHED, this.is_finished);
        putString(writer, DESCRIPTION_SHORT, this.description_short);
        putString(writer, NOTES, this.notes);
        // Written only when game is set, since the column allows null.
        if (this.game != null) putInt(writer, GAME_ID, this.game.id);
    }
}
