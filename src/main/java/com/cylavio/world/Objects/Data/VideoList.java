package com.cylavio.world.Objects.Data;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Videos parsed from a JSON array of {"url", "name"} objects, as held in Game.videos_json.
 */
public class VideoList extends ArrayList<Video> {
	public VideoList(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++)
			add(new Video(array.getJSONObject(i)));
	}
}
