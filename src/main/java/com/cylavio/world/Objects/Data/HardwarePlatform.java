/*
 * Links a hardware row to a platform, stored in its own table. Its JSON holds the platform id on
 * top of what the base link class writes, and toString shows the platform name.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.HardwareLink;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = HardwarePlatform.TABLE) public class HardwarePlatform extends HardwareLink {
	public static final String TABLE = "HardwarePlatform";
	public static final String PLATFORM_ID = "platform_id";

	@DatabaseField(canBeNull = false, columnName = PLATFORM_ID, index = true, foreign = true)
	public Platform platform;

	public HardwarePlatform() { 	}
	
	public HardwarePlatform(Hardware hardware, Platform platform) {
		super();
		// The hardware field is set here directly, after the empty base constructor, instead of
		// being passed to it.
		this.hardware = hardware;
		this.platform = platform;
	}

	@Override protected boolean loadFrom(JsonReader r, String name) throws IOException {
		switch(name) {
			case PLATFORM_ID: int i = this.getInt(r,0); if(i > 0) this.platform = new Platform(i); break;
			default: 	return super.loadFrom(r, name);
		}
		return true;
	}
	@Override public void saveTo(JsonWriter w) throws IOException {
		super.saveTo(w);
		this.putInt(w, PLATFORM_ID, this.platform.id);
	}
	@Override public String toString() {
		// platform must be non-null, or this call fails.
		return this.platform.name;
	}
}
