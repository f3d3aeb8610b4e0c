/*
 * Holds a video's url and name, read from an org.json object through the shared App.h.getString
 * helper.
 */
package com.cylavio.world.Objects.Data;

import com.cylavio.world.App;

import org.json.JSONException;
import org.json.JSONObject;

public class Video  {
  public final static String FIELD_URL = "url";
  public final static String FIELD_NAME = "name";

  public String url;
  public String name;

  public Video(JSONObject obj) throws JSONException {
    this.url = App.h.getString(obj, FIELD_URL);
    this.name = App.h.getString(obj, FIELD_NAME);
  }
}
