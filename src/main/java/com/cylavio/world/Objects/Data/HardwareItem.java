/*
 * Stores one physical unit of a hardware model, with notes, a condition state and a serial number
 * as free text, on top of the hardware link held by the base class. Each of the three keys is read
 * with a null default, and unknown keys fall through to the base class. saveTo writes the base
 * fields before these three.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.HardwareLink;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = HardwareItem.TABLE) public class HardwareItem extends HardwareLink {
	public static final String TABLE = "HardwareItem";
	public static final String NOTES = "notes";
	public static final String STATE = "state";
	public static final String SERIAL_NUMBER = "serial_number";
	@DatabaseField(columnName = NOTES)
	public String notes;
	@DatabaseField(columnName = STATE)
	public String state;
	@DatabaseField(columnName = SERIAL_NUMBER)
	public String serial_number;
	@Override protected boolean loadFrom(JsonReader r, String name) throws IOException {
		switch(name) {
			case NOTES: this.notes = this.getString(r,null); break;
			case STATE: this.state = this.getString(r,null); break;
			case SERIAL_NUMBER: this.serial_number = this.getString(r,null); break;
			default: 		return super.loadFrom(r, name);
		}
		return true;
	}
	@Override public void saveTo(JsonWriter w) throws IOException {
		super.saveTo(w);
		this.putString(w, NOTES, this.notes);
		this.putString(w, STATE, this.state);
		this.putString(w, SERIAL_NUMBER, this.serial_number);
	}
}
