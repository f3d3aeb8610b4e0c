/*
 * Holds an image url and an optional tag, built empty, from a url, or from a JSON object whose url
 * and tag keys are read through App.h.getString.
 */
package com.cylavio.world.Objects.Data;

import com.cylavio.world.App;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused") public class Image {
	public static final String FIELD_URL = "url";
	public static final String FIELD_TAG = "tag";

	public String url;
	public String tag;
	@SuppressWarnings("WeakerAccess") 	public Image() { }
	public Image(String url) {	this.url = url; }
	public Image(JSONObject o) throws JSONException {
		this.url = App.h.getString(o, FIELD_URL);
		this.tag = App.h.getString(o, FIELD_TAG);
	}
}
