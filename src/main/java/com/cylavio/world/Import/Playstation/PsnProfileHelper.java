/*
 * Builds psnprofiles.com URLs, request headers and form params for a PSN id and platform, and
 * scrapes the returned games table into PSGame entries. parseGames expects the JSON-wrapped HTML
 * from the ajax trophy list URL. It unwraps that HTML and keeps only trophy links whose row
 * carries the requested platform's tag.
 */
package com.cylavio.world.Import.Playstation;

import com.cylavio.world.App;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Import.Playstation.Objects.PSGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PsnProfileHelper
{
    private static String CLASS_NAME = "PsnProfileHelper";

    public static String PsnProfilesUrl = "http://psnprofiles.com/";
    /**
     * Format arguments are the PSN id, the platform key and the page number, in that order.
     */
    private static String URL_TROPHIES = "https://psnprofiles.com/%s?ajax=1&completion=all&order=a-z&pf=%s&page=%s";

    public enum Type
    {
        PS3, PS4, PS5, PSVita
    }

    /**
     * Header map for a browser-like page request, where :authority and :path are HTTP/2
     * pseudo-header names. The path uses order=played and p= for the page, unlike URL_TROPHIES,
     * and any type other than PS3, PS4 or PS5, null included, maps to "vita".
     */
    public static Map<String, String> getParams(final String psn_id, final Type type, final int page_no)
    {
        Map<String, String> params = new HashMap<String, String>()
        {{
            put(":authority",       "psnprofiles.com");
            put(":path",            String.format("/%s?completion=all&order=played&pf=%s&p=%s", psn_id, type == Type.PS3 ? "ps3" : type == Type.PS4 ? "ps4" : type == Type.PS5 ? "ps5" : "vita", page_no));
            put("user-agent",       "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36");
            put("referer",          String.format("https://psnprofiles.com/%s", psn_id));
            put("upgrade-insecure-requests", "1");
            put("accept-language",  "en-US,en;q=0.8,nl;q=0.6");
            put("cache-control",    "no-cache");
        }};
        return params;
    }

    public static Map<String, String> getProcessUrlParams(final String psn_id)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("psnId", psn_id);
        return params;
    }

    public static String getUrl(Type type, String psn_id, int page_no)
    {
        if(type == null)
        {
            return null;
        }
        switch(type)
        {
            case PS3 : return String.format(URL_TROPHIES, psn_id, "ps3", page_no);
            case PS4 : return String.format(URL_TROPHIES, psn_id, "ps4", page_no);
            case PS5 : return String.format(URL_TROPHIES, psn_id, "ps5", page_no);
            case PSVita : return String.format(URL_TROPHIES, psn_id, "vita", page_no);
            default: return null;
        }
    }

    public static String getUrlAdd(String psn_id)
    {
        return String.format("https://psnprofiles.com/php/updateStatus.php?psnId=%s", psn_id);
    }

    /**
     * game.url is a site-relative path, stored from the href in parseGames.
     */
    public static String getUrlGame(PSGame game)
    {
        return "http://psnprofiles.com" + game.url;
    }

    public static List<PSGame> parseGames(String html_body, Type type)
    {
        String psn_type;
        // Class string searched for in each row; PSVita's tag is "psvita" even though its URL key
        // is "vita".
        switch(type)
        {
            case PS3 : psn_type = "tag platform ps3"; break;
            case PS4 : psn_type = "tag platform ps4"; break;
            case PS5 : psn_type = "tag platform ps5"; break;
            case PSVita : psn_type = "tag platform psvita"; break;
            default: psn_type = "UNKNOWN"; break;
        }

        List<PSGame> games = new ArrayList<PSGame>();
        if(App.h.isNullOrEmpty(html_body))
        {
            return games;
        }
        else
        {
            // The body is a JSON envelope, so its prefix and its last two characters (the closing
            // quote and brace) are cut. Escaped quotes and slashes are then restored and escaped
            // tab, newline and return sequences dropped, which leaves HTML that jsoup can parse.
            html_body = html_body.replace("{\"success\":true,\"html\":\"", "");
            html_body = html_body.substring(0, html_body.length() - 2);
            html_body = html_body.replace("\\\"", "\"");
            html_body = html_body.replace("\\/", "/");
            html_body = html_body.replace("\\t", "");
            html_body = html_body.replace("\\n", "");
            html_body = html_body.replace("\\r", "");

            Document doc = Jsoup.parse(html_body);
            Elements records = doc.select("#gamesTable a.title");
            for(Element e: records)
            {
                // The ancestor four levels above the title link must contain the platform tag in
                // its HTML, or the game is skipped.
                String html = e.parent().parent().parent().parent().outerHtml();
                if(!html.contains(psn_type))
                {
                    continue;
                }

                String rel = e.attr("rel");
                // Only nofollow title links that point at a trophies page become games, and their
                // href serves as both id and url.
                if(rel.equalsIgnoreCase("nofollow"))
                {
                    String href = e.attr("href");
                    if(!href.contains("trophies"))
                    {
                        continue;
                    }

                    PSGame g = new PSGame();
                    g.name = e.text(); // Name of game
                    g.id = href;
                    g.url = href;

                    ImportHelper.splitEditions(g);

                    games.add(g);
                }
            }
            return games;
        }
    }

    public static String getGeneralUrl() {
        return "http://psnprofiles.com";
    }

    public static String getProcessUrl() {
        return "https://psnprofiles.com/php/PsnProcess.php";
    }
}
