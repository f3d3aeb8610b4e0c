/*
 * Loads the bundled amiibo JSON asset once into six in-memory lists and then cross-links the
 * parsed objects by their ids. getInstance creates the single instance on first use. The
 * constructor streams the file and hands each array element to the matching object's constructor.
 * Only after the whole file has parsed does it call preLoad, which resolves references such as a
 * card's serie or a character's games.
 */
package com.cylavio.world.Import.Amiibo;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.JsonReader;

import com.cylavio.world.App;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboCard;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboCharacter;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboFeature;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboGame;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboSerie;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboWave;
import com.cylavio.world._common.Objects.Stopwatch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmiiboData {
	public List<AmiiboWave> waves = new ArrayList<>();
	public List<AmiiboSerie> series = new ArrayList<>();
	public List<AmiiboFeature> features = new ArrayList<>();
	public List<AmiiboGame> games = new ArrayList<>();
	public List<AmiiboCharacter> characters = new ArrayList<>();
	public List<AmiiboCard> cards = new ArrayList<>();

	private static final String CLASS_NAME = "AmiiboData";
	private static AmiiboData instance;
	/**
	 * Builds the instance on the first call and logs how long parsing took; later calls return the
	 * same object, even one left partly filled by a read error.
	 */
	public static AmiiboData getInstance() {
		if (instance == null) {
			Stopwatch stopwatch = new Stopwatch();
			instance = new AmiiboData(App.context);
			stopwatch.logTime(CLASS_NAME + " json load");
		}
		return instance;
	}

	/**
	 * Expects a top-level object whose fields are arrays of objects, for example
	 * {"waves":[{...}],"cards":[{...}]}; the field name decides which list each element goes to.
	 */
	private AmiiboData (Context context) {
		try {
			AssetManager assetManager = context.getAssets();
			InputStream inputStream = assetManager.open("data_amiibo.json", AssetManager.ACCESS_STREAMING);
			Reader fileReader = new InputStreamReader(inputStream);
			JsonReader jsonReader = new JsonReader(fileReader);

			jsonReader.beginObject();
			while (jsonReader.hasNext()) {
				String fieldName = jsonReader.nextName();
				jsonReader.beginArray();
				while (jsonReader.hasNext()) {
					// Each element is opened here and closed after its constructor runs, so the
					// constructors must consume that object's fields and stop at its end.
					jsonReader.beginObject();

					// The name is mapped to a case number, and the second switch builds the object
					// for that list; names other than these six add nothing.
					int caseNr;
					switch (fieldName) {
						case "waves":
							caseNr = 0;
							break;
						case "series":
							caseNr = 1;
							break;
						case "features":
							caseNr = 2;
							break;
						case "games":
							caseNr = 3;
							break;
						case "characters":
							caseNr = 4;
							break;
						case "cards":
							caseNr = 5;
							break;
						default:
							caseNr = -1;
							break;
					}
					switch (caseNr) {
						case 0: //Waves
							waves.add(new AmiiboWave(jsonReader));
							break;
						case 1: //Series
						    series.add(new AmiiboSerie(jsonReader));
						    break;
						case 2: //Features
							features.add(new AmiiboFeature(jsonReader));
							break;
						case 3: //Games
						    games.add(new AmiiboGame(jsonReader));
						    break;
						case 4: //Characters
						    characters.add(new AmiiboCharacter(jsonReader));
						    break;
						case 5: //Cards
						    cards.add(new AmiiboCard(jsonReader));
						    break;
                        default:
                            break;
					}

					jsonReader.endObject();
				}
				jsonReader.endArray();
			}
			jsonReader.endObject();

			// Linking waits until every array is read, because the arrays may come in any order,
			// for example characters before the waves they point to.
			preLoad();
		} catch (IOException ex) {
			App.h.logException(CLASS_NAME, ex);
		}
	}

	private void preLoad () {
		for (AmiiboWave wave : waves) {
			wave.serie = App.h.getById(series, wave.serie_id);
		}

		for (AmiiboCard card : cards) {
			card.serie = App.h.getById(series, card.serie_id);
		}

		//The Characters need to be quick to lookup by webId
		Map<Integer, AmiiboCharacter> charactersById = new HashMap<>();
		for (AmiiboCharacter character : characters) {
			charactersById.put(character.web_id, character);
			character.wave = App.h.getById(waves, character.wave_id);
		}

		// The game's id lists hold character web_id values, looked up in the map to add the game
		// to that character's read-only or read-write list.
		for (AmiiboGame game : games) {
			//Set games in characters
			for (Integer gameId : game.read_only_ids) {
				charactersById.get(gameId).games_read_only.add(game);
			}
			for (Integer gameId : game.read_write_ids) {
				charactersById.get(gameId).games_read_write.add(game);
			}

			//Set features in games
			for (AmiiboFeature feature : features) {
				// Every feature is checked for each game, so a game with several matching features
				// keeps the last one in list order.
				if (feature.game_id == game.id) {
					game.feature = feature;
				}
			}
		}
	}
}
