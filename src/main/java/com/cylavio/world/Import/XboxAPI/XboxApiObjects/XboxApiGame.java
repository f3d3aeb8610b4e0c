/*
 * Holds one imported Xbox title with its play and achievement figures, on top of the id and name
 * kept by ImportGame. It can be filled from a streamed JsonReader or from a JSONObject, where the
 * id arrives under "titleId". It writes itself back through saveTo using the same property names
 * that loadFrom reads.
 */
package com.cylavio.world.Import.XboxAPI.XboxApiObjects;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.App;
import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.JsonHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class XboxApiGame extends ImportGame
{
	private static final String CLASS_NAME = "XboxApiGame";

	/**
	 * Every Xbox-specific value, counts and scores included, is kept as text exactly as read, so
	 * nothing here parses or range-checks it.
	 */
	public String lastPlayed;
	public String totalGamerscore;
	public String totalAchievements;
	public String titleType;
	public String currentGamerscore;
	public String currentAchievements;

	/**
	 * Starts each field as an empty string, so a reader that omits a property leaves "" rather
	 * than null.
	 */
	public XboxApiGame()
	{
		this.lastPlayed = "";
		this.totalGamerscore = "";
		this.totalAchievements = "";
		this.titleType = "";
		this.currentGamerscore = "";
		this.currentAchievements = "";
	}

	public XboxApiGame(JsonReader reader) throws IOException
	{
		this();
		this.loadFrom(reader);
	}

	/**
	 * Does not chain to the no-argument constructor, so every field holds exactly what
	 * App.h.getString returns for its key.
	 */
	public XboxApiGame(JSONObject jsonObject) throws JSONException
	{
		this.id = App.h.getString(jsonObject, "titleId");
		this.name = App.h.getString(jsonObject, "name");
		this.lastPlayed = App.h.getString(jsonObject, "lastPlayed");
		this.totalGamerscore = App.h.getString(jsonObject, "totalGamerscore");
		this.totalAchievements = App.h.getString(jsonObject, "totalAchievements");
		this.titleType = App.h.getString(jsonObject, "titleType");
		this.currentGamerscore = App.h.getString(jsonObject, "currentGamerscore");
		this.currentAchievements = App.h.getString(jsonObject, "currentAchievements");
	}


	/**
	 * Claims the six Xbox property names and returns true once one is consumed; any other name
	 * goes to ImportGame so the base class can handle it.
	 */
	@Override
	protected boolean loadFrom(JsonReader reader, String name) throws IOException
	{
		switch (name)
		{
			case "lastPlayed":
			this.lastPlayed = JsonHelper.getString(reader, null);
			return true;
			case "totalGamerscore":
			this.totalGamerscore = JsonHelper.getString(reader, null);
			return true;
			case "totalAchievements":
			this.totalAchievements = JsonHelper.getString(reader, null);
			return true;
			case "titleType":
			this.titleType = JsonHelper.getString(reader, null);
			return true;
			case "currentGamerscore":
			this.currentGamerscore = JsonHelper.getString(reader, null);
			return true;
			case "currentAchievements":
			this.currentAchievements = JsonHelper.getString(reader, null);
			return true;
		}

		return super.loadFrom(reader, name);
	}

	@Override
	public void saveTo(JsonWriter writer) throws IOException
	{
		super.saveTo(writer);

		JsonHelper.putString(writer, "lastPlayed", this.lastPlayed);
		JsonHelper.putString(writer, "totalGamerscore", this.totalGamerscore);
		JsonHelper.putString(writer, "totalAchievements", this.totalAchievements);
		JsonHelper.putString(writer, "titleType", this.titleType);
		JsonHelper.putString(writer, "currentGamerscore", this.currentGamerscore);
		JsonHelper.putString(writer, "currentAchievements", this.currentAchievements);
	}
}
