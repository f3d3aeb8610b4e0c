/*
 * Builds xapi.us requests for a profile's Xbox 360 or Xbox One game list and turns the JSON reply
 * into XboxApiGames. Key and profile id are checked only by length, and getParams puts the key in
 * an X-AUTH header map. parseGames first asks getError whether the reply is usable. It then cleans
 * each title's name, drops empty names, apps and ignored titles, and splits editions before adding
 * the game.
 */
package com.cylavio.world.Import.XboxAPI;

import com.cylavio.world.App;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Import.XboxAPI.XboxApiObjects.XboxApiGame;
import com.cylavio.world.Import.XboxAPI.XboxApiObjects.XboxApiGames;
import com.cylavio.world.Objects.ImportType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XboxAPIHelper {
    public static String Url = "https://xapi.us/profile";

    public static String getXboxUrl(String yourProfileId, String importType) {
        // Only ImportType.Xbox360 selects the 360 list; any other value, null included, gets the
        // Xbox One list.
        if (importType == ImportType.Xbox360)
            return String.format("https://xapi.us/v2/%s/xbox360games", yourProfileId);
        return String.format("https://xapi.us/v2/%s/xboxonegames", yourProfileId);
    }

    public static boolean isValidApiKey(String apikey) {
        if (App.h.isNullOrEmpty(apikey)) return false;
        // Only the length is checked: 40 characters for a key, 16 for a profile id.
        return apikey.length() == 40;
    }

    public static boolean isValidProfileId(String profileId) {
        if (App.h.isNullOrEmpty(profileId)) return false;
        return profileId.length() == 16;
    }

    public static String getError(JSONObject jsonObject) throws JSONException {
        // A titles array means success and no error. Otherwise description wins over
        // error_message, and with neither a fixed message is returned, so a reply without titles
        // always yields an error.
        if (jsonObject.has("titles"))
            return null;

        if (jsonObject.has("description"))
            return jsonObject.getString("description");

        if (jsonObject.has("error_message"))
            return jsonObject.getString("error_message");

        return "Invalid call to xapi.us";
    }

    public static Map<String, String> getParams(String apikey) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-AUTH", apikey);
        return headers;
    }

    public static XboxApiGames parseGames(JSONObject jsonResult) throws JSONException {
        XboxApiGames result = new XboxApiGames();
        result.errorMessage = getError(jsonResult);
        // On error the result is returned with only the message set and no games.
        if (result.hasError())
            return result;

        JSONArray titles = jsonResult.getJSONArray("titles");
        for (int i = 0; i < titles.length(); i++) {
            JSONObject jsonTitle = titles.getJSONObject(i);
            XboxApiGame game = new XboxApiGame(jsonTitle);

            // Fix certain names
            cleanGame(game);

            // Check if the game is empty or needs to be ignored
            if (App.h.isNullOrEmpty(game.name) || isIgnored(game)) continue;

            // Split the edition out of the name
            ImportHelper.splitEditions(game);

            // Add the game
            result.add(game);
        }

        return result;
    }

    private static void cleanGame(XboxApiGame game) {
        // Example: "AC Brotherhood"
        if (App.h.isEqual(game.name, "AC Brotherhood"))
            game.name = "Assassin's Creed Brotherhood";

        // Example: "American Nightmare"
        if (App.h.isEqual(game.name, "American Nightmare"))
            game.name = "Alan Wake's American Nightmare";

        if (App.h.isEqual(game.name, "American Nightmare"))
            game.name = "Alan Wake's American Nightmare";

        // Only a leading "NFS " triggers this, but replace then rewrites every "NFS " in the name,
        // e.g. "NFS Rivals" becomes "Need For Speed Rivals".
        if (game.name.startsWith("NFS "))
            game.name = game.name.replace("NFS ", "Need For Speed ");

        // Removals can leave spaces at the ends, which the final trim strips, e.g. "Halo Full
        // Game" ends as "Halo".
        game.name = game.name.replace("EA SPORTS\u2122", "");
        game.name = game.name.replace("Full Game", "");
        game.name = game.name.replace("Disney Infinity [2.0]", "Disney Infinity: Marvel Super Heroes");
        game.name = game.name.trim();
    }

    private static boolean isIgnored(XboxApiGame game) {
        // Ignore apps by title type
        if (App.h.isEqual(game.titleType, "5") || App.h.isEqual(game.titleType, "LiveApp"))
            return true;

        // Xbox One call returns "Xbox One" in title list
        if (App.h.isEqual(game.name, "Xbox One"))
            return true;

        // Titles whose names end in " PC" are skipped like the console entry above.
        if (game.name.endsWith(" PC"))
            return true;

        return false;
    }
}
