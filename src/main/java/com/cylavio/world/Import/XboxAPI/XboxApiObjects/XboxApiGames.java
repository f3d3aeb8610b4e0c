/*
 * Typed collection of XboxApiGame entries, loadable from a file through ImportGames; create turns
 * each entry read from JSON into an XboxApiGame.
 */
package com.cylavio.world.Import.XboxAPI.XboxApiObjects;

import android.util.JsonReader;

import com.cylavio.world.Import.Base.ImportGames;
import com.cylavio.world.Interfaces.IToJson;

import java.io.IOException;

public class XboxApiGames extends ImportGames<XboxApiGame> implements IToJson
{
	public XboxApiGames()
	{
	}

	public XboxApiGames(String filename) throws IOException
	{
		super(filename);
	}

	@Override
	protected XboxApiGame create(JsonReader reader) throws IOException
	{
		return new XboxApiGame(reader);
	}
}
