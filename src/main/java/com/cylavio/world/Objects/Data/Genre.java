/*
 * Holds a game genre, adding an igdb_id column to the named base class. It can be built from JSON,
 * from an id, slug and name, from a bare row id, or from a placeholder name.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.GBDataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = Genre.TABLE) public class Genre extends GBDataObject {
	public static final String TABLE = "Genre";
	public static final String IGDB_ID = "igdb_id";

	@DatabaseField(columnName = IGDB_ID )
	public int igdb_id;

	@SuppressWarnings("unused") 	public Genre() {
		super();
	}
	
	@SuppressWarnings("unused") 	public Genre(JsonReader r) throws IOException {
		super(r);
	}
	
	@SuppressWarnings("unused") 	public Genre(Long igdb_id, String slug, String name) {
		// The arguments reach the base class in a different order, name first, then the id and
		// slug.
		super(name, igdb_id, slug);
	}

	public Genre(String fakeName) {
		this.name = fakeName;
	}
	
	public Genre(int id) {
		super();
		this.id = id;
	}

	@Override protected boolean loadFrom(JsonReader r, String name) throws IOException {
		switch(name) {
			case IGDB_ID: this.igdb_id = this.getInt(r, 0); break;

			default: return super.loadFrom(r, name);
		}
		return true;
	}
	@Override public void saveTo(JsonWriter w) throws IOException {
		super.saveTo(w);
		this.putInt	(w, IGDB_ID, this.igdb_id);
	}

	/**
	 * Shared instance built from the placeholder name alone; every user gets the same object, so
	 * changing it affects all of them.
	 */
	public static Genre empty = new Genre("[No Genre]");

}
