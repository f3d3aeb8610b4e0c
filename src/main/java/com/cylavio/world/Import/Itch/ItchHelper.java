/*
 * Turns an itch.io user into a profile URL and scrapes that profile page's HTML into an ItchGames
 * list. parseGames reads each game cell's title link and cover attribute, then passes each game
 * through ImportHelper.splitEditions before adding it.
 */
package com.cylavio.world.Import.Itch;

import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Import.Itch.Objects.ItchGame;
import com.cylavio.world.Import.Itch.Objects.ItchGames;
import com.cylavio.world._common.Objects.Stopwatch;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ItchHelper {
    public static String getUrl(String username) {
        if(username.contains("itch.io"))
        {
            return username;
        }
        else {
            return String.format("https://%s.itch.io/", username);
        }
    }

    public static ItchGames parseGames(String html)
    {
        Stopwatch stopwatch = new Stopwatch();
        ItchGames games = new ItchGames();
        Document doc = Jsoup.parse(html);
        Elements records = doc.select("div.game_cell");
        for(Element e: records)
        {
            Elements data = e.select("div.game_title a");
            // Cells without a title link are skipped, so the list holds only games with a title.
            if(data.size() == 0)
            {
                continue;
            }
            ItchGame g = new ItchGame();
            g.id = data.get(0).attr("href");
            g.name = data.get(0).text();
            g.image_url = e.attr("data-cover_url");

            ImportHelper.splitEditions(g);

            games.add(g);
        }
        stopwatch.logTime("ItchHelper.parseGames - Done");
        return games;
    }

}
