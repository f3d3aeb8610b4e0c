/*
 * Scrapes Backloggery game-list HTML into BLGames and builds page URLs from a user name and a page
 * index. parseGames walks each gamebox section and reads its title, completion icon, notes,
 * platform and star rating. It hands the game to ImportHelper.splitEditions and then adds it once,
 * or once per platform word when the platform contains parentheses. The hasNext flag on the result
 * tells the caller whether another page URL from getUrl is worth loading.
 */
package com.cylavio.world.Import.Backloggery;

import com.cylavio.world.App;
import com.cylavio.world.Import.Backloggery.Objects.BLGame;
import com.cylavio.world.Import.Backloggery.Objects.BLGames;
import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.Import.ImportHelper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BLHelper
{
    private static final String CLASS_NAME = "BLHelper";

    public static final int MAX_COUNT = 50;

    public static String getUrl(String user, int items_loaded)
    {
        // The offset is the page index times MAX_COUNT, e.g. items_loaded 2 gives ajid=100.
        return String.format("https://www.backloggery.com/ajax_moregames.php?user=%s&ajid=%s",
                user, items_loaded * MAX_COUNT);
    }

    public static String getUrlProfile(String relativePath)
    {
        return String.format("https://www.backloggery.com/%s", relativePath);
    }

    private static BLGame.States getState(String image_href)
    {
        // Matches the whole relative src path; any other icon, including an empty src, maps to
        // None.
        switch (image_href)
        {
            case "images/mastered.gif":   return BLGame.States.Mastered;
            case "images/beaten.gif":     return BLGame.States.Beaten;
            case "images/completed.gif":  return BLGame.States.Completed;
            case "images/unfinished.gif": return BLGame.States.Unfinished;
            case "images/unplayed.gif":   return BLGame.States.Unplayed;
            default:                      return BLGame.States.None;
        }
    }

    public static BLGames parseGames(String html_clean)
    {
        BLGames games = new BLGames();
        Document html = Jsoup.parse(html_clean);

        Elements entries = html.select("section.gamebox");
        // Any input element on the page is taken as a sign that more games follow.
        games.hasNext = html.select("input").size() > 0;
        for (Element entry : entries)
        {
            String title, image_href;
            StringBuilder notes;

            // Skip empty entries.
            if (entry.childNodeSize() == 0) continue;

            title = entry.select("h2 b").text();
            image_href = entry.select("h2 a img").attr("src");

            // Skip Compilations-Entries.
            Elements images = entry.select("h2 b img");
            if (images != null && images.size() > 0 &&
                    App.h.containsIgnoreCase(images.get(0).attr("src"), "compilation.gif")) continue;

            notes = new StringBuilder();
            String platform = "";

            Elements notes_rows = entry.select("div.gamerow");
            // Rows with no child elements are notes and are joined without a separator; if several
            // rows have children, the last one's first child sets the platform.
            for (Element note_row : notes_rows)
            {
                // Check if note.
                if (note_row.children().size() == 0) notes.append(note_row.text());
                    // Else: The first element is the platform.
                else platform = note_row.child(0).text().trim();
            }

            int ratingOn5 = 0;
            Elements images_rating = entry.select("img.lift");
            // If several star images match, the last one wins; when none match, the rating stays
            // 0.
            for (Element image_rating : images_rating)
            {
                String src = image_rating.attr("src");
                if (src.contains("1_5stars.gif")) ratingOn5 = 1;
                else if (src.contains("2_5stars.gif")) ratingOn5 = 2;
                else if (src.contains("3_5stars.gif")) ratingOn5 = 3;
                else if (src.contains("4_5stars.gif")) ratingOn5 = 4;
                else if (src.contains("5_5stars.gif"))    ratingOn5 = 5;
            }

            BLGame game = new BLGame();
            game.ratingOn5 = ratingOn5;
            game.name = title;
            game.state = getState(image_href);
            // The title doubles as the id, so two entries with the same title share one id.
            game.id = title;
            game.platform = platform;
            game.notes = notes.toString();
            // Runs before the split, so the sub-entries copy name and edition as this call leaves
            // them.
            ImportHelper.splitEditions(game);

            if (game.platform.contains("("))
            {
                // Split platform with ()
                // E.g.: Windows (Steam PC)
                // -> Windows, Steam, PC
                String[] sub_platforms = game.platform.replace("(", "").replace(")", "").split(" ");
                // Add one entry per platform.
                for (String sub_platform : sub_platforms)
                {
                    // Each copy gets only the fields set here; all other fields keep their BLGame
                    // defaults.
                    BLGame sub_game = new BLGame();
                    sub_game.ratingOn5 = game.ratingOn5;
                    sub_game.name = game.name;
                    sub_game.edition = game.edition;
                    sub_game.state = game.state;
                    sub_game.id = game.id;
                    sub_game.notes = game.notes;
                    sub_game.platform = sub_platform;
                    games.add(sub_game);
                }
            }
            // Add with platform.
            else games.add(game);
        }

        return games;
    }
}
