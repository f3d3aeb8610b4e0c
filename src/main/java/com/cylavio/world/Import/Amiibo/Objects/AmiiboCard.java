/*
 * Card parsed from one JSON object: the base class reads the common fields, and this class adds
 * the serie id and a full image URL. Once the id is known, it builds three image URLs with heights
 * 192, 384 and 512, whose path depends on the id range. AmiiboData later sets serie from serie_id.
 */
package com.cylavio.world.Import.Amiibo.Objects;

import android.util.JsonReader;

import com.cylavio.world.App;
import com.cylavio.world.Import.Amiibo.Objects.Base.AmiiboNameObject;

import java.io.IOException;

public class AmiiboCard extends AmiiboNameObject {

	public String image_url;
	public String image_url_small;
	public String image_url_medium;
	public String image_url_big;
	
    public AmiiboSerie serie;
    public int serie_id;

	public AmiiboCard(JsonReader jsonReader) throws IOException {
		super(jsonReader);
	}

	@Override
    protected boolean loadFrom(JsonReader jr, String fieldName) throws IOException {
        switch (fieldName) {
            case "image_url":
                // The stored value is appended to a fixed base address to form the full URL.
                image_url = "http://i592.photobucket.com/albums/tt2/exampleuser/amiibo/cards/" + getString(jr, "");
                break;
            case "serie_id":
                serie_id = getInt(jr, 0);
                break;
            default:
                // Fields that neither this class nor the base class accepts return false at once,
                // skipping the URL step below.
                if (!super.loadFrom(jr, fieldName)) {
                    return false;
                }
                break;
        }

	    // Runs only after the base class has accepted an "id" field, so id holds the value just
	    // read.
	    if(App.h.isEqual(fieldName, "id")) {
	        // Ids from 150000 to 160000 inclusive, and ids above 100000 outside that range, get
	        // the same flat path; only ids up to 100000 use a per-serie folder.
	        if (id >= 150000 && id <= 160000) {
                image_url_small = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_192,q_85/amiibo/cards/%s.png", id);
                image_url_medium = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_384,q_85/amiibo/cards/%s.png", id);
                image_url_big = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_512,q_85/amiibo/cards/%s.png", id);
            } else if(id <= 100000) {
	            //Cards grouped per serie of 100
                String serie = String.valueOf(((id-1)/100)+1);
                // The folder number is ((id-1)/100)+1 with integer division: ids 1 to 100 give 1,
                // 101 gives 2 and 237 gives 3. The file name is the id passed to App.h.padLeft
                // with width 3 and '0'.
                String formattedId = App.h.padLeft(String.valueOf(id), 3, '0');
                image_url_small = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_192,q_85/amiibo/cards/serie-%s/%s.png", serie, formattedId);
                image_url_medium = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_384,q_85/amiibo/cards/serie-%s/%s.png", serie, formattedId);
                image_url_big = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_512,q_85/amiibo/cards/serie-%s/%s.png", serie, formattedId);
            } else {
                image_url_small = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_192,q_85/amiibo/cards/%s.png", id);
                image_url_medium = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_384,q_85/amiibo/cards/%s.png", id);
                image_url_big = String.format("http://res.cloudinary.com/example-cloud/image/upload/c_limit,fl_png8,h_512,q_85/amiibo/cards/%s.png", id);
            }
        }

        return true;
    }
}
