/*
 * Represents a piece of hardware with a brand, purchase and sell prices, an edition, a release
 * date, notes and a wishlist flag, mapped to its own table and to JSON. loadFrom fills one field
 * per key and hands the rest to the base class. saveTo writes the base fields, then its own, and
 * leaves out the brand when hasBrand is false. This class's loadFrom and saveTo never read or
 * write the item, loan, platform and label collections. toString joins the name with any edition.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.GBDataObject;
import com.cylavio.world._common.Objects.TrackableCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;
import java.util.Date;

@DatabaseTable(tableName = Hardware.TABLE) public class Hardware extends GBDataObject {
	public static final String TABLE = "Hardware";
	public static final String BRAND_ID = "brand_id";
	public static final String PURCHASED_PRICE = "purchased_price";
	public static final String SELL_PRICE = "sell_price";
	public static final String NOTES = "notes";
	public static final String EDITION = "edition";
	public static final String RELEASE_DATE = "release_date";
	public static final String IS_WISHLIST_ITEM = "is_wishlist_item";

	@DatabaseField(columnName = PURCHASED_PRICE)
	public float purchased_price;
	@DatabaseField(columnName = SELL_PRICE)
	public float sell_price;
	@DatabaseField(columnName = NOTES)
	public String notes;
	@DatabaseField(columnName = EDITION)
	public String edition;
	@DatabaseField(columnName = RELEASE_DATE)
	public Date release_date;
	@DatabaseField(columnName = IS_WISHLIST_ITEM, index = true)
	public boolean is_wishlist_item;
	@DatabaseField(columnName = BRAND_ID, index = true, foreign = true, foreignAutoRefresh = true)
	public Brand brand;
	/**
	 * Each collection is created empty along with the object, so a fresh Hardware has all four
	 * ready to use.
	 */
	@SuppressWarnings("unused") 	public TrackableCollection<HardwareItem> items = new TrackableCollection<>();
	@SuppressWarnings("unused") 	public TrackableCollection<HardwareLoan> loans = new TrackableCollection<>();
	@SuppressWarnings("unused") 	public TrackableCollection<Platform> platforms = new TrackableCollection<>();
	@SuppressWarnings("unused") 	public TrackableCollection<Label> labels = new TrackableCollection<>();
	@SuppressWarnings("unused") 	public Hardware() { super(); 	}
	@SuppressWarnings("unused") 	public Hardware(JsonReader r) throws IOException { super(r); }
	@SuppressWarnings("unused") 	public Hardware(int id) { super(id); }
	/**
	 * True only for a non-null brand with a non-zero id; a stub built from a positive JSON id
	 * passes.
	 */
	@SuppressWarnings("unused") 	public boolean hasBrand() { return this.brand != null && this.brand.id != 0; }
	@Override protected boolean loadFrom(JsonReader r, String name) throws IOException {
		switch(name) {
			case RELEASE_DATE: this.release_date = this.getDateTime(r,null);		break;
			case EDITION: this.edition = this.getString(r,null); break;
			case IS_WISHLIST_ITEM: this.is_wishlist_item = this.getBool(r,false); break;
			case PURCHASED_PRICE: this.purchased_price = this.getFloat(r, 0); break;
			// An id of zero or below keeps brand as it was, so saveTo writes no brand_id if none
			// was set.
			case BRAND_ID: int i = this.getInt(r, 0); if(i > 0) this.brand = new Brand(i); break;
			case NOTES: this.notes = this.getString(r,null); break;
			case SELL_PRICE: this.sell_price = this.getFloat(r, 0); break;
			default: 	return super.loadFrom(r, name);
		}
		return true;
	}
	@Override public void saveTo(JsonWriter w) throws IOException {
		super.saveTo(w);
		this.putDateTime(w, RELEASE_DATE, this.release_date);
		this.putString(w, EDITION, this.edition);
		this.putBool(w, IS_WISHLIST_ITEM, this.is_wishlist_item);
		this.putString(w, NOTES, this.notes);
		this.putFloat(w, PURCHASED_PRICE, this.purchased_price);
		this.putFloat(w, SELL_PRICE, this.sell_price);
		if(this.hasBrand()) this.putInt(w, BRAND_ID, this.brand.id);
	}
	@Override public String toString() {
		// The edition is wrapped in parentheses with no space, so name Console and edition Pro
		// give Console(Pro); an empty edition gives just the name.
		return this.name + (!App.h.isNullOrEmpty(this.edition) ? "(" + this.edition + ")" : "");
	}
}
