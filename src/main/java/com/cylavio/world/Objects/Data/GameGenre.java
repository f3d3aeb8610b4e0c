/*
 * Link row that joins a game to a genre: the game comes from GameLink, and genre is a required,
 * indexed foreign column. JSON holds only genre_id, which loadFrom turns back into an id-only
 * Genre when it is positive.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.GameLink;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = GameGenre.TABLE)
public class GameGenre extends GameLink {
    public static final String TABLE = "GameGenre";

    // Constant Data
    public static final String GENRE_ID = "genre_id";

    // Variable
    @DatabaseField(columnName = GENRE_ID, canBeNull = false, foreign = true, index = true)
    public Genre genre;

    // Constructor
    public GameGenre() {}

    public GameGenre(Game game, Genre genre) {
        super(game);
        this.genre = genre;
    }


    // Interface @ GameLink
    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case GENRE_ID:
                // Ids of 0 or below leave genre null on a new object.
                int genreId = getInt(reader, 0);
                if (genreId > 0) {
                    genre = new Genre(genreId);
                }
                return true;
        }

        return super.loadFrom(reader, name);
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
        // Requires genre to be set, since its id is read without a check.
        putInt(writer, GENRE_ID, this.genre.id);
    }
}
