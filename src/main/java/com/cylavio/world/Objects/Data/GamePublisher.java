/*
 * Joins a game to a publisher as a row in its own table. The two-argument constructor fills both
 * sides, and JSON loading and saving add the publisher id to what the base link class handles.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.GameLink;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = GamePublisher.TABLE) public class GamePublisher extends GameLink {
	public static final String TABLE = "GamePublisher";
	public static final String PUBLISHER_ID = "publisher_id";

	@DatabaseField(canBeNull = false, columnName = PUBLISHER_ID, index = true, foreign = true)
	public Publisher publisher;


	/**
	 * ORMLite builds rows through this no-argument constructor.
	 */
	@SuppressWarnings("unused") 	public GamePublisher() { }

	public GamePublisher(Game game, Publisher publisher) {
		super(game);
		this.publisher = publisher;
	}
	
	@Override protected boolean loadFrom(JsonReader r, String name) throws IOException {
		switch(name) {
			case PUBLISHER_ID: 
				int i = this.getInt(r,0);
				// Only a positive id produces a Publisher stub; publisher must be set before
				// saveTo reads its id.
				if(i > 0) this.publisher = new Publisher(i);
				break;

			default: return super.loadFrom(r, name);
		}
		return true;
	}

	@Override public void saveTo(JsonWriter w) throws IOException {
		super.saveTo(w);
		this.putInt(w, PUBLISHER_ID, this.publisher.id);
	}
	
}
