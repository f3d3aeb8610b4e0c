/*
 * Records hardware lent to a friend, with optional start and end dates, in its own table with a
 * required friend column. loadFrom handles the friend id and both dates and forwards other keys to
 * the base link class. saveTo writes the base fields first, then the friend id and the two dates.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.HardwareLink;
import com.cylavio.world.Objects.GsonExclude;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.util.Date;

@DatabaseTable(tableName = HardwareLoan.TABLE) public class HardwareLoan extends HardwareLink {
	public static final String TABLE = "HardwareLoan";
	public static final String FRIEND_ID = "friend_id";
	public static final String START_OF_LOAN = "start_of_loan";
	public static final String END_OF_LOAN = "end_of_loan";

	@GsonExclude
	@DatabaseField(canBeNull = false, columnName = FRIEND_ID, index = true, foreign = true)
	public Friend friend;
	@DatabaseField(columnName = START_OF_LOAN)
	public Date start_of_loan;
	@DatabaseField(columnName = END_OF_LOAN)
	public Date end_of_loan;

	@Override protected boolean loadFrom(JsonReader r,String name) throws IOException {
		switch(name) {
			// The braces scope the local i to this case; only ids above zero create a Friend stub.
			case FRIEND_ID:	{			int i = this.getInt(r,0);				if(i > 0) this.friend = new Friend(i);				break;			}
			case START_OF_LOAN: this.start_of_loan = this.getDateTime(r, null); break;
			case END_OF_LOAN: 	this.end_of_loan = this.getDateTime(r, null); 	break;
			default:			return super.loadFrom(r,name);
		}
		return true;
	}
	@Override public void saveTo(JsonWriter w) throws IOException {
		super.saveTo(w);
		// friend must be set before saving, as its id is read without a null check.
		this.putInt(w, FRIEND_ID, this.friend.id);
		this.putDateTime(w, START_OF_LOAN, this.start_of_loan);
		this.putDateTime(w, END_OF_LOAN, this.end_of_loan);
	}
}
