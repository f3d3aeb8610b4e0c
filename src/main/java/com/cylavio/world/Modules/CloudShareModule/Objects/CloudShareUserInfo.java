/*
 * Writes the user's email, name and user_id as three string pairs into the "user_info" object that
 * CloudShare.getAsJsonString opens around this call.
 */
package com.cylavio.world.Modules.CloudShareModule.Objects;

import android.util.JsonWriter;

import com.cylavio.world.JsonHelper;

import java.io.IOException;

public class CloudShareUserInfo {

    public String email;
    public String name;
    public String user_id;


    public void writeJson(JsonWriter jsonWriter) throws IOException {
        JsonHelper.putString(jsonWriter, "email", email);
        JsonHelper.putString(jsonWriter, "name", name);
        JsonHelper.putString(jsonWriter, "user_id", user_id);
    }
}
