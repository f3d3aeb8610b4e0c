package com.cylavio.world.Objects.Data;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Images parsed from a JSON array of {"url", "tag"} objects, as held in Game.images_json.
 */
public class ImageList extends ArrayList<Image> {
	public ImageList(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++)
			add(new Image(array.getJSONObject(i)));
	}
}
