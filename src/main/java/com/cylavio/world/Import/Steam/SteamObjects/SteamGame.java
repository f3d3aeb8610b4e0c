/*
 * A Steam library entry adding icon and logo image hashes and total play time to the ImportGame
 * fields. It is built either from one element of the owned-games API JSON or from the app's own
 * saved JSON through loadFrom, whose keys match what saveTo writes.
 */
package com.cylavio.world.Import.Steam.SteamObjects;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.App;
import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.JsonHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SteamGame extends ImportGame {
    public String image_url_icon = "";
    public String image_url_logo = "";
    public int play_time;

    public SteamGame(){}

    /**
     * Maps the API keys appid, playtime_forever, img_icon_url and img_logo_url to fields; these
     * differ from the keys saveTo writes, so the two formats are not interchangeable.
     */
    public SteamGame(JSONObject json) throws JSONException {
        id = App.h.getString(json,"appid");
        name = App.h.getString(json,"name");
        play_time = App.h.getInt(json,"playtime_forever");
        image_url_icon = App.h.getString(json,"img_icon_url");
        image_url_logo = App.h.getString(json,"img_logo_url");
    }

    public SteamGame(JsonReader reader) throws IOException {
        this();
        loadFrom(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name){
            case "image_url_icon":
                image_url_icon = JsonHelper.getString(reader, null);
                return true;

            case "image_url_logo":
                image_url_logo = JsonHelper.getString(reader, null);
                return true;

            case "play_time":
                play_time = JsonHelper.getInt(reader, 0);
                return true;
        }

        return super.loadFrom(reader, name);
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);

        JsonHelper.putString(writer, "image_url_icon", image_url_icon);
        JsonHelper.putString(writer, "image_url_logo", image_url_logo);
        JsonHelper.putInt(writer, "play_time", play_time);
    }
}
