/*
 * Base for data objects that hold a required link to a game, stored as an indexed foreign
 * "game_id" column and carried in JSON as a bare integer id. Reading builds a Game from the id
 * alone, while writing emits the linked game's id after the parent fields, so game must be set
 * before saveTo runs.
 */
package com.cylavio.world.Objects.Data.Base;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.GsonExclude;
import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;

/**
 * Use as the super class for objects that use a game as a foreign object
 * reference
 */
public abstract class GameLink extends DataObject {

    public static final String GAME_ID = "game_id";

    /**
     * Left out of Gson output, because the JSON form of the link is only the id, written and read
     * through saveTo and loadFrom.
     */
    @GsonExclude
    @DatabaseField(columnName = GAME_ID, foreign = true, index = true, canBeNull = false)
    public transient Game game;

    public GameLink() {
        super();
    }

    protected GameLink(JsonReader reader) throws IOException {
        super(reader);
    }

    public GameLink(Game game) {
        this.game = game;
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case GAME_ID:
                int Id = getInt(reader, 0);
                // An id of 0 or below leaves game as it was, so game can stay null after loading.
                if (Id > 0) {
                    game = new Game(Id);
                }
                // The key is reported as handled even when no game was built.
                return true;
            default:
                return super.loadFrom(reader, name);
        }
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
        putInt(writer, GAME_ID, game.id);
    }

    public void setGame(Game game) {
        this.game = game;
    }

    @Override
    public String toString() {
        return String.format("Link %s", id);
    }
}
