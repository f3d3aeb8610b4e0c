/*
 * Builds request addresses, headers and bodies for a game-length search site, and turns its JSON
 * or HTML answers into game and time objects. For a score lookup, getBody builds the JSON search,
 * and getParsedScoresFromJson then takes the first name match and formats its second counts with
 * getTime; getParsedScores does the same from search HTML. parseGames reads a user's list table
 * into games. It sets aside entries ending in " DLC" and has processDLC attach them to a main game
 * once all rows are read. clean normalises names for search parameters so spelling variants
 * compare alike.
 */
package com.cylavio.world.Import.HowLongToBeat;

import com.cylavio.world.App;
import com.cylavio.world.Import.HowLongToBeat.HowLongToBeatObjects.HLTBGame;
import com.cylavio.world.Import.HowLongToBeat.HowLongToBeatObjects.HLTBGameInfo;
import com.cylavio.world.Import.HowLongToBeat.HowLongToBeatObjects.HLTBGames;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world._common.Objects.Stopwatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HLTBHelper {
    private static final String CLASS_NAME = "HLTBHelper";

    public enum States {
        Playing,
        Backlog,
        Completed,
        Retired,
        state,
        None
    }

    public static String getUrl() {
        return "https://howlongtobeat.com/user_games_list.php";
    }

    public static String getUrlNew() {
        return "https://www.howlongtobeat.com/api/search";
    }

    /**
     * Form parameters that request every list category for the user, the same fields that
     * getImportBody writes as a string.
     */
    public static Map<String, String> getParams(String username) {
        Map<String, String> params = new HashMap<>();
        params.put("n", username);

        params.put("playing", "1");
        params.put("backlog", "1");
        params.put("replays", "1");
        params.put("completed", "1");
        params.put("retired", "1");
        params.put("sortd", "Normal");

        return params;
    }

    /**
     * The username is normalised by clean before it is sent.
     */
    public static Map<String, String> getParamsForUser(String username) {
        Map<String, String> params = new HashMap<>();
        params.put("n", HLTBHelper.clean(username));
        params.put("c", "user_beat");
        return params;
    }

    /**
     * JSON content type, the app's user agent and a referer pointing at the site's home page.
     */
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("content-type", "application/json");
        headers.put("accept", "*/*");
        headers.put("User-Agent", App.userAgent);
        headers.put("referer", "https://howlongtobeat.com/");
        return headers;
    }

    /**
     * Splits the name on single spaces into searchTerms, quoting each word as JSON so quotes and
     * backslashes are escaped; "half life" gives ["half","life"], and consecutive spaces yield
     * empty terms. The rest is fixed: first page, 20 results, popular sort, no filters.
     */
    public static String getBody(String name) {
        String[] words = name.split(" ");

        StringBuilder str = new StringBuilder();
        str.append("{\n" +
                "  \"searchType\": \"games\",\n" +
                "  \"searchTerms\": [\n");
        // first keeps a comma off the front of the array so the output stays valid JSON.
        boolean first = true;
        for(String word : words) {
            if(!first) {
                str.append(",");
            }
            else {
                first = false;
            }
            str.append(JSONObject.quote(word));
        }
        str.append(
                "],  \"searchPage\": 1,\n" +
                "  \"size\": 20,\n" +
                "  \"searchOptions\": {\n" +
                    "    \"games\": {\n" +
                        "      \"userId\": 0,\n" +
                        "      \"platform\": \"\",\n" +
                        "      \"sortCategory\": \"popular\",\n" +
                        "      \"rangeCategory\": \"main\",\n" +
                        "      \"rangeTime\": {\n" +
                            "        \"min\": 0,\n" +
                            "        \"max\": 0\n" +
                            "      },\n" +
                        "      \"gameplay\": {\n" +
                            "        \"perspective\": \"\",\n" +
                            "        \"flow\": \"\",\n" +
                            "        \"genre\": \"\"\n" +
                            "      },\n" +
                        "      \"modifier\": \"\"\n" +
                        "    },\n" +
                    "    \"users\": {\n" +
                        "      \"sortCategory\": \"postcount\"\n" +
                        "    },\n" +
                    "    \"filter\": \"\",\n" +
                    "    \"sort\": 0,\n" +
                    "    \"randomizer\": 0\n" +
                    "  }\n" +
                "}");
        return str.toString();
    }

    /**
     * Form-encoded body with the username appended exactly as given, whereas getParamsForUser
     * passes it through clean.
     */
    public static String getBodyForUser(String username) {
        String data;
        data =
            "n=" + username
                + "&c=user_beat";

        return data;
    }

    public static String getImportBody(String username) {
        String data;
        data =
            "n=" + username
                + "&playing=1"
                + "&backlog=1"
                + "&replays=1"
                + "&completed=1"
                + "&retired=1"
                + "&sortd=Normal";

        return data;
    }

    /**
     * Sentinel time value that isResult treats as "no result".
     */
    public static final float NO_RESULT = 999.0f;
    /**
     * Accepts only positive times that differ from NO_RESULT; zero and negatives count as
     * failures.
     */
    public static boolean isResult(float time) {
        if(time <= 0f) {
            // something went wrong
            return false;
        }

        return time != NO_RESULT;
    }



    /**
     * Returns the first entry of the data array whose game_name passes ImportHelper.isMatch, so
     * response order decides between several matches. Returns null when nothing matches or the
     * JSON can't be read; in that case the exception is printed.
     */
    public static HLTBGameInfo getParsedScoresFromJson(String responseBody, String name) {
        try {
            JSONObject json = new JSONObject(responseBody);
            JSONArray jData = json.getJSONArray("data");
            for(int i = 0; i < jData.length(); i++) {
                JSONObject jGame = jData.getJSONObject(i);

                String resultName = jGame.getString("game_name");
                if(!ImportHelper.isMatch(name, resultName)) {
                    continue;
                }

                HLTBGameInfo info = new HLTBGameInfo();
                info.name = resultName;
                info.url = String.format("https://www.howlongtobeat.com/game/%s", jGame.getString("game_id"));

                // The comp_* fields are handed to getTime as seconds; a non-positive value becomes
                // an empty string.
                info.main_story = getTime(App.h.getInt(jGame, "comp_main"));
                info.main_and_extra = getTime(App.h.getInt(jGame, "comp_plus"));
                info.completionist = getTime(App.h.getInt(jGame, "comp_100"));
                info.combined = getTime(App.h.getInt(jGame, "comp_all"));

                return info;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }









    /**
     * Search form parameters, with the name normalised by clean first.
     */
    public static Map<String, String> getParamsScoreSearch(String name) {
        Map<String, String> params = new HashMap<>();

        params.put("queryString", HLTBHelper.clean(name));
        params.put("sorthead", "release");

        return params;
    }

    public static String getUrlScores(String name) {
        return String.format("https://www.howlongtobeat.com");
    }

    public static String getUrlScoreSearch() {
        return "https://howlongtobeat.com/search_main.php?t=games&page=1&sorthead=release&sortd=Normal%20Order&plat=&detail=0";
    }

    /**
     * HTML variant: scans the search result blocks and returns the first whose heading link text
     * matches the name, or null if none does.
     */
    public static HLTBGameInfo getParsedScores(String html, String name) {
        Document doc = Jsoup.parse(html);
        Elements elements = doc.select("div.search_list_details");
        for(Element el : elements) {
            String resultName = el.select("h3 a").text();
            if(!ImportHelper.isMatch(name, resultName)) {
                continue;
            }

            HLTBGameInfo info = new HLTBGameInfo();
            info.name = resultName;
            info.url = String.format("https://www.howlongtobeat.com/%s", el.select("h3 a").attr("href"));

            Elements info_details = el.select(".search_list_tidbit");
            // With six or more tidbits, entries 1, 3 and 5 are taken as the three times; combined
            // stays unset.
            if(info_details.size() > 5) {
                info.main_story = info_details.get(1).text();
                info.main_and_extra = info_details.get(3).text();
                info.completionist = info_details.get(5).text();
            }
            else if (info_details.size() == 0) {
                // Short and long format?
                info_details = el.select(".search_list_tidbit_long");
                // With no short tidbits, only the first long-format tidbit is read, into
                // main_story; the other times stay unset.
                if (info_details.size() > 0) {
                    info.main_story = info_details.get(0).text();
                }
            }
            else {
                // One to five tidbits are treated as unusable, and every time is set to "-".
                info.main_story = "-";
                info.main_and_extra = "-";
                info.completionist = "-";
                info.combined = "-";
            }

            return info;
        }

        return null;
    }

    /**
     * Makes one pass over the table rows and then calls processDLC once, after all main games are
     * known, so a DLC row may appear before its game.
     */
    public static HLTBGames parseGames(String html) {
        // check runtime
        Stopwatch sw = new Stopwatch();
        
        // data
        HLTBGames games = new HLTBGames();
        List<HLTBGame> dlcs = new ArrayList<>();

        // games
        Document doc = Jsoup.parse(html);
        Elements elements = doc.select("tbody.spreadsheet tr");
        for(Element el : elements) {
            // Skips rows whose first cell has attributes, rows without cells, and rows whose first
            // cell has no first child with a class. The size checks come before each child(0), so
            // the short-circuiting keeps later clauses from indexing an empty element.
            if(
                (el.children().size() > 0 && el.child(0).attributes().size() > 0) ||
                el.children().size() == 0 ||
                el.child(0).children().size() == 0 ||
                !el.child(0).child(0).attributes().hasKey("class")
            ) {
                continue;
            }

            // basic game properties
            HLTBGame game = new HLTBGame();
            game.id = el.child(0).child(0).attr("id");
            game.name = el.child(0).child(0).text();
            // The class of the title element encodes the list state; see getState.
            game.state = getState(el.child(0).child(0).attr("class"));

            // platform
            if(el.child(0).children().size() > 1) {
                // A second element in the first cell, if present, is read as the platform.
                game.platform = el.child(0).child(1).text();
            }

            // playtime
            if(el.children().size() > 1) {
                // The second cell holds play time text; missing cells leave the default values.
                game.playtime_in_minutes = getPlaytimeInMinutes(el.child(1).text());
            }

            // user rating
            if(el.children().size() > 2) {
                // The third cell holds the rating.
                game.rating = getRating(el.child(2).text());
            }

            // split edition from game
            ImportHelper.splitEditions(game);

            // isDLC sees the name as ImportHelper.splitEditions left it.
            if(isDLC(game)) {
                dlcs.add(game);
            }
            else {
                games.add(game);
            }
        }

        // DLC
        processDLC(games, dlcs);

        // log run time
        sw.logTime(CLASS_NAME + ".parseGames - Done");

        return games;
    }

    /**
     * For each DLC, strips " DLC" and looks for a main game whose name equals a prefix ending
     * before a colon or dash, on the same platform. Example: "Quest: Dark Isle DLC" becomes
     * "Quest: Dark Isle"; the last colon gives the prefix "Quest", and on a match the DLC is
     * renamed "Dark Isle" and attached to that game.
     */
    private static void processDLC (List<HLTBGame> games, List<HLTBGame> dlcs) {
        for(HLTBGame dlc : dlcs) {
            // try to find main game
            String name = dlc.name.replace(" DLC", "");

            // if name has colons or dashes
            boolean found = false;
            // Colons are tried before dashes. For each splitter the search goes from the last
            // occurrence backwards, decrementing colonIndex, so the longest matching prefix wins.
            for(char splitter : new char[] { ':', '-' }) {
                int colonIndex = name.length();
                while(true) {
                    // lastIndexOf searches backwards from colonIndex; the loop stops at -1 or at a
                    // splitter in position 0, which would leave an empty prefix.
                    colonIndex = name.lastIndexOf(splitter, colonIndex);

                    // no index found
                    if (colonIndex <= 0) {
                        break;
                    }

                    // try to find main game by splitting the name by colon
                    final String maybeMainName = name.substring(0, colonIndex);
                    for (HLTBGame mainGame : games) {
                        // Name and platform must both match, so a DLC listed on another platform
                        // is not attached.
                        if (App.h.isEqual(mainGame.name, maybeMainName) && App.h.isEqual(mainGame.platform, dlc.platform)) {
                            found = true;
                            dlc.name = name.substring(colonIndex+1).trim();
                            mainGame.dlcs.add(dlc);
                            break;
                        }
                    }

                    // found the game
                    if (found) {
                        break;
                    }

                    // keep looking from the top
                    colonIndex--;
                }

                // found the game
                if (found) {
                    break;
                }
            }

            // didn't find the main game, so just add it as a normal game
            if(!found) {
                // An unmatched DLC is appended to the main list, where DLCs handled later in this
                // loop can match against it.
                games.add(dlc);
            }
        }
    }

    private static boolean isDLC(HLTBGame game) {
        return game.name.endsWith(" DLC");
    }


    /**
     * Maps the title element's CSS class to a state; any other class gives None.
     */
    private static States getState(String str) {
        switch(str) {
            case "text_green": return States.Playing;
            case "text_blue": return States.Backlog;
            case "text_red": return States.Retired;
            case "text_purple": return States.Completed;
            default: return States.None;
        }
    }

    /**
     * Adds tokens ending in "m" and tokens ending in "h" times 60, ignoring other or unparsable
     * tokens: "12h 30m" gives 750, and "--" gives 0.
     */
    private static int getPlaytimeInMinutes(String str) {
        if(App.h.isEqual(str, "--")) {
            return 0;
        }

        int total = 0;
        for(String split : str.split(" ")) {
            split = split.trim();
            try {
                if(split.endsWith("m")) {
                    total += Integer.parseInt(split.replace("m", ""));
                }
                else if(split.endsWith("h")) {
                    total += Integer.parseInt(split.replace("h", "")) * 60;
                }
            }
            catch(Exception ignored) {}
        }

        return total;
    }

    /**
     * Strips percent signs and parses the rest, so "85%" gives 85; "--" or unparsable text gives
     * 0.
     */
    private static int getRating(String str) {
        if(App.h.isEqual(str, "--")) {
            return 0;
        }

        str = str.replace("%", "");
        try {
            return Integer.parseInt(str);
        }
        catch(Exception ignored) {}

        return 0;
    }

    /**
     * Lowercases, blanks out ImportHelper.editions entries, folds some accented and special
     * characters, drops articles, colons and bracketed text, collapses spaces and finally removes
     * "and". Null or empty input is returned unchanged.
     */
    public static String clean(String str) {
        if(App.h.isNullOrEmpty(str)) {
            return str;
        }

        // lowercase
        String name = str.toLowerCase();
        if(App.h.isNullOrEmpty(name)){
            return name;
        }

        // remove parts
        for(String removable : ImportHelper.editions) {
            name = name.replace(removable.toLowerCase(), " ");
        }

        name = name.replace("\u014c", "O");
        name = name.replace("\u2082", "2");
        name = name.replace("\u00e4", "a");
        name = name.replace("\u00b3", "3");

        // special apostrophe
        name = name.replace("\u2019", "'");

        // and and &
        name = name.replace(" & ", " and ");

        // remove articles
        name = name.replace(" the ", " ");
        // Only articles surrounded by spaces are removed here; a leading "the " or "a " is handled
        // after the colons go.
        name = name.replace(" a ", " ");

        // e acute
        name = name.replace("\u00e9", "e");
        name = name.replace("\u00e8", "e");

        // a grave
        name = name.replace("\u00e0", "a");

        // u grave
        name = name.replace("\u00f9", "u");

        // u circumflex
        name = name.replace("\u00fb", "u");

        // remove colons
        name = name.replace(" :", ":");
        // " :" first loses its space so removing the colon leaves no double gap: "a : b" becomes
        // "a b".
        name = name.replace(":", "");

        // starts with the
        if(name.startsWith("the ")) {
            name = name.substring(4);
        }

        // starts with a
        if(name.startsWith("a ")) {
            name = name.substring(2);
        }

        // remove parts in parenthesis
        int start = name.indexOf("(");


        // find start
        while(start >= 0) {
            // find end
            int end = name.indexOf(")", start);

            // continue to find start
            if(end >= name.length() || end <= start) {
                // end <= start covers a missing ')' (end is -1) and ends the loop, leaving that
                // '(' in place. Otherwise each pass replaces every copy of the text from '(' up
                // to, but not including, ')' with a space, and the leftover ')' is removed after
                // the loop.
                start = -1;
                continue;
            }

            // remove the part in between parenthesis
            name = name.replace(name.substring(start, end), " ");

            // next start
            start = name.indexOf("(");
        }

        // remove remaining close parenthesis
        name = name.replace(")", "");

        // remove wider gaps
        int gap = name.indexOf("  ");
        // Repeats until no double space remains, so runs of any length shrink to one space.
        while(gap > 0) {
            name = name.replace("  ", " ");
            gap = name.indexOf("  ");
        }

        // trim
        name = name.trim();
        if(App.h.isNullOrEmpty(name)) {
            return name;
        }

        // drop conjunctions, slash becomes "and"
        name = name.replace(" & ", " ");
        // Runs after trimming, so only inner " and " is dropped; a slash then becomes " and ". If
        // no editions entry applies, "Alpha & Omega: Rise (X)" ends as "alpha omega rise".
        name = name.replace(" and ", " ");
        name = name.replace("/", " and ");

        return name;
    }

    private static String getTime(long timeInSeconds) {
        if(timeInSeconds <= 0) {
            return "";
        }

        int hours = (int)(timeInSeconds / 3600);
        long minutes = timeInSeconds % 3600;

        // half
        if (minutes > 15 * 60 && minutes < 45*60) {
            return hours + "\u00bd h";
        }

        // no half
        if (minutes >= 45*60) {
            // A remainder of 2700 s or more rounds up, so 7000 s gives "2 h"; 900 s or less rounds
            // down, so 3700 s gives "1 h".
            hours++;
        }

        // hours
        return hours + " h";
    }
}
