/*
 * Wave parsed from one JSON object with its serie id, a release text and a release date.
 * AmiiboData links serie from serie_id, and characters point to their wave by wave_id.
 */
package com.cylavio.world.Import.Amiibo.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Amiibo.Objects.Base.AmiiboNameObject;

import java.io.IOException;
import java.util.Date;

public class AmiiboWave extends AmiiboNameObject {

    public String release;
	public Date release_date;

    public AmiiboSerie serie;
    public int serie_id;

	public AmiiboWave(JsonReader jsonReader) throws IOException {
		super(jsonReader);
	}

	@Override
    protected boolean loadFrom(JsonReader jr, String fieldName) throws IOException {
        switch (fieldName) {
            case "serie_id":
                serie_id = getInt(jr, 0);
                break;
            case "release_date":
                // The default passed to getDate is the current time at parsing.
                release_date = getDate(jr, new Date());
                break;
            case "release":
                release = getString(jr, null);
                break;
            default:
                return super.loadFrom(jr, fieldName);
        }

        return true;
    }
}
