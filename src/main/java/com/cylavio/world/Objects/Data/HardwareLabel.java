/*
 * Joins a hardware row to a label in its own table. It reads and writes only the label id itself
 * and leaves every other JSON key to the base link class.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.HardwareLink;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = HardwareLabel.TABLE) public class HardwareLabel extends HardwareLink {
	public static final String TABLE = "HardwareLabel";
	public static final String LABEL_ID = "label_id";
	@DatabaseField(canBeNull = false, columnName = LABEL_ID, index = true, foreign = true)
	public Label label;
	@SuppressWarnings("unused") 	public HardwareLabel() {  }
	@SuppressWarnings("unused") 	public HardwareLabel(Hardware hardware, Label label) {
		super(hardware);
		this.label = label;
	}
	@Override protected boolean loadFrom(JsonReader r, String name) throws IOException {
		switch(name) {
			// A positive id gives a Label stub with just that id; otherwise label is not changed.
			case LABEL_ID: 				int i = this.getInt(r,0);				if(i > 0) this.label = new Label(i);				break;
			default: 					return super.loadFrom(r, name);
		}
		return true;
	}
	@Override public void saveTo(JsonWriter w) throws IOException {
		super.saveTo(w);
		// label must be non-null here, since its id is read directly.
		this.putInt(w, LABEL_ID, this.label.id);

	}
}
