/*
 * Link row that joins a game to a franchise: GameLink holds the game, and franchise is a required,
 * indexed foreign column. JSON stores only franchise_id, and loadFrom turns a positive value back
 * into an id-only Franchise.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.GameLink;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = GameFranchise.TABLE)
public class GameFranchise extends GameLink {
    public static final String TABLE = "GameFranchise";

    // Constant Data
    public static final String FRANCHISE_ID = "franchise_id";

    // Variable
    @DatabaseField(columnName = FRANCHISE_ID, canBeNull = false, foreign = true, index = true)
    public Franchise franchise;

    // Constructor
    public GameFranchise() {}

    public GameFranchise(Game game, Franchise franchise) {
        super(game);
        this.franchise = franchise;
    }


    // Interface @ GameLink
    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case FRANCHISE_ID:
                // Ids of 0 or below leave franchise unchanged, null on a new object.
                int franchiseId = getInt(reader, 0);
                if (franchiseId > 0) {
                    this.franchise = new Franchise(franchiseId);
                }
                return true;
        }

        return super.loadFrom(reader, name);
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
        // Precondition: franchise must be non-null, because its id is read without a check.
        putInt(writer, FRANCHISE_ID, this.franchise.id);
    }
}
