/*
 * Links a game to a label as a row in its own table. It moves that link to and from JSON one key
 * at a time, handling only the label id and leaving every other key to the base link class.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.GameLink;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = GameLabel.TABLE) public class GameLabel extends GameLink {
	public static final String TABLE = "GameLabel";
	public static final String LABEL_ID = "label_id";
	
	@DatabaseField(canBeNull = false, columnName = LABEL_ID, index = true, foreign = true)
	public Label label;
	
	
	public GameLabel() {
		
	}
	
	public GameLabel(Game game, Label label) {
		super(game);
		this.label = label;
	}
	
	@Override 	protected boolean loadFrom(JsonReader r, String name) throws IOException {
		switch(name) {
			// Only a positive id creates a Label holding just that id; zero or below leaves label
			// as it was.
			case LABEL_ID: 				int i = this.getInt(r,0);				if(i > 0) this.label = new Label(i);				break;
			default: 					return super.loadFrom(r, name);
		}
		return true;
	}
	@Override public void saveTo(JsonWriter w) throws IOException {
		super.saveTo(w);
		// label must be set before saving, since its id is read without a null check.
		this.putInt(w, LABEL_ID, this.label.id);

	}

}
