/*
 * Holds one display entry: a ViewType tag, two text fields, an optional url and an isActive flag,
 * and renders as its first text when converted to a string.
 */
package com.cylavio.world.Objects;

import com.cylavio.world.Objects.Data.Base.DataObject;

public class ViewItem extends DataObject {

	public ViewType viewType;
	public String text1;
	public String text2;
	public String url;
	/**
	 * Starts false, and no constructor sets it, so it changes only through direct assignment.
	 */
	public boolean isActive = false;

	/**
	 * Declaration order fixes each constant's ordinal, so inserting a constant mid-list shifts the
	 * ordinals of all later ones.
	 */
	public enum ViewType {
		GameOwned,
		GamesWishlist,
		Developer,
		Franchise,
		Friend,
		Label,
		Genre,
		Platform,
		Publisher,
		Steam,
		Bulk,
		HardwareOwned,
		HardwareWishlist,
		Export_Games,
		Export_Games_Wishlist,
		Export_Hardware,
		Export_Hardware_Wishlist,
		Brand,
		Android,
		Playstation3,
		Playstation4,
		Playstation5,
		PlaystationVita,
		Backloggery,
		Collectorz,
		Psdle,
		Collectables_Amiibo,
		Collectables_Skylanders_old,
		Collectables_Skylander_Cars_old,
		Collectables_Skylander_Magic_Items_old,
		Collectables_Skylander_Adventures_old,
		Collectables_Skylander_Traps_old,
		Import,
		Share,
		Import_VGCollect,
		Xbox360,
		XboxOne,
		Statistics,
		Collectables_Amiibo_Cards,
		RFGeneration,
		HowLongToBeat,
		ItchIO,
		BulkCSV,
		Pulse,
		Collectables_Skylander_CreationCrystals_old,
		Collectables_DisneyInfinity,
		Collectables_LegoDimensions,
		Backup,
		Restore,
		Collectables_Amiibo_old,
		Collectables_Skylanders,
		ShareToCloud,
		GameGuides,
		Desura
	}

	/**
	 * Leaves viewType, the texts and url null, and isActive false.
	 */
	public ViewItem() {
	}

	public ViewItem(ViewType viewType, String text1, String text2) {
		this.viewType = viewType;
		this.text1 = text1;
		this.text2 = text2;
	}

	/**
	 * Same as the three-argument form, but also sets url, which otherwise stays null.
	 */
	public ViewItem(ViewType viewType, String text1, String text2, String url) {
		this.viewType = viewType;
		this.text1 = text1;
		this.text2 = text2;
		this.url = url;
	}

	@Override
	public String toString() {
		return text1;
	}
}
