/*
 * Character parsed from one JSON object, holding its wave id, web id and number. AmiiboData later
 * links the wave and fills both game lists, matching games by web_id rather than by id. Default
 * image URLs are derived from the id.
 */
package com.cylavio.world.Import.Amiibo.Objects;

import android.util.JsonReader;

import com.cylavio.world.App;
import com.cylavio.world.Import.Amiibo.Objects.Base.AmiiboNameObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AmiiboCharacter extends AmiiboNameObject {

	public String character_number;
	public String imageUrlSmall;
	public String imageUrlBig;
	
	public AmiiboWave wave;
	/**
	 * Filled by AmiiboData.preLoad from each game's read_only and read_write id lists; they start
	 * empty, so a character with no games keeps empty lists.
	 */
	public List<AmiiboGame> games_read_only = new ArrayList<>();
	public List<AmiiboGame> games_read_write = new ArrayList<>();

	public int wave_id;
	public int web_id;

	public AmiiboCharacter(JsonReader jsonReader) throws IOException {
		super(jsonReader);
	}

	@Override
	protected boolean loadFrom(JsonReader jr, String fieldName) throws IOException {
		switch (fieldName) {
			case "wave_id":
				wave_id = getInt(jr, 0);
				break;
			case "web_id":
				web_id = getInt(jr, 0);
				break;
			case "character_number":
				character_number = getString(jr, null);
				break;
			default:
				if (!super.loadFrom(jr, fieldName)) {
					return false;
				}
				break;
		}

		// Runs once the base class has accepted "id"; URLs already set are kept, so a second "id"
		// field would not change them.
		if(App.h.isEqual(fieldName, "id")) {
			//Set default image urls if needed
			if (App.h.isNullOrEmpty(imageUrlSmall)) {
				imageUrlSmall = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_192,q_85/amiibo/characters/%s.png", id);
			}
			if (App.h.isNullOrEmpty(imageUrlBig)) {
				imageUrlBig = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_512,q_85/amiibo/characters/%s.png", id);
			}
		}

		return true;
	}
}
