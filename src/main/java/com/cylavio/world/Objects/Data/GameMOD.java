/*
 * Describes a modification tied to a game, with a website, a short description and notes, stored
 * in its own table and moved to and from JSON key by key. Text keys default to null when read. The
 * game reference is rebuilt from its id, and keys this class does not know go to the named base
 * class.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.NameDataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = GameMOD.TABLE) public class GameMOD extends NameDataObject {
	public static final String TABLE = "GameMOD";
	public static final String WEBSITE = "website";
	public static final String DESCRIPTION_SHORT = "description_short";
	public static final String NOTES = "notes";
	public static final String GAME_ID = "game_id";


	@DatabaseField(columnName = WEBSITE) 			public String website;
	@DatabaseField(columnName = DESCRIPTION_SHORT) 	public String description_short;
	@DatabaseField(columnName = NOTES) 				public String notes;
	/**
	 * Marked transient, so Java serialization skips it; foreignAutoRefresh makes ORMLite load the
	 * game row when this row is read.
	 */
	@DatabaseField(columnName = GAME_ID, index = true, foreign = true, foreignAutoRefresh = true)
	public transient Game game;

	@Override protected boolean loadFrom(JsonReader r, String name) throws IOException {
		switch (name) {
			case WEBSITE:
				this.website = this.getString(r, null);
				break;
			case DESCRIPTION_SHORT:
				this.description_short = this.getString(r, null);
				break;
			case NOTES:
				this.notes = this.getString(r, null);
				break;
			case GAME_ID:
				int i = this.getInt(r, 0);
				// An id of zero or below keeps game as it was, so a zero id behaves like an absent
				// key.
				if (i > 0) this.game = new Game(i);
				break;
			default:
				return super.loadFrom(r, name);
		}
		return true;
	}

	@Override public void saveTo(JsonWriter w) throws IOException {
		super.saveTo(w);
		this.putString(w, WEBSITE, this.website);
		this.putString(w, DESCRIPTION_SHORT, this.description_short);
		this.putString(w, NOTES, this.notes);
		// Written only when game is set, since the column allows null.
		if (this.game != null) this.putInt(w, GAME_ID, this.game.id);
	}
}
