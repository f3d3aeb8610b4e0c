/*
 * Holds one pulse item read from IGDB JSON, with the HTML in title and summary flattened to
 * single-line plain text.
 */
package com.cylavio.world.Import.InternetGamesDB.Objects;

import android.text.Html;

import com.cylavio.world.JsonHelper;
import com.cylavio.world.Objects.Data.Base.DataObject;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IGDB2Pulse extends DataObject {

    public int category;
    public String title;
    public String summary;
    public String image_url;
    public String url;
    public String uid;
    public String author;
    public Date published_on;

    public IGDB2Pulse(JSONObject jobj) throws JSONException {
        // id is the field inherited from DataObject.
        id = JsonHelper.getInt(jobj, "id", 0);
        category = JsonHelper.getInt(jobj, "category", 0);
        // Html.fromHtml strips tags and decodes entities, then newlines are removed; the ""
        // default keeps null out of fromHtml.
        title = Html.fromHtml(JsonHelper.getString(jobj, "title", "")).toString().replace("\n", "");
        summary = Html.fromHtml(JsonHelper.getString(jobj, "summary", "")).toString().replace("\n", "");
        image_url = JsonHelper.getString(jobj, "image", null);
        url = JsonHelper.getString(jobj, "url", null);
        uid = JsonHelper.getString(jobj, "uid", null);
        author = JsonHelper.getString(jobj, "author", null);
        // Read as milliseconds; a missing value gives a Date at time zero rather than null.
        published_on = new Date(JsonHelper.getLong(jobj, "published_at", 0L));
    }

    @Override
    public String toString() {
        // Null author or summary prints as "null" in this text.
        return title + " " + this.author + " " + this.summary;
    }
}
